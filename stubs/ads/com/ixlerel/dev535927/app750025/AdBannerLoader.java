/*
 * Stand-in for the ad service, which is not rebuilt here: no ad network is reached and no ad is
 * served, so the ad slot is left empty and hidden.
 */
package com.ixlerel.dev535927.app750025;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerLoader {

    private AdBannerLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
