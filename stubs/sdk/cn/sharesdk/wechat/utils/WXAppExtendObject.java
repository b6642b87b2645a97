// Stand-in for the ShareSDK share SDK (WeChat app-extend content), written for this project from
// how the app calls it. It sends nothing anywhere: no network, no other app, no account.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
