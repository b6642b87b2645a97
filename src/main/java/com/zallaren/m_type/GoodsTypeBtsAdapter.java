/*
 * Adapter for the left-hand category column. Each BtsHolder inflates a name label and a divider
 * view and draws them from the item's check flag. The checked category gets a white background,
 * red text and no divider. Every other category gets the column background, title color and a
 * visible divider. Changing the flags and notifying therefore moves the highlight.
 */
package com.zallaren.m_type;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.m.R;

import java.util.List;

public class GoodsTypeBtsAdapter extends ListBaseAdapter<GoodsCateTreeInfo> {

    public GoodsTypeBtsAdapter(Activity activity, List<GoodsCateTreeInfo> list) {
        super(activity, list);
    }

    @Override
    public BaseViewHolder getHolder(Activity activity) {
        return new BtsHolder(activity);
    }

    @Override
    public BaseViewHolder getHolder() {
        return null;
    }

    class BtsHolder extends BaseViewHolder<GoodsCateTreeInfo> {
        public BtsHolder(Activity activity) {
            super(activity);
        }
        /**
         * Built once per holder with a back reference to it; this class attaches it to no view.
         */
        View.OnClickListener clickListener = new BtsClickListener(this);
        TextView tvName;
        View vWire;
        @Override
        public View createView(Activity activity){
            View view = View.inflate(activity, R.layout.item_goods_type_bt, null);
            tvName = (TextView)view.findViewById(R.id.tv_goods_type_name);
            vWire = view.findViewById(R.id.v_wire);
            return view;
        }

        @Override
        public void refreshView() {
            tvName.setText(getData().getName());
            if(getData().isCheck()){
                tvName.setBackgroundResource(R.color.white);
                tvName.setTextColor(activity.getResources().getColor(R.color.red));
                // GONE takes the divider out of the layout, whereas the unchecked branch keeps it
                // VISIBLE.
                vWire.setVisibility(View.GONE);
            }else{
                tvName.setBackgroundResource(R.color.bg_type_bt);
                tvName.setTextColor(activity.getResources().getColor(R.color.text_title));
                vWire.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public View createView() {
            return null;
        }
    }

}
