package com.solnonia.hdganapatiwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WallpaperGalleryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's MAIN/LAUNCHER activity, as Android's launcher does. */
    private ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void startShowsFivePagesFromTheFirst() throws Exception {
        Activity gallery = launch().get();
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertTrue(gallery instanceof WallpaperGallery);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.imageButtonNext).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.imageButtonPrevious).getVisibility());
        assertTrue(((WallpaperGallery) gallery).mInterstitial.isLoaded());
    }
}
