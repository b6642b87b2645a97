/*
 * Shows one full-screen image page. newInstance stores the URL in the arguments, and onCreate
 * reads it back. onCreateView builds the zoomable image view and the progress bar, then
 * onActivityCreated starts loading, with ImageLoadingCallback updating the bar and the zoom state.
 */
package com.zallaren.m_discovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zallaren.m.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {

    private String url;
    /**
     * Public so that the save thread can read the displayed drawable.
     */
    public ImageView imageView;
    ProgressBar progressBar;
    PhotoViewAttacher attacher;

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Loading starts here, after onCreateView, because the callback uses progressBar and
        // attacher, which are set there.
        ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingCallback(this));
    }

    @Override
    public void onCreate(Bundle arg) {
        super.onCreate(arg);
        // A fragment created without arguments gets a null URL.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg) {
        View v = inflater.inflate(R.layout.image_pager_item, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        attacher = new PhotoViewAttacher(imageView);

        // A tap on the photo closes the host activity.
        attacher.setOnPhotoTapListener(new PhotoTapListener(this));

        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }

    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment f = new ImageDetailFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);

        return f;
    }

}
