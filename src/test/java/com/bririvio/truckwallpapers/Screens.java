/*
 * Shared test helpers. GALLERIES and FOLDERS are parallel, so index g gives both a gallery class
 * and its asset folder. longPress and choose drive the long-press context menu, waitUntil pumps
 * the main looper while background decoding finishes, and bytes and asset read whole streams for
 * byte comparison.
 */
package com.bririvio.truckwallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests share: the three galleries, and a person's steps on their screens. */
final class Screens {
    static final List<Class<? extends AndromoActivity>> GALLERIES =
            Arrays.asList(Gallery223117.class, Gallery223822.class, Gallery227922.class);
    static final String[] FOLDERS = {"Gallery223117/gallery_0", "Gallery223822/gallery_1", "Gallery227922/gallery_2"};
    /**
     * Item indexes in the long-press menu: 0 sets the wallpaper and 1 shares.
     */
    static final int WALLPAPER = 0;
    static final int SHARE = 1;

    private Screens() {
    }

    static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** Long-presses the thumbnail at the position and returns the context menu it shows. */
    static AlertDialog longPress(Activity activity, int position) {
        assertTrue(grid(activity).getChildAt(position).performLongClick());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void choose(Activity activity, int position, int item) {
        shadowOf(longPress(activity, position)).clickOnItem(item);
        // Runs whatever the click posted to the main looper before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the background decoding and the main looper run until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds. Idling the main looper each round
        // delivers the AsyncTask results posted to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the stream in 8 KiB chunks until read returns -1.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String path) throws Exception {
        return bytes(RuntimeEnvironment.getApplication().getAssets().open(path));
    }
}
