/*
 * Clears HttpUtils' shared loading dialog whenever its popup window is dismissed.
 */
package com.zallaren.utils;

import android.widget.PopupWindow;

final  class LoadingDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
        HttpUtils.dismissLoadingDialog();
    }
}
