/*
 * Forwards a click on the dialog's cancel control to the owning CustomDialog by closing the dialog
 * and then notifying its listener, when one is set.
 */
package com.zallaren.view;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {

    final CustomDialog dialog;

    DialogCancelListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();

        // The dialog is dismissed before the listener runs, and a null listener simply skips the
        // notification.
        if (dialog.listener != null)
            dialog.listener.onCancel();
    }
}
