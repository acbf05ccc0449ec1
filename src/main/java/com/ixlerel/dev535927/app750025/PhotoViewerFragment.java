/*
 * One page's data travels in its arguments. newInstance packs the path, title, caption and caption
 * visibility and may pass a loader directly. onCreateView reads them back, fills the texts,
 * registers the photo for the activity's context menu and starts the image load. setCaptionVisible
 * lets the activity show or hide the caption block later, with or without a fade.
 */
package com.ixlerel.dev535927.app750025;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: the photo, with its title and caption in a block that can be
 * hidden. The arguments keep them, so a page rebuilt after recreation shows the same.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * newInstance sets this but the arguments do not keep it, so after the system recreates the
     * fragment it is null and onCreateView falls back to the shared instance.
     */
    private ImageLoader imageLoader;
    /**
     * This stays null until onCreateView runs, so setCaptionVisible does nothing before the view
     * exists.
     */
    private View captionBlock;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageLoader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionBlock = view.findViewById(R.id.caption_block);
        // There is no fade here, because the page should start in its saved state rather than
        // animate into it.
        setCaptionVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        ImageView photo = view.findViewById(R.id.photo);
        // The long-press menu belongs to the activity, so the activity's context-menu methods
        // handle its items.
        getActivity().registerForContextMenu(photo);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        // The tag is set before loading so that ImageTarget can match a late result to this view.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new ImageTarget(photo, path));
        // On a cache hit the drawable comes back at once and no callback follows. The image is
        // therefore set here, and the tag is cleared just as ImageTarget would clear it.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    public void setCaptionVisible(boolean visible, boolean fade) {
        if (captionBlock == null) {
            return;
        }
        // The block uses GONE rather than INVISIBLE, so a hidden block takes no layout space.
        captionBlock.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (fade) {
            AlphaAnimation animation = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The block fades over 300 ms, from transparent to opaque when shown and the reverse
            // when hidden.
            animation.setDuration(300);
            captionBlock.startAnimation(animation);
        }
    }
}
