/*
 * Click listener for one thumbnail in a show list row; it opens ImagePagerActivity over the
 * holder's shareImageList at that thumbnail's index, with saving allowed.
 */
package com.zallaren.m_discovery.show;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallaren.m_discovery.ImagePagerActivity;

class HolderImageClickListener implements View.OnClickListener {
    final ShowListViewHolder holder;
    final String[] images;
    final int position;
    final Activity activity;

    HolderImageClickListener(ShowListViewHolder holder, int position, String[] shareImgs, Activity context) {
        this.holder = holder;
        this.position = position;
        this.images = shareImgs;
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        // The bound is checked against the images array given at construction, but the pager
        // receives holder.shareImageList, so both must describe the same pictures for the index to
        // match.
        if (position < images.length) {
            Intent intent = new Intent(activity, ImagePagerActivity.class);
            intent.putStringArrayListExtra("image_urls", holder.shareImageList);
            intent.putExtra("can_save", true);
            intent.putExtra("image_index", position);
            activity.startActivity(intent);
        }
    }
}
