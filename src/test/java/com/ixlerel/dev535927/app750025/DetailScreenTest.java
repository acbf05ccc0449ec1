/*
 * Robolectric tests of the detail screen. Each test opens the screen through open at a photo
 * index, drains the main looper, and reads pages through the pager adapter's fragment references.
 * Together they cover the opening photo's texts, image and pinned theme; the caption toggle across
 * pages and recreation; setting a wallpaper directly from the long-press menu with a single
 * confirmation; and sharing through a FileProvider URI, including a copy that cannot be written.
 */
package com.ixlerel.dev535927.app750025;

import static com.ixlerel.dev535927.app750025.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import device.LegacyMediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup takes the activity through create, start, resume and visible. The idle afterwards runs
     * work posted during setup, so that work is done before a test reads the pages.
     */
    private ActivityController<Photogallery_1590062497_168a75c93a_Content> open(int index) {
        Intent intent = new Intent(app, Photogallery_1590062497_168a75c93a_Content.class)
                .putExtra("index_position", index);
        ActivityController<Photogallery_1590062497_168a75c93a_Content> controller =
                Robolectric.buildActivity(Photogallery_1590062497_168a75c93a_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The view of a live page. */
    private static View page(Photogallery_1590062497_168a75c93a_Content detail, int position) {
        // Only pages the adapter still holds can be read this way. For any other position this
        // throws instead of returning a view.
        return detail.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    /** The view of the page that the pager shows. */
    private static View currentPage(Photogallery_1590062497_168a75c93a_Content detail) {
        return page(detail, detail.pager.getCurrentItem());
    }

    @Test
    public void opensOnTheChosenPhotoWithTitleCaptionAndPinnedTheme() throws Exception {
        Photogallery_1590062497_168a75c93a_Content detail = open(2).get();
        assertEquals(2, detail.pager.getCurrentItem());
        View page = currentPage(detail);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A blue placeholder photo.",
                ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        // The photo decodes on the loader's thread, so the test waits for the posted result
        // instead of reading the drawable at once.
        idleUntil(() -> photo.getDrawable() != null);
        // The bitmap must be the full decoded photo, 300 px wide.
        assertEquals(300, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        detail.pager.setCurrentItem(1);
        // The page change is drained through the looper before the new current page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Green", ((TextView) currentPage(detail).findViewById(R.id.photo_title)).getText().toString());

        // windowActionBarOverlay false means the content starts below the action bar. The default
        // of true makes a missing attribute fail the check.
        TypedArray theme = detail.getTheme().obtainStyledAttributes(new int[]{R.attr.windowActionBarOverlay});
        assertFalse("pinned: the action bar stays above the content", theme.getBoolean(0, true));
        theme.recycle();
    }

    @Test
    public void captionsToggleHidesCaptionsAndKeepsThemAcrossRecreation() {
        ActivityController<Photogallery_1590062497_168a75c93a_Content> controller = open(2);
        Photogallery_1590062497_168a75c93a_Content detail = controller.get();
        View block = currentPage(detail).findViewById(R.id.caption_block);
        assertEquals(View.VISIBLE, block.getVisibility());
        // Page 1 sits next to the current page 2, so the pager keeps it alive. The toggle must
        // reach pages other than the one shown.
        View neighbour = page(detail, 1).findViewById(R.id.caption_block);

        // Calling the handler directly skips inflating the menu. A true result means the screen
        // handled the item.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertEquals(View.GONE, block.getVisibility());
        assertEquals(View.GONE, neighbour.getVisibility());

        // recreate destroys the activity and rebuilds it from saved state, so both the pager
        // position and the hidden captions must survive it.
        detail = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, detail.pager.getCurrentItem());
        assertEquals(View.GONE, currentPage(detail).findViewById(R.id.caption_block).getVisibility());
        assertEquals(View.GONE, page(detail, 1).findViewById(R.id.caption_block).getVisibility());

        // A second toggle, made from the hidden state, shows the captions again.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, currentPage(detail).findViewById(R.id.caption_block).getVisibility());
    }

    @Test
    public void wallpaperWithoutSetAsAppIsSetDirectlyAndConfirmedOnce() {
        // The test gives the MediaStore authority a provider and grants storage permission up
        // front, so the wallpaper item runs without a permission request.
        Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no app resolves throws. The test
        // therefore passes only if the screen sets the wallpaper itself rather than offering "set
        // as".
        shadowOf(app).checkActivities(true);
        Photogallery_1590062497_168a75c93a_Content detail = open(1).get();

        View photo = currentPage(detail).findViewById(R.id.photo);
        // Group 1 holds the wallpaper item in both screens' tests.
        assertTrue(detail.onContextItemSelected(longPressItem(photo, 1)));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The system wallpaper must hold a 240 by 320 px bitmap once the item has run.
        assertEquals(240, wallpaper.getWidth());
        assertEquals(320, wallpaper.getHeight());

        // The confirmation follows the WALLPAPER_CHANGED broadcast, not the set call, so the test
        // sends the broadcast itself and idles to deliver it.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second broadcast must not bring a second toast, because the screen confirms only once.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareHandsAFileProviderUriThatReadsThePhoto() throws Exception {
        Photogallery_1590062497_168a75c93a_Content detail = open(0).get();
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(R.id.share)));

        // Sharing goes through a chooser, and chosen unwraps the ACTION_SEND intent inside it.
        Intent send = chosen(shadowOf(detail).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider", and reading the URI must yield
        // exactly the bytes of the red asset.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertArrayEquals(asset(app, "red.jpg"), read(app, stream));

        // A copy that can't be written starts nothing and leaves the screen open.
        File files = detail.getFilesDir();
        // Replacing the files directory with a plain file makes any copy into it fail.
        for (File copy : files.listFiles()) copy.delete();
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        // Nothing is started and the activity is not finishing, so a failed copy is handled
        // without leaving the screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }
}
