/*
 * Copy-link entry of the QR-code share menu: on click it copies the share text followed by the url
 * passed in, not the ShareInfo's own address, and toasts.
 */
package com.zallaren.utils;

import android.content.ClipboardManager;
import android.view.View;

import com.zallaren.entity.ShareInfo;

final class CopyPromoClickListener implements View.OnClickListener {
    final String url;
    final ClipboardManager clipboard;
    final ShareInfo info;

    CopyPromoClickListener(String _url, ClipboardManager clipboard1,
                           ShareInfo shareInfo) {
        url = _url;
        clipboard = clipboard1;
        info = shareInfo;
    }

    @Override
    public void onClick(View view) {
        // Every "w" becomes "m"; no user ID is added here.
        String link = url.replace("w", "m");
        clipboard.setText(info.getContent() + link);
        ToastUtil.show("推广链接复制成功");
    }
}
