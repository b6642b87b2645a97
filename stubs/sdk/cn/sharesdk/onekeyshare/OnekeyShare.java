// Stand-in for the ShareSDK share SDK (one-key share panel), written for this project from how the
// app calls it. It sends nothing anywhere: no network, no other app, no account.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what the app would share. {@link #show} opens a plain panel listing the app's own
 * entries (copy link, QR code, ...); picking one calls that entry's listener, as the real panel
 * would. Nothing is shared anywhere.
 */
public class OnekeyShare {

    private String title;
    private String url;
    private final List<String> labels = new ArrayList<>();
    private final List<View.OnClickListener> listeners = new ArrayList<>();

    public void addHiddenPlatform(String platformName) {
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        labels.add(label);
        listeners.add(listener);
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
        Log.i("ShareSDK-stand-in", "share panel (stand-in): " + title + " " + url);
        if (labels.isEmpty()) return;
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(labels.toArray(new String[0]), new EntryClick(new View(context))).show();
    }

    /** Picking an entry of the panel calls its listener. */
    private final class EntryClick implements DialogInterface.OnClickListener {
        final View view;

        EntryClick(View view) {
            this.view = view;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            listeners.get(which).onClick(view);
        }
    }
}
