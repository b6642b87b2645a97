/*
 * Turns a back-key press on the dialog into a call to the owning CustomDialog's listener, and
 * returns true so the dialog's own back handling does not run.
 */
package com.zallaren.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    final CustomDialog dialog;

    DialogKeyListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only a back key with repeat count 0 is handled, so repeats from a held key are ignored.
        // Any other key returns false and keeps its normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.dialog.listener.onBack();
            return true;
        }
        return false;
    }

}
