/*
 * Click handler that opens MoneyRelatedActivity with the fragment's shopCouponText value as
 * PUT_MONEY_COUNT and 11 as RELATED_TYPE. It follows the same pattern as the other money listeners
 * and differs only in the source view and type code.
 */
package com.zallaren.m_mine;

import android.content.Intent;
import android.view.View;

import com.zallaren.m_mine.my_money_related.MoneyRelatedActivity;

class MoneyInfoClickListener implements View.OnClickListener {
    final MineFragment fragment;

    MoneyInfoClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), MoneyRelatedActivity.class);
        intent.putExtra("PUT_MONEY_COUNT", fragment.shopCouponText.getText());
        intent.putExtra("RELATED_TYPE", 11);
        fragment.startActivity(intent);
    }
}
