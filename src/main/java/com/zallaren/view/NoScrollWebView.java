/*
 * Lets a WebView show its whole page inside a scrolling parent by replacing the parent's height
 * limit with an AT_MOST spec of the largest size.
 */
package com.zallaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that takes the full height of its page and leaves scrolling to the page that holds it.
 */
public class NoScrollWebView extends WebView {

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry, so the whole page is laid out.
        int fullHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The incoming height spec is ignored, so even a fixed layout height grows to fit the
        // page.
        super.onMeasure(widthMeasureSpec, fullHeightSpec);
    }
}
