/*
 * Drives the gallery and full-screen activities through a user's steps: launching, paging,
 * pressing Done and setting the wallpaper. Each test starts the gallery with StartApp.launch,
 * reads the saved choice through PreferencesManager and follows the gallery's started activity
 * with full.
 */
package com.solnonia.hdganapatiwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class WallpaperGalleryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Opens the activity that the gallery started, with the intent it started it with. */
    private static FullWallpaperActivity full(Activity gallery) {
        // getNextStartedActivity removes the intent it returns, so each Done click needs exactly
        // one call here; if nothing was started it returns null and the next line throws.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FullWallpaperActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FullWallpaperActivity.class, started).setup().get();
    }

    private static int shownResource(Activity full) {
        ImageView image = full.findViewById(R.id.imgviewWallpaper);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsFivePagesFromTheFirst() throws Exception {
        Activity gallery = StartApp.launch().get();
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertTrue(gallery instanceof WallpaperGallery);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.imageButtonNext).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.imageButtonPrevious).getVisibility());
        // The stub is loaded once loadAd is called, so this shows the gallery asked for an
        // interstitial while starting.
        assertTrue(((WallpaperGallery) gallery).mInterstitial.isLoaded());
    }

    @Test
    public void browseStepsFromThePageShown() throws Exception {
        Activity gallery = StartApp.launch().get();
        ViewPager pager = gallery.findViewById(R.id.pager);
        click(gallery, R.id.imageButtonPrevious);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(3);
        click(gallery, R.id.imageButtonNext);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.GONE, gallery.findViewById(R.id.imageButtonNext).getVisibility());
        // The next assert expects 0, which holds when this thumbnail shows index 1 and Previous
        // steps back one page from there.
        click(gallery, R.id.imageButtonWallpaper2);
        click(gallery, R.id.imageButtonPrevious);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, gallery.findViewById(R.id.imageButtonPrevious).getVisibility());
    }

    @Test
    public void openingKeepsTheStoredChoiceAndDoneSavesThePageShown() throws Exception {
        // Saved before launch, to show that opening the gallery leaves a stored choice alone.
        PreferencesManager.saveBg(app, R.drawable.wallpaper_4);
        WallpaperGallery gallery = (WallpaperGallery) StartApp.launch().get();
        assertEquals(R.drawable.wallpaper_4, PreferencesManager.getBg(app));
        // Counts the interstitial's shows and loads while the gallery's own listener stays on it.
        final InterstitialAd ad = gallery.mInterstitial;
        final int[] counts = new int[2];
        // Calls go to the original ad because the gallery set its listener on that object, not on
        // this wrapper.
        gallery.mInterstitial = new InterstitialAd(gallery) {
            @Override public boolean isLoaded() { return ad.isLoaded(); }
            @Override public void show() { counts[0]++; ad.show(); }
            @Override public void loadAd(AdRequest request) { counts[1]++; ad.loadAd(request); }
        };
        click(gallery, R.id.buttonBackgroundDone);
        assertEquals(R.drawable.wallpaper_1, PreferencesManager.getBg(app));
        assertEquals(R.drawable.wallpaper_1, shownResource(full(gallery)));
        // One show and one load per Done: the stub's show closes the ad at once, and the load that
        // follows makes the original loaded again.
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
        assertTrue(ad.isLoaded());

        ((ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(2);
        click(gallery, R.id.buttonBackgroundDone);
        // Index 2 gives wallpaper_3, the same one-step offset as index 0 giving wallpaper_1.
        assertEquals(R.drawable.wallpaper_3, PreferencesManager.getBg(app));
        assertEquals(R.drawable.wallpaper_3, shownResource(full(gallery)));
    }

    @Test
    public void fullScreenWithNothingSavedShowsTheFirst() {
        // Nothing is saved in this test's fresh application, so the activity falls back to
        // wallpaper_1.
        assertEquals(R.drawable.wallpaper_1,
                shownResource(Robolectric.setupActivity(FullWallpaperActivity.class)));
    }

    @Test
    public void setWallpaperAppliesItAndClosesTheGalleryOnce() throws Exception {
        ActivityController<? extends Activity> gallery = StartApp.launch();
        click(gallery.get(), R.id.imageButtonWallpaper3);
        click(gallery.get(), R.id.buttonBackgroundDone);
        FullWallpaperActivity full = full(gallery.get());
        SecurityManager previous = System.getSecurityManager();
        // Set Wallpaper ends the process, so checkExit turns the exit into a catchable
        // SecurityException, and the empty checkPermission lets other checks pass. On Java 18 or
        // later, this call throws unless the JVM permits a security manager.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try {
            click(full, R.id.buttonSetWallpaper);
            fail("the process should end");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        // These checks run after the caught exit, so the wallpaper and the flag were set before
        // the exit call.
        assertTrue(WallpaperManager.getInstance(app).hasResourceWallpaper(R.drawable.wallpaper_3));
        assertTrue(PreferencesManager.isSet(app));
        assertTrue(full.isFinishing());

        // Resuming while the flag is set closes the gallery and clears the flag, so the next
        // launch stays open.
        gallery.pause().resume();
        assertTrue(gallery.get().isFinishing());
        assertFalse(PreferencesManager.isSet(app));
        assertFalse(StartApp.launch().get().isFinishing());
    }
}
