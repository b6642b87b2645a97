/*
 * Click handler for home-style ad rows: it opens the route stored in the ad's AD_Extra3 field,
 * using the activity held by the adapter that created it.
 */
package com.zallaren.m_discovery.activities;

import android.view.View;

import com.zallaren.entity.AdInfo;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;

class AdClickListener implements View.OnClickListener {
    final AdAdapter adapter;
    final AdInfo info;

    AdClickListener(AdAdapter adapter, AdInfo info){
        this.adapter = adapter;
        this.info = info;
    }


    @Override
    public void onClick(View v) {
        GoodsNavigator.openAdRoute(adapter.activity, info.getAD_Extra3());
    }
}
