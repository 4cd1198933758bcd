/*
 * Full-photo screen for the assets in Gallery227922/gallery_2, with that gallery's file array and
 * title.
 */
package com.bririvio.truckwallpapers;

/** The full photos of Gallery227922. */
public class Gallery227922_Content extends PhotoContentActivity {
    public Gallery227922_Content() {
        super("Gallery227922/gallery_2", R.array.Gallery227922_photo_files, R.string.Gallery227922_activity_title);
    }
}
