/*
 * Runs the wallpaper service as the system would: it finds the service in the manifest, creates it
 * and gives an engine a 40 by 60 bitmap as its surface. Native graphics mode makes the drawing
 * real, so the test can read pixel colors.
 */
package com.solnonia.hdganapatiwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private final Bitmap surface = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);

    /** The surface that the system would hand an attached engine. */
    private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
        // Each lock returns a new Canvas over the same bitmap, so every frame lands in surface.
        @Override public Canvas lockCanvas() { return new Canvas(surface); }
    };

    @Test
    public void engineDrawsTheSavedWallpaperAndFollowsTheChoice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0)
                .get(0).serviceInfo.name;
        PreferencesManager.saveBg(app, R.drawable.wallpaper_2);
        Wallpaper service = (Wallpaper) Robolectric.setupService(
                Class.forName(name).asSubclass(WallpaperService.class));
        assertTrue(service.onCreateEngine() instanceof Wallpaper.SampleEngine);
        // Inner class, so it needs the service as its outer instance; the override supplies the
        // fake holder because no real surface is attached.
        Wallpaper.SampleEngine engine = service.new SampleEngine() {
            @Override public SurfaceHolder getSurfaceHolder() { return holder; }
        };
        assertEquals("Wallpaper updated", ShadowToast.getTextOfLatestToast());

        // Green at (0,0) and at (39,59) shows that wallpaper_2 covered the whole surface.
        engine.onSurfaceChanged(holder, 0, 40, 60);
        assertEquals(Color.GREEN, surface.getPixel(0, 0));
        assertEquals(Color.GREEN, surface.getPixel(39, 59));

        PreferencesManager.saveBg(app, R.drawable.wallpaper_4);
        // Becoming visible redraws with the choice saved now, so the engine reads the preference
        // again.
        engine.onVisibilityChanged(true);
        assertEquals(Color.YELLOW, surface.getPixel(0, 0));
        assertEquals(Color.YELLOW, surface.getPixel(39, 59));
    }
}
