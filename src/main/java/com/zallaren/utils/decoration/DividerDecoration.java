/*
 * Draws a drawable line after each visible RecyclerView child and reserves room for it.
 * Orientation 1 puts the line below each child, across the list's padded width. Orientation 0 puts
 * it to the right of each child, across the padded height. The drawable is either a default
 * resource or one passed in, and its intrinsic height or width sets the line thickness.
 * getItemOffsets and onDraw both branch on the same orientation field, so the space they reserve
 * and the line they draw stay in step.
 */
package com.zallaren.utils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallaren.m.R;

/**
 * 列表分隔线，方向 0 为横向，1 为纵向
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private Drawable divider;
    private int orientation;

    public DividerDecoration(Context context, int orientation) {
        this.context = context;
        divider = this.context.getResources().getDrawable(R.drawable.shape_linear_decoration);
        // setOrientation runs after the drawable is loaded, so an invalid orientation throws only
        // after the resource lookup has happened.
        setOrientation(orientation);
    }

    public DividerDecoration(Context context, int resource, int orientation) {
        this.context = context;
        divider = this.context.getResources().getDrawable(resource);
        setOrientation(orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only 1 reserves bottom space, and every other value reserves right space. Example: a
        // drawable 2 px tall with orientation 1 gives each item a 2 px bottom offset.
        if (orientation == 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            drawHorizontal(c, parent, state);
        } else {
            drawVertical(c, parent, state);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, so it sits past the margin and not
            // over it.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

        }
    }

    public void setOrientation(int orientation) {
        // Anything but 0 and 1 is rejected here. That lets getItemOffsets treat "not 1" as 0 and
        // onDraw treat "not 0" as 1 without disagreeing.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
