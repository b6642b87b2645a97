/*
 * Builds a focusable popup from a layout and posts its own show to the activity's decor view, so
 * the show runs after the window can host it. run() shows it only while the activity is alive and
 * attached. close() cancels a show that is still pending and dismisses on the UI thread.
 */
package com.zallaren.view.loading;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallaren.m.R;

/**
 * A modal spinner with a message over the given activity; it shows itself once the activity's
 * window is laid out, and close() takes it away.
 */
public class LoadingDialog extends PopupWindow implements Runnable {

    private final Activity activity;
    private final TextView messageText;

    public LoadingDialog(Activity activity) {
        // The last argument makes the popup focusable, so it takes key and touch input while
        // shown.
        super(View.inflate(activity, R.layout.dialog_loading, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        messageText = (TextView) getContentView().findViewById(R.id.txt_msg);
        // The show is posted rather than done at once: a popup shown before the decor view is
        // attached has no window token to attach to.
        activity.getWindow().getDecorView().post(this);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    @Override
    public void run() {
        // If the activity is finishing or its window is not attached yet, nothing is shown and no
        // retry is posted, so the popup never appears.
        if (!activity.isFinishing() && activity.getWindow().getDecorView().getWindowToken() != null) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public void close() {
        // Network callbacks (GoodsDetailCallback, ...) close it from OkHttp's thread; the window is
        // taken away on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing the pending post stops a show that would otherwise land after close(),
                // e.g. when close comes before the first layout.
                activity.getWindow().getDecorView().removeCallbacks(LoadingDialog.this);
                // With this guard, close() does nothing harmful when called twice or before the
                // popup ever showed.
                if (isShowing()) dismiss();
            }
        });
    }
}
