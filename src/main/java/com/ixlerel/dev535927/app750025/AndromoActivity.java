/*
 * Base screen that subclasses set up by overriding hooks. getThemeResId picks a style from
 * isDetailScreen and applyStyle, and onCreate applies it before building the content through
 * setupContentView. onResume then calls refreshAds, whose default loadAds does nothing, each time
 * the screen comes back.
 */
package com.ixlerel.dev535927.app750025;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the theme before the window is made, then the screen's content
 * view, so a screen finds its views right after super.onCreate. A detail screen shows the Up arrow;
 * Up goes to the parent activity that the manifest names.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Answers whether a named feature or background style is on. "none" names none.
     */
    public static class ActivityHelper {
        /**
         * Any non-null name other than "none" counts as enabled. Null is off, and the context is
         * never read.
         */
        public boolean isEnabled(Context context, String name) {
            return name != null && !"none".equals(name);
        }
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract void setupContentView();

    protected boolean isFeatureEnabled() {
        return false;
    }

    protected boolean isSecondaryFeatureEnabled() {
        return false;
    }

    protected boolean applyStyle() {
        return false;
    }

    protected boolean isDetailScreen() {
        return false;
    }

    /**
     * A screen that is not a detail screen always gets AppTheme. A detail screen gets the
     * background-image override when applyStyle is true, and the no-image one otherwise.
     */
    public int getThemeResId() {
        if (!isDetailScreen()) {
            return R.style.AppTheme;
        }
        return applyStyle() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
                : R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void loadAds() {
    }

    public void refreshAds() {
        loadAds();
    }

    protected void setActivityTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, which builds the window and the AppCompat action
        // bar from the current theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setupContentView();
        // The action bar is null when the theme has none, so this check keeps onCreate from
        // throwing.
        ActionBar actionBar = getSupportActionBar();
        if (isDetailScreen() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume after onCreate, so a subclass's loadAds runs every
        // time the screen becomes active.
        refreshAds();
    }
}
