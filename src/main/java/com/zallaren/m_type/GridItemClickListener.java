/*
 * Per-cell click handler that starts GoodsTypeSecondActivity with the tapped child category as the
 * PUT_GOODS_TYPE_MODEL extra, reading the context and list from its adapter.
 */
package com.zallaren.m_type;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class GridItemClickListener implements View.OnClickListener {
    final GoodsTypeGridItemAdapter adapter;
    final int position;
    GridItemClickListener(GoodsTypeGridItemAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                GoodsTypeSecondActivity.class);
        // The receiving activity reads this back with getSerializableExtra under the same key.
        intent.putExtra("PUT_GOODS_TYPE_MODEL", (Serializable) adapter.mDatas.get(position));
        adapter.context.startActivity(intent);
    }
}
