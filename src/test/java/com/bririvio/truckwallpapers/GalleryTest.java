/*
 * Covers the launcher and the three gallery screens: the launcher's list and the screen it opens,
 * the grid's column count on two display sizes, thumbnail loading, Up, the long-press menu, and
 * ImageLoadTask's tag check on a reused thumbnail view. Each gallery test repeats its steps for
 * every class in Screens.GALLERIES.
 */
package com.bririvio.truckwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The expected screen labels, in the order of activity_000_classes and of Screens.GALLERIES.
     */
    private static final String[] TITLES = {"Big rigs", "Classic trucks", "Trucks at night"};

    @Test
    public void launcherListsTheGalleriesAndOpensTheOneTapped() {
        // setup() runs create, start and resume, so the list is filled before the checks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity sets its ListView as the whole content view, which makes it the only child
        // of android.R.id.content.
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(TITLES[i], list.getAdapter().getItem(i));
        }
        // The root screen has no Up arrow, because setActivityTitle passes !isRootActivity().
        assertEquals(0, main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // The second row must open the second gallery's class.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // getNextStartedActivity returns the intent that startActivity recorded, without running
        // that screen.
        assertEquals(Gallery223822.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachGalleryShowsItsThumbnailsInAGridWithUpThatGoesBack() throws Exception {
        for (int g = 0; g < 3; g++) {
            AppCompatActivity gallery = Robolectric.buildActivity(Screens.GALLERIES.get(g)).setup().get();
            assertEquals(TITLES[g], gallery.getTitle().toString());
            final RecyclerView grid = Screens.grid(gallery);
            // The default display is 320 px wide: columns of a third of 320 leave a remainder, so 4.
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(6, grid.getChildCount());
            // Waits until every laid-out thumbnail has a drawable, meaning each decode task has
            // delivered its result.
            Screens.waitUntil(() -> {
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            });

            ActionBar actionBar = gallery.getSupportActionBar();
            assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
            // AndromoActivity.onOptionsItemSelected handles Up by calling onBackPressed, which
            // finishes the screen.
            assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertTrue(gallery.isFinishing());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void columnCountFollowsTheDisplay() {
        // The qualifier gives a 360dp width at xxhdpi, which is three pixels per dp.
        for (Class<? extends AndromoActivity> galleryClass : Screens.GALLERIES) {
            RecyclerView grid = Screens.grid(Robolectric.buildActivity(galleryClass).setup().get());
            // 1080 px divide into three columns of 360 with no remainder.
            assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        }
    }

    @Test
    public void longPressOffersTheContextMenu() {
        for (Class<? extends AndromoActivity> galleryClass : Screens.GALLERIES) {
            AlertDialog menu = Screens.longPress(Robolectric.buildActivity(galleryClass).setup().get(), 2);
            assertEquals("Photo", shadowOf(menu).getTitle().toString());
            // The menu has exactly two items, in the order given by Screens.WALLPAPER and
            // Screens.SHARE.
            assertEquals(2, menu.getListView().getAdapter().getCount());
            assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(Screens.WALLPAPER).toString());
            assertEquals("Share", menu.getListView().getAdapter().getItem(Screens.SHARE).toString());
        }
    }

    @Test
    public void aRecycledThumbnailNeverShowsThePhotoItWasBoundToBefore() throws Exception {
        Gallery223117 gallery = Robolectric.buildActivity(Gallery223117.class).setup().get();
        final ImageView thumbnail = (ImageView) Screens.grid(gallery).getChildAt(0).findViewById(R.id.thumbnail);
        Screens.waitUntil(() -> thumbnail.getDrawable() != null);
        // Keeps the drawable of the thumbnail's own photo so it can be compared by identity.
        Object shown = thumbnail.getDrawable();

        // The view was bound to another photo before, and that photo's decoding ends only now.
        final ImageLoadTask stale = new ImageLoadTask(thumbnail, Screens.FOLDERS[0] + "/photo_6.jpg");
        // The tag still names the first cell's photo, so onPostExecute caches photo_6 but leaves
        // the view alone.
        stale.execute();
        Screens.waitUntil(() -> stale.getStatus() == AsyncTask.Status.FINISHED);
        // The check is for the same object, not merely an equal image, because the stale result
        // must never have been set.
        assertSame(shown, thumbnail.getDrawable());

        // Its own path still in the tag, the task shows its photo.
        thumbnail.setTag(Screens.FOLDERS[0] + "/photo_6.jpg");
        final ImageLoadTask current = new ImageLoadTask(thumbnail, Screens.FOLDERS[0] + "/photo_6.jpg");
        current.execute();
        Screens.waitUntil(() -> current.getStatus() == AsyncTask.Status.FINISHED);
        assertNotNull(thumbnail.getDrawable());
        // The drawable is now a different one, because the matching tag let onPostExecute replace
        // it.
        assertNotSame(shown, thumbnail.getDrawable());
    }
}
