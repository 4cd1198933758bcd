/*
 * Each gallery's content screen passes its asset folder, photo file array and title id. onCreate
 * joins the folder and the file at the requested position into an asset path, tags the ImageView
 * with that path and asks ImageLoader for the drawable. A cached drawable shows at once. Otherwise
 * ImageLoadTask decodes the asset and shows it if the tag still matches.
 */
package com.bririvio.truckwallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one gallery's full photo at the "index_position" extra, below the action bar with the
 * gallery's title and Up. Each gallery's content screen only says which gallery it is.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
    private final String assetFolder;
    private final int photoFilesId;
    private final int titleId;

    protected PhotoContentActivity(String assetFolder, int photoFilesId, int titleId) {
        this.assetFolder = assetFolder;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
    }

    @Override
    protected boolean isRootActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeName() {
        return "Photo";
    }

    @Override
    protected String getActivityTitle() {
        return getString(titleId);
    }

    @Override
    protected boolean shouldShowInterstitial() {
        return false;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(titleId);
        // Without the extra, the first photo shows. A value outside the file array's range throws.
        int position = getIntent().getIntExtra("index_position", 0);
        String path = assetFolder + "/" + getResources().getStringArray(photoFilesId)[position];
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // The tag must be set before loading, because ImageLoadTask compares it with its own path
        // before showing anything.
        photo.setTag(path);
        BitmapDrawable drawable = ImageLoader.getInstance(this).load(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
    }
}
