/*
 * Opens ImagePagerActivity on the adapter's full image list, starting at the tapped holder's
 * position and allowing saving.
 */
package com.zallaren.m_discovery.optimization;

import android.content.Intent;
import android.view.View;

import com.zallaren.m_discovery.ImagePagerActivity;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
    final OptimizationGridAdapter.GridHolder holder;

    ImageClickListener(OptimizationGridAdapter.GridHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.activity, ImagePagerActivity.class);
        // The cast requires the adapter's mDatas to be an ArrayList at runtime; otherwise a
        // ClassCastException is thrown.
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) holder.adapter.mDatas);
        intent.putExtra("can_save", true);
        intent.putExtra("image_index", holder.getPosition());
        holder.activity.startActivity(intent);
    }
}
