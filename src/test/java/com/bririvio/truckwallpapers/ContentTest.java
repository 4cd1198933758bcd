/*
 * For each of the three galleries, tapping the fourth thumbnail must open that gallery's _Content
 * screen with index 3. That screen must show the gallery's title, offer Up and display a bitmap
 * equal to a fresh decode of the asset. NATIVE graphics mode makes BitmapFactory really decode the
 * JPEG, so the pixels can be compared.
 */
package com.bririvio.truckwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest {
    @Test
    public void tappingAThumbnailOpensItsPhotoUnderTheGallerysTitle() throws Exception {
        for (int g = 0; g < 3; g++) {
            Activity gallery = Robolectric.buildActivity(Screens.GALLERIES.get(g)).setup().get();
            assertTrue(Screens.grid(gallery).getChildAt(3).performClick());

            Intent open = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Screens.GALLERIES.get(g).getName() + "_Content", open.getComponent().getClassName());
            // Position 3 is the fourth cell, which the content screen turns into photo_4.jpg, as
            // checked below.
            assertEquals(3, open.getIntExtra("index_position", -1));
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

            @SuppressWarnings("unchecked")
            Class<? extends AppCompatActivity> contentClass =
                    (Class<? extends AppCompatActivity>) Class.forName(open.getComponent().getClassName());
            // The screen is started with the captured intent, so it reads the same index_position
            // extra.
            AppCompatActivity content = Robolectric.buildActivity(contentClass, open).setup().get();
            assertEquals(gallery.getTitle(), content.getTitle());
            assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

            final ImageView photo = (ImageView) content.findViewById(R.id.photo);
            // Decoding runs in the background, and the image appears only after the main looper
            // delivers the result.
            Screens.waitUntil(() -> photo.getDrawable() != null);
            Bitmap expected = BitmapFactory.decodeStream(
                    RuntimeEnvironment.getApplication().getAssets().open(Screens.FOLDERS[g] + "/photo_4.jpg"));
            // sameAs compares dimensions and pixels, so the shown bitmap must match the decoded
            // asset exactly.
            assertTrue(expected.sameAs(((BitmapDrawable) photo.getDrawable()).getBitmap()));
        }
    }
}
