/*
 * Click listener for the winner's claim button on HpingMemberActivity, which opens
 * IndianaActivity.
 */
package com.zallaren.goods.details;

import android.content.Intent;
import android.view.View;

import com.zallaren.m_mine.goodsorindiana.IndianaActivity;

class OpenIndianaListener implements View.OnClickListener {
    final  HpingMemberActivity activity;

    OpenIndianaListener(HpingMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, IndianaActivity.class));
        // Finishing removes the member page, so Back from IndianaActivity skips it.
        activity.finish();
    }
}
