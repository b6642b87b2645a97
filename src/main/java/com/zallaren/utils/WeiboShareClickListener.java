/*
 * Custom Weibo entry of the share menu: on click it shares straight through ShareSDK's Sina Weibo
 * platform. The text is the share text, a space and the unchanged address, and the image address
 * is passed without any suffix.
 */
package com.zallaren.utils;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zallaren.entity.ShareInfo;

final class WeiboShareClickListener implements View.OnClickListener {

    final ShareInfo info;

    WeiboShareClickListener(ShareInfo shareInfo) {
        info = shareInfo;
    }

    @Override
    public void onClick(View view) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(info.getContent() + " " + info.getUrl());
        sp.setImageUrl(info.getImgUrl());
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.share(sp);
    }
}
