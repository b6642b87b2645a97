/*
 * Binds ad entries into one of two row layouts, chosen once by homeStyle. Home rows show a title
 * and image and get a click listener that follows the ad's route. Other rows also show a
 * description and an end overlay. The view holder looks up only the views its mode uses, and
 * binding reads exactly those fields.
 */
package com.zallaren.m_discovery.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.AdInfo;
import com.zallaren.m.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AdAdapter extends HeaderFooterRecyclerAdapter<AdInfo> {

    /**
     * Set only in the constructor. If it changed later, bindViewHolder would touch views that the
     * holder never looked up, and those fields would be null.
     */
    private boolean homeStyle = false;
    /**
     * Package-private so that AdClickListener can start navigation from this activity.
     */
    Activity activity;

    public AdAdapter(Activity activity, List<AdInfo> dataList, boolean homeStyle) {
        super(dataList);
        this.activity = activity;
        this.homeStyle = homeStyle;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MApplication.getAppContext()).inflate(
                homeStyle ? R.layout.item_home_activities : R.layout.item_activities,
                parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, AdInfo item) {
        AdViewHolder holder = (AdViewHolder) viewHolder;
        holder.titleView.setText(item.getAD_Title());
        // Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead
        // of 4) and downsampled by an integer factor. An empty URL shows the no-data drawable. A
        // new options object is built on every bind.
        ImageLoader.getInstance().displayImage(item.getAD_Body(), holder.imageView,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.ic_load_no_data)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build());
        if (homeStyle) {
            holder.clickView.setOnClickListener(new AdClickListener(this, item));
        }
        // Non-home rows also get the description. The end overlay is visible only when AD_State is
        // 1; INVISIBLE rather than GONE keeps the row the same size.
        if (!homeStyle) {
            holder.summaryView.setText(item.getAD_Describe());
            //判断是否有结束图层
            holder.endView.setVisibility(item.getAD_State() == 1? View.VISIBLE:View.INVISIBLE);
        }
    }

    class AdViewHolder extends HeaderFooterViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView summaryView;
        View endView;
        View clickView;

        public AdViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            imageView = (ImageView) itemView.findViewById(R.id.img_head);
            if(homeStyle) clickView = itemView.findViewById(R.id.ll_1);

            if (!homeStyle) {
                endView = itemView.findViewById(R.id.fl_end);
                summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
            }
        }
    }
}
