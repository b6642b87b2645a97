/*
 * On click, asks in a confirm dialog whether payment was made. The listener passed to the dialog
 * then calls the activity's requestSetState.
 */
package com.zallaren.shopping;

import android.view.View;

import com.zallaren.utils.DialogUtils;

class FinancedPayClickListener implements View.OnClickListener {
    final FinancedOrderActivity activity;

    FinancedPayClickListener(FinancedOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showConfirmDialog(activity, "提示", "您确认已付款了吗，否则，您将受到封号处罚", new FinancedDialogConfirmListener(this));
    }
}
