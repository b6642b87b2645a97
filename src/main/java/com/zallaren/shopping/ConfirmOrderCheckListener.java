/*
 * Reacts to a compound button toggle on the goods order confirmation screen. It always updates the
 * shown total. For order type 3 with a valid pcode, it also sets the activity's payment method id
 * and shows or hides the ll_financed_type row.
 */
package com.zallaren.shopping;

import android.view.View;
import android.widget.CompoundButton;

import com.zallaren.m.R;
import com.zallaren.utils.StringUtils;

class ConfirmOrderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ConfirmGoodsOrderActivity activity;

    ConfirmOrderCheckListener(ConfirmGoodsOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows payAmount and unchecked shows totalWithShipping, both prefixed with ¥.
        activity.allMoneyView.setText("¥" + (isChecked ? activity.payAmount : activity.totalWithShipping));
        if (activity.orderType == 3 && StringUtils.isValid(activity.selectedGoods.getPcode())) {
            // The default is 201. zhifubaoCheck is tested after yjCheck, so if both are checked
            // the id ends as 202, not 203.
            int payID = 201;
            if (activity.yjCheck.isChecked()) {
                payID = 203;
            }
            if (activity.zhifubaoCheck.isChecked()) {
                payID = 202;
            }
            if (isChecked) {
                // 应付金额为0时支付方式置为213
                activity.payMethodId = (activity.payAmount == 0) ? 213 : payID;
                activity.findViewById(R.id.ll_financed_type).setVisibility((activity.payAmount != 0) ? View.VISIBLE : View.GONE);
            } else {
                // The unchecked branch mirrors the checked one but tests totalWithShipping. For
                // example, a total of 0 gives 213 and hides ll_financed_type whichever pay box is
                // checked.
                activity.payMethodId = (activity.totalWithShipping == 0 ? 213 : payID);
                activity.findViewById(R.id.ll_financed_type).setVisibility((activity.totalWithShipping != 0) ? View.VISIBLE : View.GONE);
            }
        }
    }
}
