/*
 * Confirm-dialog callback for saving an image: cancelling does nothing, and confirming shows the
 * loading dialog and starts the save work.
 */
package com.zallaren.m_discovery;

import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.HttpUtils;

class SaveConfirmListener implements DialogUtils.DialogActionCallback {
    final ImagePagerActivity activity;

    SaveConfirmListener(ImagePagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel(int flag) {
    }

    @Override
    public void onConfirm(int flag) {
        HttpUtils.showLoading(this.activity);
        // Saving runs on a new thread; the loading dialog stays up until SaveResultHandler
        // dismisses it.
        new Thread(new SaveImageRunnable(this)).start();
    }
}
