// Stand-in for a class of Android SDK 36, for the host alone: Robolectric 4.18.1's
// ShadowWallpaperManager names it in its signatures, and SDK 35 lacks it, so WallpaperManager
// can't load without it. At SDK 35 nothing creates one.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Only the member that loading needs.
 */
public final class WallpaperDescription {
    /**
     * Returns a new, empty map on each call.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<Rect>();
    }
}
