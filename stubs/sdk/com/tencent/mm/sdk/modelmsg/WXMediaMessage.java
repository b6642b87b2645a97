// Stand-in for the WeChat SDK, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no WeChat app, no account.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String description;
    public IMediaObject mediaObject;

    /** The kinds of content a message can carry. */
    public interface IMediaObject {
    }
}
