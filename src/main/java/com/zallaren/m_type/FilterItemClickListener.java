/*
 * Item click handler for the filter grid inside one GoodsFilterAdapter row: it shows a toast that
 * carries the tapped position, then asks the enclosing adapter to redraw all its rows.
 */
package com.zallaren.m_type;

import android.view.View;
import android.widget.AdapterView;

import com.zallaren.utils.ToastUtil;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsFilterAdapter.FilterHolder holder;

    FilterItemClickListener(GoodsFilterAdapter.FilterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ToastUtil.show("缺少图片、、、" + position);
        holder.owner.notifyDataSetChanged();
    }
}
