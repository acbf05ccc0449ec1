/*
 * Reads the app's theme index from an integer resource. It keeps no state and queries the
 * resources on every call.
 */
package com.ixlerel.dev535927.app750025;

import android.content.Context;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The index of the app's theme, as its resources set it.
     */
    public static int getThemeIndex(Context context) {
        return context.getResources().getInteger(R.integer.theme_index);
    }
}
