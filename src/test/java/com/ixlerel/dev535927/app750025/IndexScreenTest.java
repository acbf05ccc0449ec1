/*
 * Robolectric tests of the index screen. They check the launch from the manifest with the app's
 * title, and a grid that shows every thumbnail and opens the tapped photo. They also check the
 * wallpaper path, which asks for storage permission, copies the photo into public Pictures and
 * offers it through a "set as" chooser. The remaining tests cover the rationale dialog before the
 * permission request and sharing through an asset URI.
 */
package com.ixlerel.dev535927.app750025;

import static com.ixlerel.dev535927.app750025.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import device.LegacyMediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    private Photogallery_1590062497_168a75c93a openIndex() {
        // setupActivity takes the activity to resumed and visible, so the grid is laid out and its
        // children exist.
        return Robolectric.setupActivity(Photogallery_1590062497_168a75c93a.class);
    }

    private RecyclerView grid(Activity index) {
        return index.findViewById(R.id.recycler);
    }

    @Test
    public void launcherIntentOpensTitledIndex() throws Exception {
        Intent launch = launcherIntent(app);
        Activity index = Robolectric.buildActivity(screen(launch), launch).setup().get();

        assertTrue(index instanceof Photogallery_1590062497_168a75c93a);
        assertEquals("Speed Pool", index.getTitle().toString());
    }

    @Test
    public void gridShowsEveryThumbnailAndTapOpensThatPhoto() throws Exception {
        Photogallery_1590062497_168a75c93a index = openIndex();
        RecyclerView grid = grid(index);
        // The expected count is taken from the photo file array in resources, so adding photos
        // needs no change to the test.
        int count = app.getResources()
                .getStringArray(R.array.Photogallery_1590062497_168a75c93a_photo_index_files).length;

        assertEquals(count, grid.getAdapter().getItemCount());
        // Every item must be a laid-out child, which means the screen must fit all of them at
        // once.
        assertEquals(count, grid.getChildCount());
        for (int i = 0; i < count; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Thumbnails decode on the loader's thread, so each one is waited for before its width
            // is checked.
            idleUntil(() -> thumbnail.getDrawable() != null);
            // Thumbnails are 96 px wide, narrower than the 300 px photo the detail test checks.
            assertEquals(96, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        }

        // A tap on the second cell must start the detail screen with index_position 1. The default
        // of -1 makes a missing extra fail.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1590062497_168a75c93a_Content.class.getName(),
                started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void wallpaperAsksPermissionThenCopiesAndOffersSetAs() throws Exception {
        Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
        Photogallery_1590062497_168a75c93a index = openIndex();
        // The permission is not granted yet, so the wallpaper item must request it instead of
        // copying.
        index.onContextItemSelected(longPressItem(grid(index).getChildAt(1), 1));

        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        // The screen's request code must be 2, because the callback below is fed that same code.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Clearing the started activities makes the next one read the activity started after the
        // grant.
        shadowOf(index).clearNextStartedActivities();

        shadowOf(app).grantPermissions(STORAGE);
        // The test grants the permission and calls the result callback itself, with the code the
        // screen used.
        index.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The copy goes into a folder named after the app under Pictures, and it must match the
        // green asset byte for byte.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Speed Pool/wallpaper.jpg");
        assertArrayEquals(asset(app, "green.jpg"), Files.readAllBytes(copy.toPath()));
        Intent attach = chosen(shadowOf(index).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser must get a media URI, not a file URI. Reading that URI through the provider
        // registered above must give the copied bytes.
        assertEquals("media", attach.getData().getAuthority());
        assertArrayEquals(asset(app, "green.jpg"), read(app, attach.getData()));
    }

    @Test
    public void rationaleDialogRequestsPermissionOnOk() {
        // With a rationale required, the screen must show its dialog first and request nothing
        // until OK is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Photogallery_1590062497_168a75c93a index = openIndex();
        index.onContextItemSelected(longPressItem(grid(index).getChildAt(0), 1));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(index).getLastRequestedPermission());
        // Pressing OK must bring the request, and idling runs whatever the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareHandsAnAssetUriThatReadsThePhoto() throws Exception {
        Photogallery_1590062497_168a75c93a index = openIndex();
        // Group 3 holds the share item, and grid cell 2 shows the blue photo.
        index.onContextItemSelected(longPressItem(grid(index).getChildAt(2), 3));

        Intent send = chosen(shadowOf(index).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The type is resolved through the content resolver, which checks that the URI's provider
        // answers image/jpeg for the photo.
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        assertArrayEquals(asset(app, "blue.jpg"), read(app, stream));
    }
}
