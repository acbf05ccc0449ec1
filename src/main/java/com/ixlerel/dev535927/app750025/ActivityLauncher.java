/*
 * Starts the given intent from the given activity and adds nothing else. It holds no state.
 */
package com.ixlerel.dev535927.app750025;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
