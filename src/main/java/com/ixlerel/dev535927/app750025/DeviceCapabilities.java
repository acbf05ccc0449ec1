/*
 * Tells from the running SDK level whether a wallpaper can be set at all. It is a static check
 * with no state.
 */
package com.ixlerel.dev535927.app750025;

import android.os.Build;

public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /**
     * True where the platform has no WallpaperManager (before Eclair), so no wallpaper can be set.
     */
    public static boolean isWallpaperDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
