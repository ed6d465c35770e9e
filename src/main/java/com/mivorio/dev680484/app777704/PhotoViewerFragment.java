/*
 * Builds a photo page from its arguments bundle: newInstance stores path, title, caption and
 * caption visibility there, and onCreateView reads them back to load the asset image with Glide
 * and fill the texts. setCaptionsVisible writes the new choice into the same bundle before
 * touching the view.
 */
package com.mivorio.dev680484.app777704;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo pager: the photo, with its title and caption below.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Set only by newInstance and not kept in the arguments, so a page the system recreates has it
     * null.
     */
    AdManager2 adHelper;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsVisible, AdManager2 adHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.adHelper = adHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        Glide.with(this).load("file:///android_asset/" + args.getString(ARG_PATH))
                .into((ImageView) view.findViewById(R.id.photo));
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        // Hides with GONE, so the caption block takes no space under the photo.
        view.findViewById(R.id.captions).setVisibility(
                args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        // A long press opens the screen's context menu, which the activity builds.
        registerForContextMenu(view);
        return view;
    }

    /**
     * Shows or hides the title and caption. The arguments keep the choice, so a page whose view
     * is made later, or restored, shows it too.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // No view exists before onCreateView or after the view is destroyed; the stored argument
        // then applies when the view is next made.
        View captions = getView() == null ? null : getView().findViewById(R.id.captions);
        // Returns when already in the requested state, so repeated calls never replay the fade.
        if (captions == null || (captions.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        if (animate) {
            captions.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captions.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
