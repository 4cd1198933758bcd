/*
 * Full-photo screen for the assets in Gallery223822/gallery_1, with that gallery's file array and
 * title.
 */
package com.bririvio.truckwallpapers;

/** The full photos of Gallery223822. */
public class Gallery223822_Content extends PhotoContentActivity {
    public Gallery223822_Content() {
        super("Gallery223822/gallery_1", R.array.Gallery223822_photo_files, R.string.Gallery223822_activity_title);
    }
}
