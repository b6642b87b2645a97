/*
 * Photo tap listener that closes the activity hosting the ImageDetailFragment, so a single tap on
 * any image leaves the gallery.
 */
package com.zallaren.m_discovery;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final ImageDetailFragment fragment;

    PhotoTapListener(ImageDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        this.fragment.getActivity().finish();
    }
}
