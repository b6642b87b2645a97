// Stand-in for the WeChat SDK, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no WeChat app, no account.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
    public String filePath;
}
