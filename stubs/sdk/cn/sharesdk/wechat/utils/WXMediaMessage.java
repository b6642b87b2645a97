// Stand-in for the ShareSDK share SDK (WeChat message), written for this project from how the app
// calls it. It sends nothing anywhere: no network, no other app, no account.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public IMediaObject mediaObject;

    /** The kinds of content a message can carry. */
    public interface IMediaObject {
    }
}
