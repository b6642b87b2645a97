/*
 * Reports any dismissal of the titled two-button action dialog as onCancel with the stored request
 * code. A null callback makes the dismissal a no-op.
 */
package com.zallaren.utils;

import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnDismissListener {
    final DialogUtils.DialogActionCallback callback;
    final int position;

    ConfirmDismissListener(DialogUtils.DialogActionCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancel(position);
        }
    }
}
