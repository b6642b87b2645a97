/*
 * Gives the items of a two-column grid full outer spacing and half spacing toward the other
 * column. When withHeader is set, the first adapter item is treated as a header with no spacing at
 * all.
 */
package com.zallaren.utils.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean withHeader = false; //是否有头

    public GridSpacingDecoration(int spacing, boolean withHeader) {
        this.spacing = spacing;
        this.withHeader = withHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        outRect.top = 0;
        // With a header, positions shift by one, so the header becomes 1 and the top row is
        // shifted positions 2 and 3. Example with spacing 20 and no header: item 0 gets left 20,
        // right 10 and top 20, while item 2 gets no top.
        int pos = withHeader ? (parent.getChildPosition(view) + 1) : parent.getChildPosition(view);
        int border = withHeader ? 4 : 2;
        if (pos < border) {
            outRect.top = spacing;
        }
        if (pos % 2 == 0) {
            outRect.right = spacing / 2;
            outRect.left = spacing;
        } else  {
            outRect.right = spacing;
            outRect.left = outRect.right / 2;
        }
        if (withHeader && (pos == 1)) {
            outRect.right = 0;
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.top = 0;
        }
    }
}
