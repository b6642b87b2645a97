// Stand-in for the ShareSDK share SDK (one-key share panel), written for this project from how the
// app calls it. It sends nothing anywhere: no network, no other app, no account.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

/**
 * Collects what the app would share. {@link #show} opens no panel, so nobody can pick an entry and
 * the custom entries' listeners are not called; nothing is shared.
 */
public class OnekeyShare {

    private String title;
    private String url;

    public void addHiddenPlatform(String platformName) {
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
        Log.i("ShareSDK-stand-in", "share panel not shown (stand-in): " + title + " " + url);
    }
}
