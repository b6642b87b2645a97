/*
 * Handles a tap on a row in AllGoodsActivity's category list. It sets the activity's ascending
 * flag, deselects tenTab, and then filters by the tapped category's GCID, passing 0 as the second
 * argument.
 */
package com.zallaren.goods;

import android.view.View;
import android.widget.AdapterView;

class GoodsCategoryClickListener implements AdapterView.OnItemClickListener {

    final AllGoodsActivity activity;

    GoodsCategoryClickListener(AllGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.ascending = true;
        activity.tenTab.setSelected(false);
        activity.setFilter(activity.categories.get(position).getGCID(), 0);
    }
}
