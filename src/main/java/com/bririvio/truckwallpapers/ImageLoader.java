package com.bririvio.truckwallpapers;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** In-memory cache of the decoded assets that the screens show. */
public final class ImageLoader {
    /**
     * Created once, on first use, under getInstance's lock; every screen shares it.
     */
    private static ImageLoader instance;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(int maxBytes) {
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                // The limit counts bytes, not entries: a 1080x1920 ARGB_8888 bitmap counts
                // 8294400.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // An eighth of the memory that the app may use.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The first caller's context sizes the cache. A 64 MB memory class gives 64 * 1048576
            // / 8 = 8388608 bytes.
            instance = new ImageLoader(am.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /** Returns the cached drawable of the asset, or starts the task that decodes it and returns null. */
    public BitmapDrawable load(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // An AsyncTask runs only once, so each call needs a fresh task. Two misses on one
            // asset start two decodes.
            task.execute();
        }
        return drawable;
    }

    /**
     * Called by ImageLoadTask when decoding ends; a later put for the same path replaces the
     * earlier one.
     */
    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
