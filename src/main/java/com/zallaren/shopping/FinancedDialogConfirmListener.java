/*
 * Positive-button handler for the payment confirm dialog. It reaches the financed order activity
 * through the FinancedPayClickListener that created it and calls requestSetState.
 */
package com.zallaren.shopping;

import android.content.DialogInterface;

class FinancedDialogConfirmListener implements DialogInterface.OnClickListener {
    final FinancedPayClickListener dialog;

    FinancedDialogConfirmListener(FinancedPayClickListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is needed because the parameter named dialog hides the field.
        this.dialog.activity.requestSetState();
    }
}
