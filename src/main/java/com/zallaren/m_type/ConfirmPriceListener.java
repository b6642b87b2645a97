/*
 * Confirm button handler for the price filter: reads both price fields as text and hands the pair
 * to GoodsFilterActivity.returnPriceRange.
 */
package com.zallaren.m_type;

import android.view.View;

import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;

class ConfirmPriceListener implements View.OnClickListener {
    final GoodsFilterActivity activity;

    ConfirmPriceListener(GoodsFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String minPrice = activity.etMinPrice.getText().toString();
        String maxPrice = activity.etMaxPrice.getText().toString();
        // If exactly one field is filled, a toast is shown and the screen stays open. If both are
        // empty, the fallthrough sends "0" and "0", so the result is "0-0".
        if (!StringUtils.isEmpty(minPrice) || !StringUtils.isEmpty(maxPrice)) {
            if (StringUtils.isEmpty(minPrice)) {
                ToastUtil.show("请输入正确的价格区间");
                return;
            }

            if (StringUtils.isEmpty(maxPrice)) {
                ToastUtil.show("请输入正确的价格区间");
                return;
            }

            activity.returnPriceRange(minPrice, maxPrice);
            return;
        }

        activity.returnPriceRange("0", "0");
    }
}
