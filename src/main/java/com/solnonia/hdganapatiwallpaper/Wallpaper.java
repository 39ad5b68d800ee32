/*
 * Live wallpaper service whose engine stretches the drawable saved through PreferencesManager
 * across the whole surface. The engine listens to the "pref" file and reloads the bitmap on every
 * change, and its draw method reschedules itself while the wallpaper is visible. The target size
 * starts as the display size plus the navigation bar height and is replaced by the real surface
 * size once onSurfaceChanged arrives.
 */
package com.solnonia.hdganapatiwallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;

public class Wallpaper extends WallpaperService {

    /**
     * Set to the service itself so the engine and getBitmap can reach resources.
     */
    private Context context = null;

    public Wallpaper() {
        /*
         * Store a reference to the context for future use.
         */
        this.context = this;
    }

    @Override
    public Engine onCreateEngine() {
        return new SampleEngine();
    }

    /**
     * Loads a bitmap with OPTION_SCALED specified.
     *
     * @param context
     * @param resourceID
     * @param scaled
     * @return
     */
    private Bitmap getBitmap(Context context, int resourceID,
                             boolean scaled) {

        // Stays null if decoding throws, since the exception is only logged, so the caller gets
        // null instead of an exception.
        Bitmap bmp = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            /* Enable dithering of the bitmap to be set. */
            opts.inDither = true;
            /* Set the preferred bitmap format. */
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            /* Set the scaling mode. */
            if (scaled) {
                // inScaled lets the decoder resize the drawable for the screen density;
                // updateBackground always passes true.
                opts.inScaled = true;
            } else {
                opts.inScaled = false;
            }
            /* Load the bitmap using the options described above.. */
            bmp = BitmapFactory.decodeResource(context.getResources(),
                    resourceID, opts);
        } catch (Exception e) {
            Log.v("ERROR", e.toString());
        }

        return bmp;
    }

    /**
     * Inner class for that defines the rendering of the Wall Paper.
     *
     */
    class SampleEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener {

        private static final String TAG = "wallpaper";
        private boolean isVisible = false;

        private Handler redrawHandler = new Handler();

        /**
         * Posted by draw, which in turn posts this again, so each frame schedules the next while
         * isVisible is true.
         */
        private Runnable redrawRunnable = new Runnable() {

            public void run() {
                draw();
            }

        };

        private Bitmap mbackgroundbitmap;

        private int drawCount = 0;

        private SharedPreferences mPrefs;

        private int mWidth;
        private int mHeight;

        private ArrayList<String> mFacesList;
        private int index;
        private boolean set;
        private int Width;
        private int Height;

        public SampleEngine() {
            // Registering before the direct call means later edits are caught too; the call with a
            // null key loads the initial bitmap and also shows the toast.
            mPrefs = Wallpaper.this.getSharedPreferences(
                    PreferencesManager.PREF_NAME, Context.MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            onSharedPreferenceChanged(mPrefs, null);
            /* Initialize a display instance for our window. */
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            /* Get the display size in a device independent manner. */
            Point point = getDisplaySize(display);
            /* Get the width. */
            this.Width = point.x;
            /* Get the height. */
            this.Height = point.y;
            Log.i(TAG, "width:" + this.Width + " Height:" + this.Height);
            int navigationbarheight = 0;

            try {
                Resources resources = context.getResources();
                int resourceId = resources.getIdentifier(
                        "navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    navigationbarheight = resources
                            .getDimensionPixelSize(resourceId);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            // Adds the navigation bar so the image covers the full screen; for example a 1080 by
            // 1920 display with a 126 pixel bar gives a 1080 by 2046 target until onSurfaceChanged
            // overwrites it.
            Height += navigationbarheight;
            updateBackground();
        }

        /**
         * Reads the saved resource id, falling back to wallpaper_1, and decodes it density-scaled
         * into the bitmap draw uses.
         */
        public void updateBackground() {
            int resid = PreferencesManager.getBg(context);
            mbackgroundbitmap = getBitmap(
                    context, resid, true);
        }

        @Deprecated
        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        private
        Point getDisplaySize(final Display display) {
            final Point point = new Point();
            try {
                display.getSize(point);
            } catch (java.lang.NoSuchMethodError ignore) { // Older device
                point.x = display.getWidth();
                point.y = display.getHeight();
            }
            return point;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Log.e(TAG, "width:" + width + "height" + height);
            // The surface size reported here replaces the display-based estimate, including the
            // navigation bar adjustment.
            this.Width = width;
            this.Height = height;
            this.draw();
        }

        private void draw() {
            SurfaceHolder holder = this.getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; then nothing is drawn,
                // but the scheduling below still runs.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    this.drawCount++;
                    if (mbackgroundbitmap == null) {
                        updateBackground();

                    }
                    // A null source rect draws the whole bitmap, stretched to Width by Height
                    // without keeping its aspect ratio.
                    canvas.drawBitmap(this.mbackgroundbitmap, null, new Rect(0,
                            0, this.Width, this.Height), null);

                }
            } finally {
                // Unlocking sits in finally so the canvas is released even when drawing throws.
                if (canvas != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.isVisible) {
                // Removing pending callbacks first keeps at most one redraw queued; with a 1 ms
                // delay frames repeat almost continuously until visibility turns off.
                this.redrawHandler.removeCallbacks(this.redrawRunnable);
                this.redrawHandler.postDelayed(this.redrawRunnable, 1);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Becoming visible restarts the loop; becoming hidden only stops draw from posting
            // again.
            this.isVisible = visible;
            if (this.isVisible) {
                this.draw();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Unregistering stops preference edits from reaching an engine that has been
            // destroyed.
            mPrefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {

            // The key is ignored: any change to the file, including the "set" flag, shows the
            // toast and reloads the bitmap.
            Toast.makeText(getBaseContext(), "Wallpaper updated",
                    Toast.LENGTH_SHORT).show();

            updateBackground();

        }

    }

}
