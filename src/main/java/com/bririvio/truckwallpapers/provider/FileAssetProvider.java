/*
 * Content provider that maps a URI path straight to an asset. getType guesses the MIME type from
 * the file name, openAssetFile opens the asset, and insert, update and delete all throw.
 */
package com.bririvio.truckwallpapers.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets read-only to other apps: the URI's path names the asset, as in
 * content://com.bririvio.truckwallpapers.provider.FileAssetProvider/Gallery223117/gallery_0/photo_1.jpg.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // A name ending in .jpg gives image/jpeg. An extension the guesser does not recognise
        // gives null.
        return URLConnection.guessContentTypeFromName(uri.getPath());
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // The URI path starts with a slash, which asset names do not, so
            // /Gallery223117/gallery_0/photo_1.jpg opens Gallery223117/gallery_0/photo_1.jpg.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            // Any failure to open, including a path that names no asset, reaches the caller as
            // FileNotFoundException.
            throw new FileNotFoundException("No asset at " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No cursor is returned, so the data can only be read by opening the file.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
