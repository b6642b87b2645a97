/*
 * A ProgressBar whose only addition is a method that hides it.
 */
package com.zallaren.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The spinner of the load-state views and the loading dialog.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops and hides the spinner.
     */
    public void stopLoading() {
        // GONE also takes the spinner out of layout; nothing here shows it again.
        setVisibility(View.GONE);
    }
}
