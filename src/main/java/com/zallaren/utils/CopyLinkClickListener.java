/*
 * Copy-link entry of the share menu: on click it puts the share text plus its address on the
 * clipboard and toasts a confirmation.
 */
package com.zallaren.utils;

import android.content.ClipboardManager;
import android.view.View;

import com.zallaren.entity.ShareInfo;

final class CopyLinkClickListener implements View.OnClickListener {
    final ClipboardManager clipboard;
    final ShareInfo info;

    CopyLinkClickListener(ClipboardManager _clipboard, ShareInfo shareInfo) {
        clipboard = _clipboard;
        info = shareInfo;
    }

    @Override
    public void onClick(View view) {
        if (UserManager.getInstance().isLoggedIn()) {
            // String.replace swaps every lowercase "w" for "m", not just the first; a logged-in
            // user's ID is appended as the uid query parameter.
            clipboard.setText(info.getContent()
                    + info.getUrl().replace("w", "m") + "?uid="
                    + UserManager.getInstance().getUser().getUserID());
        } else {
            clipboard.setText(info.getContent() + info.getUrl().replace("w", "m"));
        }
        ToastUtil.show("复制链接成功");
    }
}
