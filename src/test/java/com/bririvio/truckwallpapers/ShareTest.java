/*
 * Drives the Share item for each gallery and checks both ends. The chooser must wrap an image/jpeg
 * ACTION_SEND whose stream is the provider URI of the asset, and reading that URI through the
 * ContentResolver must give the asset's exact bytes. A path that names no asset must fail to open.
 */
package com.bririvio.truckwallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String PROVIDER = "content://com.bririvio.truckwallpapers.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void sharingOffersThePhotoThatAnotherAppCanRead() throws Exception {
        for (int g = 0; g < 3; g++) {
            Activity gallery = Robolectric.buildActivity(Screens.GALLERIES.get(g)).setup().get();
            // Picks the third thumbnail, index 2, which maps to photo_3.jpg below.
            Screens.choose(gallery, 2, Screens.SHARE);

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            String path = Screens.FOLDERS[g] + "/photo_3.jpg";
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(Uri.parse(PROVIDER + path), stream);

            // FileAssetProvider.getType answers this from the .jpg extension.
            assertEquals("image/jpeg", resolver.getType(stream));
            // openInputStream goes through openAssetFile, so this checks that the returned
            // descriptor covers exactly the asset's bytes.
            assertArrayEquals(Screens.asset(path), Screens.bytes(resolver.openInputStream(stream)));
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void theProviderRefusesAPathThatNamesNoAsset() throws Exception {
        // openAssetFile turns the asset manager's IOException into a FileNotFoundException.
        resolver.openInputStream(Uri.parse(PROVIDER + Screens.FOLDERS[0] + "/missing.jpg"));
    }
}
