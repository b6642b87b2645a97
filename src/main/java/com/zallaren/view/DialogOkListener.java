/*
 * Forwards a click on the dialog's confirm control to the owning CustomDialog by closing the
 * dialog and then notifying its listener, when one is set.
 */
package com.zallaren.view;

import android.view.View;

class DialogOkListener implements View.OnClickListener {

    final CustomDialog dialog;

    DialogOkListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();

        // The listener runs after dismiss(), and a null listener means only the close happens.
        if (dialog.listener != null)
            dialog.listener.onConfirm();
    }
}
