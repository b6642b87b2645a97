// Stand-in for the ShareSDK share SDK, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no other app, no account.
package cn.sharesdk.framework;

import android.util.Log;

public abstract class Platform {

    private final String name;

    protected Platform(String name) {
        this.name = name;
    }

    /**
     * Takes the share and drops it: nothing is posted. The app sets no listener on the platform,
     * so there is no callback to make.
     */
    public void share(ShareParams params) {
        Log.i("ShareSDK-stand-in", "share to " + name + " not sent (stand-in)");
    }

    /** What is to be shared. The values are held only by this object. */
    public static class ShareParams {
        private String text;
        private String imageUrl;

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
