/*
 * Opens BusinessZoneActivity for a supplier. GoodsBottomBarView.bindDetails creates this listener
 * for its all-goods button, and the supplier ID it passes is sent as the business type.
 */
package com.zallaren.goods.details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallaren.sliding_menu.BusinessZoneActivity;

class BusinessZoneClickListener implements View.OnClickListener {

    final GoodsBottomBarView owner;
    final Activity activity;
    final int supplierType;

    BusinessZoneClickListener(GoodsBottomBarView owner, Activity activity, int supplierType) {
        this.owner = owner;
        this.activity = activity;
        this.supplierType = supplierType;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BusinessZoneActivity.class);
        // The value is the supplier ID from bindDetails, where 0 marks the self-run case.
        intent.putExtra("PUT_BUSINESS_TYPE", supplierType);
        activity.startActivity(intent);
    }
}
