/*
 * Tests each gallery's Set as wallpaper item through its branches. With storage granted, it copies
 * the asset to public Pictures, registers the copy with the media scanner and MediaStore, and
 * offers the media URI to an ATTACH_DATA chooser. Without the permission, it requests it,
 * sometimes after a rationale dialog. When no app can take the chooser, the rating prompt comes
 * first, later picks set the wallpaper directly, and a toast appears only for the change the
 * screen started.
 */
package com.bririvio.truckwallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * One application serves every screen in a test, so the broadcasts, inserts and grants
     * recorded on it accumulate across the loop.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity gallery(int g) {
        return Robolectric.buildActivity(Screens.GALLERIES.get(g)).setup().get();
    }

    @Test
    public void wallpaperCopiesThePhotoUnderAFreshNameAndOffersItsMediaUriToSetAs() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // The folder under public Pictures that holds the copies, which the test reads back
        // directly.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Truck wallpapers");
        // The test expects the first, second and third copies under these names, because each pick
        // lands beside the earlier copies.
        String[] names = {"wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg"};
        for (int g = 0; g < 3; g++) {
            Activity gallery = gallery(g);
            Screens.choose(gallery, 1, Screens.WALLPAPER);

            File copy = new File(folder, names[g]);
            // Position 1 is photo_2.jpg, and the copy must match that asset byte for byte.
            assertArrayEquals(Screens.asset(Screens.FOLDERS[g] + "/photo_2.jpg"), Screens.bytes(new FileInputStream(copy)));
            // The index is g because each earlier iteration added one broadcast and one insert.
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(g).getAction());
            assertEquals(copy.getPath(), shadowOf(app.getContentResolver()).getInsertStatements().get(g)
                    .getContentValues().getAsString(MediaStore.Images.Media.DATA));

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            assertEquals("image/*", setAs.getType());
            // The g-th insert in this test is expected to get row id g + 1. The chooser carries
            // that media URI, not a file path.
            assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(g + 1)), setAs.getData());
            // Both grant flags must be set so the receiving app can use the media URI.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                    setAs.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        }
    }

    @Test
    public void withoutTheStoragePermissionTheGalleryAsksForItFirst() {
        for (int g = 0; g < 3; g++) {
            Activity gallery = gallery(g);
            Screens.choose(gallery, 2, Screens.WALLPAPER);
            // The last permission request made through the activity: request code 2, for the
            // storage permission alone.
            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
            // The permission request is also recorded as a started activity, so it is used up here
            // before the result checks.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

            // Denied or cancelled, the request leaves the photo alone; granted, it goes on.
            gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
            // An empty result array is how a cancelled request arrives.
            gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
            // Neither the denial nor the cancel started anything.
            assertNull(shadowOf(gallery).getNextStartedActivity());
            gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
            // Once the permission is granted, the pick goes on without being chosen again.
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void theRationaleAsksAgainOnlyFromItsPositiveButton() {
        // Makes the gallery show its own explanation before it requests the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (int g = 0; g < 3; g++) {
            Activity gallery = gallery(g);
            Screens.choose(gallery, 2, Screens.WALLPAPER);
            AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(((TextView) rationale.findViewById(android.R.id.message)).getText().toString().startsWith("The photo is saved"));
            // Declining the rationale must not request the permission at all.
            rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(gallery).getLastRequestedPermission());

            Screens.choose(gallery, 2, Screens.WALLPAPER);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withNoAppToSetItTheRatingPromptComesFirstThenTheWallpaperIsSetDirectly() throws Exception {
        shadowOf(app).grantPermissions(STORAGE, Manifest.permission.SET_WALLPAPER);
        // With activity checks on, Robolectric throws ActivityNotFoundException for any intent
        // that no installed activity resolves, which is the no-app case tested here.
        shadowOf(app).checkActivities(true);
        Activity first = gallery(0);
        Screens.choose(first, 0, Screens.WALLPAPER);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().startsWith("Enjoying"));
        ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(app));
        // The wallpaper is not set yet, because the prompt comes before it is written.
        assertNull(wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Checks are turned off so the store intent can be recorded even though no store app is
        // installed.
        shadowOf(app).checkActivities(false);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bririvio.truckwallpapers", store.getDataString());

        shadowOf(app).checkActivities(true);
        // The prompt has already been shown, so RatingPrompt.shouldShow returns false for the rest
        // of the run and each pick now sets the wallpaper directly.
        for (int g = 0; g < 3; g++) {
            Activity gallery = gallery(g);
            Screens.choose(gallery, 1, Screens.WALLPAPER);
            assertNotNull(wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM));
            // No toast yet, because the toast waits for the system's change broadcast.
            assertEquals(0, ShadowToast.shownToastCount());
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
            // Clears the count so the effect of the next broadcast can be measured on its own.
            ShadowToast.reset();
            // A change that this screen did not start shows no toast.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ShadowToast.shownToastCount());
        }
    }
}
