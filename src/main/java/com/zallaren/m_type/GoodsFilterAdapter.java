/*
 * List adapter for filter rows of GoodsCateTreeInfo. Each FilterHolder inflates a title and a
 * nested GridView backed by GoodsFilterGridAdapter. The holder creates that grid adapter once and
 * afterwards only notifies it. Taps on the grid go to FilterItemClickListener, which redraws this
 * whole adapter.
 */
package com.zallaren.m_type;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsFilterAdapter extends ListBaseAdapter<GoodsCateTreeInfo> {
    public GoodsFilterAdapter(Activity activity, List<GoodsCateTreeInfo> list) {
        super(activity, list);
    }

    @Override
    public BaseViewHolder getHolder(Activity activity) {
        return new FilterHolder(activity);
    }

    @Override
    public BaseViewHolder getHolder() {
        return null;
    }

    class FilterHolder extends BaseViewHolder<GoodsCateTreeInfo> {
        // enclosing adapter, refreshed by FilterItemClickListener
        final GoodsFilterAdapter owner = GoodsFilterAdapter.this;
        GridView gridView;
        GoodsFilterGridAdapter gridAdapter = null;
        AdapterView.OnItemClickListener itemClickListener = new FilterItemClickListener(this);
        TextView tvName;
        /**
         * Backing list handed to the grid adapter when it is created; refreshView empties it
         * before each notify.
         */
        ArrayList items = new ArrayList();

        public FilterHolder(Activity activity) {
            super(activity);
        }

        @Override
        public View createView(Activity activity) {
            View view = View.inflate(activity, R.layout.item_goods_type_items, null);
            gridView = (GridView) view.findViewById(R.id.gv_goods_type);
            tvName = (TextView)view.findViewById(R.id.tv_goods_type_item_name);
            // setTextSize(14) is in sp by default; the padding is 10dp on the left and top,
            // converted through CommonUtils.dpToPx.
            tvName.setTextColor(activity.getResources().getColor(R.color.text_title));
            tvName.setTextSize(14);
            tvName.setPadding(CommonUtils.dpToPx(10), CommonUtils.dpToPx(10), 0, 0);
            return view;
        }

        @Override
        public void refreshView() {
            items.clear();
            // The grid adapter is made once per holder and reused, so later refreshes only notify
            // it instead of setting a new adapter on the GridView.
            if(gridAdapter == null){
                gridAdapter = new GoodsFilterGridAdapter(activity, items);
                gridView.setAdapter(gridAdapter);
            }
            gridAdapter.notifyDataSetChanged();
            // Set again on every refresh, but always with the same listener instance that was
            // created along with the holder.
            gridView.setOnItemClickListener(itemClickListener);
        }

        @Override
        public View createView() {
            return null;
        }
    }
}
