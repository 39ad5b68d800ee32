// Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which SDK 35
// lacks, and fails to load without it. Nothing here is used by the app.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public class WallpaperDescription {

    /**
     * Always returns a new, empty map, so callers see no crop hints.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
