/*
 * Handles a row click in the list dialog. It closes the dialog, then reports the tapped row's
 * zero-based index to the item callback, if one was given.
 */
package com.zallaren.utils;

import android.app.Dialog;
import android.view.View;

final class DialogItemClickListener implements View.OnClickListener {
    final Dialog dialog;
    final DialogUtils.ItemClickCallback callback;
    final int position;

    DialogItemClickListener(Dialog dialog, DialogUtils.ItemClickCallback callback, int position) {
        this.dialog = dialog;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onItemClick(position);
        }
    }

}
