/*
 * Adapter for the right-hand list of GoodsTypeFragment: each row shows a second-level category's
 * name and, when that category has children, a grid of them through GoodsTypeGridItemAdapter.
 */
package com.zallaren.m_type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.m.R;

import java.util.List;

public class GoodsTypeItemsAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsCateTreeInfo> mDatas;

    public GoodsTypeItemsAdapter(Context context,
                                 List<GoodsCateTreeInfo> mDatas) {
        super();
        this.context = context;
        this.mDatas = mDatas;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_goods_type_items, null);
        GridView gvType = (GridView) itemView.findViewById(R.id.gv_goods_type);
        TextView tvItemName = (TextView) itemView.findViewById(R.id.tv_goods_type_item_name);

        tvItemName.setText(mDatas.get(position).getName());
        // A row with a null or empty child list gets no grid adapter, so its GridView stays empty.
        // The null check must come first so that size() is never called on null.
        if (mDatas.get(position).getChild() != null && mDatas.get(position).getChild().size() > 0) {
            // The grid adapter's constructor takes an ArrayList, so getChild() must return one for
            // this to compile.
            GoodsTypeGridItemAdapter adapter = new GoodsTypeGridItemAdapter(context,
                    mDatas.get(position).getChild());
            gvType.setAdapter(adapter);
        }
        return itemView;
    }

}
