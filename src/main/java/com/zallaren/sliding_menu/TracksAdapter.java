/*
 * Binds a user's GoodsDetailsInfo browsing tracks into item_tracks rows, showing image, name,
 * price, market price and goods tags. Rows are grouped by date: a date header shows only on the
 * first item of each run of equal dates.
 */
package com.zallaren.sliding_menu;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ImageUtils;

import java.util.List;

public class TracksAdapter extends HeaderFooterRecyclerAdapter<GoodsDetailsInfo> {

    public TracksAdapter(List<GoodsDetailsInfo> goodsDetailsInfos) {
        super(goodsDetailsInfos);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(MApplication.getAppContext()).inflate(R.layout.item_tracks, parent, false);
        return new TracksViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holderl, int position, GoodsDetailsInfo item) {
        TracksViewHolder viewHolder = (TracksViewHolder) holderl;

        ImageUtils.displayFrescoImage(item.getImage(), viewHolder.image);
        viewHolder.titleText.setText(item.getName());
        // The string prefix stops setText(int) from reading the price as a resource ID.
        viewHolder.priceText.setText("" +item.getPrice());
        viewHolder.costText.setText("\u00a5"+item.getMarket());
        // INVISIBLE keeps the row layout stable when there is no market price to show.
        viewHolder.costText.setVisibility(item.getMarket() == 0 ? View.INVISIBLE:View.VISIBLE);

        // Unlike NewArrivalAdapter, the tags here are always set from the buy flag.
        CommonUtils.setGoodsTagVisibility(viewHolder.itemView, item.getIsBuy());

        // The header is compared against the previous entry in items, so that list needs to stay
        // in date order. For dates A, A, B, headers show at positions 0 and 2, and position 0
        // always shows one. The check relies on position indexing items directly.
        if (position == 0 || !items.get(position).getDate().equals(items.get(position - 1).getDate())) {
            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.timeText.setText(item.getDate());
        } else {
            // GONE, not INVISIBLE, so rows without a header take no space for it, and recycled
            // rows drop a header they showed before.
            viewHolder.timeText.setVisibility(View.GONE);
        }

    }

    class TracksViewHolder extends HeaderFooterRecyclerAdapter.HeaderFooterViewHolder{

        private TextView timeText;
        private TextView titleText;
        private TextView priceText;//当前价格
        private TextView costText;//原价
        private SimpleDraweeView image;

        public TracksViewHolder(View itemView) {
            super(itemView);

            timeText = (TextView) itemView.findViewById(R.id.tv_racks_time);
            titleText = (TextView) itemView.findViewById(R.id.tv_fight_groups_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_price_money);
            costText = (TextView) itemView.findViewById(R.id.tv_cost_money);
            image = (SimpleDraweeView) itemView.findViewById(R.id.img_tracks);

            costText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The second setFlags call replaces the first, leaving anti-aliasing with
            // strike-through.
            costText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG
                    | Paint.STRIKE_THRU_TEXT_FLAG);
        }


    }




}
