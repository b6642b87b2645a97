/*
 * Lists the participants of one round page by page: beforeViews reads the round ID from the
 * PUT_LUCKMEMBER_ID extra, fetchData requests that round's records for the current page, and
 * MemberAdapter renders each GoodsDetailsInfo through a MemberHolder.
 */
package com.zallaren.goods.details;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaren.base.BaseListActivity;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.m.R;

import java.util.List;

public class LuckMemberActivity extends BaseListActivity<GoodsDetailsInfo> {
    /**
     * Stays 0 when the extra is missing, and the request is still sent with luckyId 0.
     */
    private int luckyId = 0;

    @Override
    protected void fetchData(int what) {
        // page, handler and the what code come from BaseListActivity, and what is passed through
        // unchanged.
        GoodsRequests.getGoodsDetailsInfo(
                "api/Lucky/GetByLuckyRecord?luckyId=" + luckyId + "&pageIndex="
                        + page, handler, what, this.toString());
    }

    @Override
    protected void beforeViews() {
        Intent intent = getIntent();
        luckyId = intent.getIntExtra("PUT_LUCKMEMBER_ID", 0);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MemberAdapter(items);
    }

    /**
     * One holder per row: createView inflates item_goods_involvement and caches its four text
     * views, and refreshView writes the row's data into them.
     */
    private class MemberHolder extends BaseViewHolder<GoodsDetailsInfo> {
        TextView nickView;
        TextView idView;
        TextView countView;
        TextView timeView;

        @Override
        public View createView() {
            View convertView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.item_goods_involvement, null, false);
            nickView = (TextView) convertView.findViewById(R.id.tv_send_name);
            countView = (TextView) convertView.findViewById(R.id.tv_send_count);
            idView = (TextView) convertView.findViewById(R.id.tv_send_id);
            timeView = (TextView) convertView.findViewById(R.id.tv_send_time);
            return convertView;
        }

        @Override
        public void refreshView() {
            GoodsDetailsInfo gi = getData();
            nickView.setText(gi.getNick());
            idView.setText("ID:" + gi.getUserID());
            // Turned into a String first, because setText with an int is taken as a resource ID.
            countView.setText(gi.getCount() + "");
            timeView.setText(gi.getCreateAt());
        }
    }

    @Override
    protected View getHeaderView() {
        // This list has no header row.
        return null;
    }


    private class MemberAdapter extends ListBaseAdapter<GoodsDetailsInfo> {
        public MemberAdapter(List<GoodsDetailsInfo> list) {
            super(list);
        }

        @Override
        public BaseViewHolder<GoodsDetailsInfo> getHolder() {
            return new MemberHolder();
        }
    }




}
