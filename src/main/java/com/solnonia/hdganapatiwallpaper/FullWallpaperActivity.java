/*
 * Shows the wallpaper stored in PreferencesManager full screen with a banner ad, and on the button
 * tap applies that same drawable as the system wallpaper. A tap first sets the shared "set" flag,
 * which WallpaperGallery's onResume reads to close itself and clear; it then hands the resource to
 * WallpaperManager, finishes and ends the process.
 */
package com.solnonia.hdganapatiwallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class FullWallpaperActivity extends Activity implements View.OnClickListener {
	private TextView txtSetWallpaper;
	private ImageView imgviewWallpaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullwallpaper);
		txtSetWallpaper = findViewById(R.id.buttonSetWallpaper);
		txtSetWallpaper.setOnClickListener(this);
		imgviewWallpaper = findViewById(R.id.imgviewWallpaper);
		// getBg falls back to wallpaper_1 when nothing was saved, so the view always gets a
		// resource.
		imgviewWallpaper.setImageResource(PreferencesManager
				.getBg(getBaseContext()));
		AdView adView = findViewById(R.id.fullwallpaperAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonSetWallpaper:
			PreferencesManager.set(FullWallpaperActivity.this, true);
			WallpaperManager myWallpaperManager = WallpaperManager
					.getInstance(getApplicationContext());
			try {
				// A failed write is only printed; the steps below still run, so the activity
				// closes either way.
				myWallpaperManager.setResource(PreferencesManager
						.getBg(getBaseContext()));
			} catch (IOException e) {

				e.printStackTrace();
			}
			finish();
			System.exit(0);
			loadAd();
			break;
		}
	}

	private void loadAd() {
		// Loads an interstitial for the string ad unit and shows it from onAdLoaded, re-checking
		// isLoaded before calling show.
		final InterstitialAd mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(
				R.string.ad_unit_id_interstial));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
	}

}
