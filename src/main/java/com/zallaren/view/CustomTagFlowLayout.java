/*
 * Lays children out left to right and wraps to a new line when the next child would pass the
 * available width, with an optional cap on the number of lines. onMeasure and onLayout each apply
 * the same wrapping rule. The first sizes the group from the spec width, and the second places
 * children using the real width, rebuilding the shared lines and lineHeights lists on every pass.
 * Margins come from MarginLayoutParams, which generateLayoutParams supplies for children inflated
 * from XML.
 */
package com.zallaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zallaren.m.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTagFlowLayout extends ViewGroup {

    private int maxLines = -1;//wrap_content时，最大显示行数
    /**
     * Rewritten during both measure and layout. It is a working counter, not a result read
     * elsewhere.
     */
    private int lineCount = 0;

    public CustomTagFlowLayout(Context context) {
        this(context, null);
    }

    public CustomTagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            // Attribute index 1 of FlowLayout. The default of -1 means no cap.
            maxLines = array.getInteger(1, -1);
        } finally {
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // wrap_content
        int width = 0;
        int height = 0;

        lineCount = 1;
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // Widths and heights include the margins, so the line maths works on the space each
            // child takes up.
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // For example, with a width of 100 and three children 40 wide and 20 tall, the first
            // two fill a line of 80. The third wraps, giving width 80 and height 40. With maxLines
            // 1, the wrap goes past the cap and breaks off with a height of 20.
            if (lineWidth + childWidth > sizeWidth) {
                height += lineHeight;
                // The finished line's height is added before the cap check, so when the loop
                // breaks, the last line has already been counted.
                if (maxLines == -1 || ++lineCount <= maxLines) {
                    lineWidth = childWidth;
                    lineHeight = childHeight;
                } else {
                    break;
                }
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            width = Math.max(width, lineWidth);
            // Only the final child adds the open line's height, so a break on the cap skips this
            // addition.
            if (i == cCount - 1)
                height += lineHeight;
        }

        setMeasuredDimension(
                (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);
    }

    private List<List<View>> lines = new ArrayList<List<View>>();
    private List<Integer> lineHeights = new ArrayList<Integer>();
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        lines.clear();
        lineHeights.clear();

        int width = getWidth();
        lineCount = 1;

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // A child added from code without MarginLayoutParams would fail this cast.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Layout repeats the wrapping rule from onMeasure using the real width. Children after
            // the line cap are laid out with empty bounds.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                if (maxLines != -1) {
                    lineCount++;
                    if (lineCount > maxLines) {
                        for (int k = i; k < cCount; k++)
                            getChildAt(k).layout(0, 0, 0, 0);
                        break;
                    }
                }
                lineHeights.add(lineHeight);
                lines.add(lineViews);
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }
        // The line still open when the loop ends is stored here, including the single line when no
        // wrap happened.
        lineHeights.add(lineHeight);
        lines.add(lineViews);
        int left = 0;
        int top = 0;
        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // A GONE child is still grouped into a line above, but it is not placed and does
                // not move the x position.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = 0;
            top += lineHeight;
        }
    }

    /**
     * 与当前ViewGroup对应的LayoutParams
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
