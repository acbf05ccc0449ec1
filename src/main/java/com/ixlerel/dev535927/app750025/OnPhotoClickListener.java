/*
 * Callback for a tap on a photo, given its position in the index.
 */
package com.ixlerel.dev535927.app750025;

/**
 * Told which photo of the index was tapped.
 */
public interface OnPhotoClickListener {
    void onPhotoSelected(int index);
}
