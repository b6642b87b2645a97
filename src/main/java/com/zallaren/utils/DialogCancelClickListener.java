/*
 * Dismisses whichever dialog DialogUtils.currentDialog holds at tap time; showEditDialog is the
 * one that sets it.
 */
package com.zallaren.utils;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        DialogUtils.currentDialog.dismiss();
    }
}
