/*
 * Grid adapter for filter choices whose entries are read as GoodsInfo; each cell shows a text
 * label and a marker image. A cell whose isDestroy() is true is drawn selected, with red text and
 * a visible marker. Any other cell is drawn unselected, with black text and an invisible marker.
 */
package com.zallaren.m_type;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.GoodsInfo;
import com.zallaren.m.R;

import java.util.List;

public class GoodsFilterGridAdapter extends ListBaseAdapter{

    public GoodsFilterGridAdapter(Activity activity, List list) {
        super(activity, list);
    }

    @Override
    public BaseViewHolder getHolder(Activity activity) {
        return new FilterGridHolder(activity);
    }

    @Override
    public BaseViewHolder getHolder() {
        return null;
    }

    private class FilterGridHolder extends BaseViewHolder {
        TextView tvFilter;
        ImageView imgFilter;

        public FilterGridHolder(Activity activity) {
            super(activity);
        }

        @Override
        public View createView(Activity activity) {
            View view = View.inflate(activity, R.layout.item_goods_type_grid_filter, null);
            tvFilter = (TextView)view.findViewById(R.id.tv_filter);
            imgFilter = (ImageView)view.findViewById(R.id.img_filter);
            return view;
        }

        @Override
        public void refreshView() {
        // The raw list element is cast to GoodsInfo here, so any other element type throws
        // ClassCastException.
        if(((GoodsInfo)getData()).isDestroy()){
            tvFilter.setSelected(true);
            tvFilter.setTextColor(activity.getResources().getColor(R.color.red));
            imgFilter.setVisibility(View.VISIBLE);
        }else{
            tvFilter.setSelected(false);
            // INVISIBLE rather than GONE keeps the marker's space, so a cell keeps the same layout
            // whether or not it is selected.
            imgFilter.setVisibility(View.INVISIBLE);
            tvFilter.setTextColor(activity.getResources().getColor(R.color.black));
        }

        }

        @Override
        public View createView() {
            return null;
        }
    }
}
