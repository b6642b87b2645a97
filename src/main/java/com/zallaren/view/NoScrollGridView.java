/*
 * Lets a grid show every row inside a scrolling parent by replacing the parent's height limit with
 * an AT_MOST spec of the largest size.
 */
package com.zallaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that takes the full height of its items and leaves scrolling to the page that holds it.
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry, so every row is laid out.
        int fullHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The incoming height spec is ignored, so even a fixed layout height grows to fit every
        // row.
        super.onMeasure(widthMeasureSpec, fullHeightSpec);
    }
}
