/*
 * Hands a finished load to an ImageView only while the view's tag still equals the loaded path, so
 * a view that was reused for another image does not receive a stale one.
 */
package com.ixlerel.dev535927.app750025;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Where a loaded image goes: its ImageView, while the view's tag still names the image's path.
 */
public class ImageTarget {

    private final ImageView imageView;
    private final String path;

    public ImageTarget(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    void onDrawableLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the load as done, so any later delivery for the same path
            // finds no match.
            imageView.setTag(null);
        }
    }
}
