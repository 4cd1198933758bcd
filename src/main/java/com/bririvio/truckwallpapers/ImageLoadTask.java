package com.bririvio.truckwallpapers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread and caches it. The view shows it only while the view's
 * tag still names that asset: a view rebound to another photo meanwhile keeps the other one.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // Reads only the resources and the asset here, off the main thread.
        Resources resources = imageView.getResources();
        InputStream input = null;
        try {
            input = resources.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            // decodeStream gives null for data it can't decode; null caches and shows nothing.
            return (bitmap != null) ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // In finally, so a failed open or decode still closes the stream.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null) {
            // Cached even when the view has moved on, so the next bind of this asset needs no
            // decode.
            ImageLoader.getInstance(imageView.getContext()).put(assetPath, drawable);
            // The tag holds the path the view was last bound to. A different path means it was
            // rebound, so it keeps its image.
            if (assetPath.equals(imageView.getTag())) {
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
