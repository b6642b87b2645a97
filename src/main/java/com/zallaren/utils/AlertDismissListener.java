/*
 * Reports every dismissal of the untitled two-button action dialog as a cancel. It passes the
 * stored request code to onCancel, and does nothing when no callback was given.
 */
package com.zallaren.utils;

import android.content.DialogInterface;

final class AlertDismissListener implements DialogInterface.OnDismissListener {
    final DialogUtils.DialogActionCallback callback;
    final int position;

    AlertDismissListener(DialogUtils.DialogActionCallback callback, int position) {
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
