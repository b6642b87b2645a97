/*
 * Lets a RecyclerView sit inside a scrolling parent by turning off nested scrolling and replacing
 * every height constraint with an effectively unbounded one.
 */
package com.zallaren.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that does not scroll itself: it is measured to the full height of its items, so
 * it can sit inside a scrolling parent (such as a list header) and show every row.
 */
public class NoScrollRecyclerView extends RecyclerView {

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The parent does the scrolling.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An unbounded AT_MOST height lets the layout manager lay out all of its rows.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
