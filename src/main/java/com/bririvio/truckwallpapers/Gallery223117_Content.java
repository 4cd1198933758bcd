/*
 * Full-photo screen for the assets in Gallery223117/gallery_0, with that gallery's file array and
 * title.
 */
package com.bririvio.truckwallpapers;

/** The full photos of Gallery223117. */
public class Gallery223117_Content extends PhotoContentActivity {
    public Gallery223117_Content() {
        super("Gallery223117/gallery_0", R.array.Gallery223117_photo_files, R.string.Gallery223117_activity_title);
    }
}
