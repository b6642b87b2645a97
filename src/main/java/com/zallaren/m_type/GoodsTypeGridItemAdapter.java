/*
 * Grid adapter for the third-level categories inside one right-hand row: each cell shows a child's
 * name and icon, and a tap opens GoodsTypeSecondActivity for that child. The context and list are
 * package-private so that GridItemClickListener can read them.
 */
package com.zallaren.m_type;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;

import java.util.ArrayList;

public class GoodsTypeGridItemAdapter extends BaseAdapter {
    Context context;
    ArrayList<GoodsCateTreeInfo> mDatas;

    public GoodsTypeGridItemAdapter(Context context,
                                    ArrayList<GoodsCateTreeInfo> gatas) {
        super();
        this.context = context;
        this.mDatas = gatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves; for example, the third cell has id 2.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh cell on each call without reusing convertView, and gives it a listener
        // bound to this position.
        View itemView = View.inflate(context, R.layout.item_goods_type_grid_item, null);
        TextView tvItemName = (TextView) itemView.findViewById(R.id.tv_goods_type_summart);
        SimpleDraweeView goodImg = (SimpleDraweeView) itemView
                .findViewById(R.id.img_goods_type_summary);

        tvItemName.setText(mDatas.get(position).getName());
        ImageUtils.displayFrescoImage(mDatas.get(position).getIcon(), goodImg);
        itemView.setOnClickListener(new GridItemClickListener(this, position));
        return itemView;
    }

}
