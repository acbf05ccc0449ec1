/*
 * Static tools shared by the screen tests. They find the launcher screen from the manifest, run
 * the main looper until a background result lands, and build a view's long-press menu to pick an
 * item by group. They also unwrap chooser intents and read whole streams, from assets or content
 * URIs, for byte comparison.
 */
package com.ixlerel.dev535927.app750025;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What the screens' tests share: waiting for loads, long-press menus and reading bytes. */
final class Helpers {

    /**
     * The asset folder holding the gallery photos. asset resolves names against it.
     */
    static final String GALLERY = "Photogallery_1590062497_168a75c93a/gallery_1/";

    private Helpers() {
    }

    /** The manifest's launcher intent, and the screen class it names. */
    static Intent launcherIntent(Context context) {
        // getLaunchIntentForPackage returns null when the manifest names no launcher activity, and
        // screen then throws on that null.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    static Class<? extends Activity> screen(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** Runs the main looper until the condition holds (image loads finish on another thread). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of a 10 ms sleep plus a looper drain, about 5 s in all.
        // The sleep gives the loader thread time to post before the drain.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a condition met on the last round
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met");
        }
    }

    /** The long-press menu that the view builds, as the window would show it; the item of a group. */
    static MenuItem longPressItem(View view, int groupId) {
        // createContextMenu calls the view's registered listener, which here is the activity's
        // onCreateContextMenu, so the menu holds exactly the screen's items.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        // Only the first item of the group is returned, so any later items in the same group are
        // never reached.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item in group " + groupId);
    }

    /** The intent that a started chooser offers. */
    static Intent chosen(Intent chooser) {
        if (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            throw new AssertionError("not a chooser: " + chooser);
        }
        // EXTRA_INTENT holds the intent that the chooser offers to other apps.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static byte[] asset(Context context, String name) throws IOException {
        return read(context.getAssets().open(GALLERY + name));
    }

    static byte[] read(Context context, Uri uri) throws IOException {
        return read(context.getContentResolver().openInputStream(uri));
    }

    static byte[] read(InputStream in) throws IOException {
        // The stream is closed even when copying fails. transferTo needs Java 9 or later.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }
}
