/*
 * Static answers about setting a wallpaper: an SDK check for the "set as" chooser, a fixed no for
 * other routes, and a way to open the system picker.
 */
package com.ixlerel.dev535927.app750025;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * The "set as" (ACTION_ATTACH_DATA) chooser came with Gingerbread.
     */
    public static boolean isAttachDataSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * No wallpaper route other than the direct WallpaperManager stream is known.
     */
    public static boolean hasAlternative() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void openAlternative(Activity activity) {
        // The picker is started directly, with no chooser and no check that a handler exists. If
        // none exists, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
