/*
 * Dialog callback that sends both confirm and cancel, at any position, to the financed order
 * activity's returnToConfirm.
 */
package com.zallaren.shopping;

import com.zallaren.utils.DialogUtils;

class FinancedDialogCallback implements DialogUtils.DialogActionCallback {
    final FinancedOrderActivity activity;

    FinancedDialogCallback(FinancedOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int position) {
        activity.returnToConfirm();
    }

    @Override
    public void onCancel(int position) {
        // Cancel takes the same path as confirm, so either choice leads back the same way.
        activity.returnToConfirm();
    }
}
