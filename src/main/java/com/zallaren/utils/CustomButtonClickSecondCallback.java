/*
 * Click listener that closes the dialog and reports a cancellation, rather than a confirmation,
 * for the captured position.
 */
package com.zallaren.utils;

import android.view.View;

final class CustomButtonClickSecondCallback implements View.OnClickListener {
    final MaterialDialog dialog;
    final DialogUtils.DialogActionCallback callback;
    final int position;

    CustomButtonClickSecondCallback(MaterialDialog dialog, DialogUtils.DialogActionCallback callback, int position) {
        this.dialog = dialog;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Hide and dismiss both run before the callback, so onCancel is called only after the
        // dialog calls return.
        dialog.hide();
        dialog.dismiss();
        if (callback != null) {
            callback.onCancel(position);
        }
    }
}
