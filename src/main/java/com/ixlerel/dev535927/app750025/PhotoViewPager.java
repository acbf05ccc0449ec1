/*
 * A ViewPager that only adds a package-visible currentPageView field, which this class leaves
 * null. Both constructors defer to ViewPager.
 */
package com.ixlerel.dev535927.app750025;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The detail screen's pager.
 */
public class PhotoViewPager extends ViewPager {

    View currentPageView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
