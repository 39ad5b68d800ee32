/*
 * Lets the user page through five wallpaper drawables and pick one. Selecting a page updates the
 * picked resource, the current index and the arrow buttons, and tries an interstitial on even
 * pages; Done saves the pick and opens FullWallpaperActivity. The interstitial is loaded once in
 * onCreate and reloaded each time it closes, so later show calls can find a loaded ad. onResume
 * closes the gallery when FullWallpaperActivity has raised the "set" flag.
 */
package com.solnonia.hdganapatiwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class WallpaperGallery extends Activity implements View.OnClickListener {


	private ViewPager mPager;
	/**
	 * Page order; onPageSelected maps a position to its drawable through this array, and the fixed
	 * last index 4 in onPageSelected matches its five entries.
	 */
	private int[] backgrounds = new int[] { R.drawable.wallpaper_1,
			R.drawable.wallpaper_2, R.drawable.wallpaper_3,R.drawable.wallpaper_4,R.drawable.wallpaper_5 };

	/**
	 * Stays wallpaper_1 until a page is selected, so Done without paging saves wallpaper_1.
	 */
	private int mBackgroundSelected = R.drawable.wallpaper_1;
	private ImageButton imageButtonNext;
	private ImageButton imageButtonPrevious;
	private int currentitem = 0;
	InterstitialAd mInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_gallery);
		this.imageButtonNext = findViewById(R.id.imageButtonNext);
		imageButtonPrevious = findViewById(R.id.imageButtonPrevious);
		imageButtonNext.setVisibility(View.VISIBLE);
		AdView adView = findViewById(R.id.wallpaperAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		mInterstitial = new InterstitialAd(WallpaperGallery.this);
		mInterstitial.setAdUnitId(getResources().getString(
				R.string.ad_unit_id_interstial));
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(interstitialRequest);
		
		mInterstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				// Requesting a new ad on close keeps one ready for the next Done or even-page
				// show.
				mInterstitial.loadAd(new AdRequest.Builder().build());
			}
		});
		mPager = this.findViewById(R.id.pager);
		AdapterPager adapter = new AdapterPager(this, backgrounds);
		mPager.setAdapter(adapter);
		int bg = PreferencesManager.getBg(this);
		for (int i = 0; i < backgrounds.length; i++) {
			if (bg == backgrounds[i]) {
				;
			}
		}
		// Opening the gallery keeps the stored choice. The new pick is written only when Done is
		// tapped.
		PreferencesManager.saveBg(WallpaperGallery.this, bg);
		ImageButton done = findViewById(R.id.buttonBackgroundDone);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ad shows only if one is already loaded; the pick is saved and the next
				// screen started either way.
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				}
				PreferencesManager.saveBg(WallpaperGallery.this,
						mBackgroundSelected);
				Intent intent = new Intent();
				intent.setClass(WallpaperGallery.this,
						FullWallpaperActivity.class);
				startActivity(intent);
			}
		});
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				imageButtonNext.setVisibility(View.VISIBLE);
				mBackgroundSelected = backgrounds[pos];
				currentitem = pos;
				// Previous is hidden on page 0 and Next on page 4, with both shown in between;
				// Next is made visible first so moving back from the end restores it.
				if(pos > 0){
					imageButtonPrevious.setVisibility(View.VISIBLE);
				}if (pos==4) {
					imageButtonNext.setVisibility(View.GONE);
					
				}if (pos == 0) {
					imageButtonPrevious.setVisibility(View.GONE);
				}
				// Pages 0, 2 and 4 try the interstitial; odd pages never do.
				if (pos%2 ==0) {
					if (mInterstitial.isLoaded()) {
						mInterstitial.show();
					}
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The flag is cleared after finishing so the next gallery launch stays open.
		if (PreferencesManager.isSet(this)) {
			finish();
			PreferencesManager.set(WallpaperGallery.this, false);
		}
	}

	/**
	 * Creates one ImageView per page on demand and uses the view itself as the page key, which
	 * isViewFromObject checks by identity.
	 */
	public class AdapterPager extends PagerAdapter {

		// Keep a reference to the mContext in which there are views
		private Activity mContext;
		private int[] dataList;

		// Constructor
		public AdapterPager(Activity act, int[] myDatasetImages) {
			this.mContext = act;
			this.dataList = myDatasetImages;
		}

		@Override
		public int getCount() {
			return this.dataList.length;
		}

		public int getItem(int pos) {
			return dataList[pos];
		}

		@Override
		public Object instantiateItem(View collection, int pos) {
			ImageView foto = new ImageView(mContext);
			foto.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// FIT_CENTER keeps the whole image visible inside the page.
			foto.setImageResource(dataList[pos]);
			((ViewPager) collection).addView(foto);
			return foto;

		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((ImageView) view);
		}

		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButtonNext:
			// currentitem follows the page shown, whether a swipe, a thumbnail or a button moved it.
			if (currentitem < backgrounds.length - 1) {
				// The bound check keeps currentitem in 0 to 4; pre-increment updates it before the
				// pager moves, and onPageSelected then sets the same value.
				mPager.setCurrentItem(++currentitem);
			}
			break;
		case R.id.imageButtonPrevious:
			if (currentitem > 0) {
				mPager.setCurrentItem(--currentitem);
			}
			break;
		// Thumbnail buttons map to fixed positions 0 to 4 in backgrounds order.
		case R.id.imageButtonWallpaper1:
			mPager.setCurrentItem(0);
			mPager.invalidate();
			break;
		case R.id.imageButtonWallpaper2:
			mPager.setCurrentItem(1);
			mPager.invalidate();
			break;
		case R.id.imageButtonWallpaper3:
			mPager.setCurrentItem(2);
			mPager.invalidate();
			break;
		case R.id.imageButtonWallpaper4:
			mPager.setCurrentItem(3);
			mPager.invalidate();
			break;
		case R.id.imageButtonWallpaper5:
			mPager.setCurrentItem(4);
			mPager.invalidate();
			break;
		}
	}

}
