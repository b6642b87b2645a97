/*
 * Builds and shows ShareSDK's one-key share menu from a ShareInfo, adding custom entries beside
 * the stock platforms. share hides the stock Sina Weibo entry and adds its own Weibo entry plus a
 * copy-link entry. shareWithQrCode instead adds a promotion copy-link entry and a QR-code entry
 * that messages the caller's handler. Both log and return when shareInfo is null, and otherwise
 * set the same title, text, image and site fields.
 */
package com.zallaren.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zallaren.base.master.MApplication;
import com.zallaren.entity.OptimizationInfo;
import com.zallaren.entity.ShareInfo;
import com.zallaren.m.R;

import java.lang.ref.WeakReference;

public class ShareUtil {

    public static void share(Activity activity, final ShareInfo shareInfo) {
        if (shareInfo == null) {
            LogUtils.logError("ShareError: 分享对象异常！");
            return;
        }
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        // The stock Weibo platform is hidden so the custom logo below, which shares directly
        // through WeiboShareClickListener, is the Weibo entry users see.
        oks.addHiddenPlatform(SinaWeibo.NAME);
        Resources res = activity.getApplicationContext().getResources();
        Bitmap weibo = ImageUtils.drawableToBitmap(res.getDrawable(R.drawable.ssdk_oks_classic_sinaweibo));
        oks.setCustomerLogo(weibo, "新浪微博", new WeiboShareClickListener(shareInfo));
        ClipboardManager clipboard = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        Bitmap copy = ImageUtils.drawableToBitmap(activity.getApplicationContext().getResources().getDrawable(R.drawable.ic_share_copy));
        oks.setCustomerLogo(copy, "复制链接", new CopyLinkClickListener(clipboard, shareInfo));
        // Title and site links use the address with every "w" turned into "m", while setUrl keeps
        // the address unchanged.
        String url = shareInfo.getUrl().replace("w", "m");
        oks.setTitle(shareInfo.getTitle());
        oks.setTitleUrl(url);
        oks.setText(shareInfo.getContent());
        oks.setImageUrl(shareInfo.getImgUrl() + "!100.100");
        oks.setUrl(shareInfo.getUrl());
        oks.setSite("选品狼");
        oks.setSiteUrl(url);
        oks.show(activity);
    }

    public static void shareWithQrCode(Activity activity, final ShareInfo shareInfo, String url,
                                       WeakReference<Handler> handlerRef, OptimizationInfo info, int what) {
        if (shareInfo == null) {
            LogUtils.logError("ShareError: 分享对象异常！");
            return;
        }
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        ClipboardManager clipboard = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        Bitmap copy = ImageUtils.drawableToBitmap(activity.getApplicationContext().getResources().getDrawable(R.drawable.ic_share_copy));
        // The copied address is the url argument, not shareInfo.getUrl().
        oks.setCustomerLogo(copy, "复制链接", new CopyPromoClickListener(url, clipboard, shareInfo));
        Bitmap qrcode = ImageUtils.drawableToBitmap(activity.getApplicationContext().getResources().getDrawable(R.drawable.ic_share_qrcode));
        oks.setCustomerLogo(qrcode, "下载二维码", new QrCodeClickListener(handlerRef, what, info));
        String urlT = shareInfo.getUrl().replace("w", "m");
        oks.setTitle(shareInfo.getTitle());
        oks.setTitleUrl(urlT);
        oks.setText(shareInfo.getContent());
        oks.setImageUrl(shareInfo.getImgUrl() + "!100.100");
        oks.setUrl(shareInfo.getUrl());
        oks.setSite("选品狼");
        oks.setSiteUrl(urlT);
        // This menu is shown with the application context, not the activity as in share.
        oks.show(MApplication.getAppContext());
    }
}
