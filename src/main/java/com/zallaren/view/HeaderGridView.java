/*
 * Shows header views above a grid by wrapping the caller's adapter in HeaderAdapter, which is
 * always the adapter the GridView holds. Each header takes one row of columns() cells. The first
 * cell holds the header and is laid out across the grid's full width, the rest are invisible
 * fillers matching its height, and the caller's items follow after all header rows. headers and
 * selectable are parallel lists kept at the same indices. Changes in the wrapped adapter reach the
 * grid through HeaderAdapter's observer, while header edits notify the grid directly.
 */
package com.zallaren.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items; each header takes a whole row.
 */
public class HeaderGridView extends GridView {

    /**
     * Same size and order as selectable, so an index names the same header in both lists.
     */
    private final List<View> headers = new ArrayList<>();
    private final List<Boolean> selectable = new ArrayList<>();
    private ListAdapter itemAdapter;
    private final HeaderAdapter headerAdapter = new HeaderAdapter();

    public HeaderGridView(Context context) {
        this(context, null);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A header is wider than the cell that holds it.
        setClipChildren(false);
    }

    public void addHeaderView(View view) {
        addHeaderView(view, null, true);
    }

    /**
     * isSelectable is read by HeaderAdapter.isEnabled for the header's first cell; the filler
     * cells in its row are never enabled.
     */
    public void addHeaderView(View view, Object data, boolean isSelectable) {
        headers.add(view);
        selectable.add(isSelectable);
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Removes from both lists at the same index so they stay aligned; returns false if the view
     * was never added.
     */
    public boolean removeHeaderView(View view) {
        int index = headers.indexOf(view);
        if (index < 0) return false;
        headers.remove(index);
        selectable.remove(index);
        headerAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches from the previous adapter so its changes no longer refresh this grid.
        if (itemAdapter != null) itemAdapter.unregisterDataSetObserver(headerAdapter.observer);
        itemAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(headerAdapter.observer);
        // The grid always gets the wrapper, even when adapter is null, so headers still show when
        // there are no items.
        super.setAdapter(headerAdapter);
    }

    /**
     * Clamped to at least 1 so the header cell arithmetic below never multiplies or divides by
     * zero or a negative count.
     */
    private int columns() {
        return Math.max(1, getNumColumns());
    }

    /**
     * Puts each header in the first cell of its own row, stretched to the grid's width, with
     * empty cells after it; the wrapped adapter's items follow. Positions given to listeners
     * count those cells.
     */
    private class HeaderAdapter extends BaseAdapter {

        /**
         * setAdapter registers this on the wrapped adapter, so the wrapped adapter's changes are
         * reported as changes of the wrapper.
         */
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        @Override
        public int getCount() {
            // For example, 2 headers in 3 columns with 10 items give 2 * 3 + 10 = 16 positions.
            return headers.size() * columns() + (itemAdapter == null ? 0 : itemAdapter.getCount());
        }

        @Override
        public Object getItem(int position) {
            int cells = headers.size() * columns();
            // Header and filler cells have no item. With 6 header cells, position 7 maps to item 1
            // of the wrapped adapter.
            if (position < cells) return null;
            return itemAdapter.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headers.size() * columns();
            // -1 marks header and filler cells, which have no id.
            return position < cells ? -1 : itemAdapter.getItemId(position - cells);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Always false because the filler cells are never enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headers.size() * columns();
            if (position < cells) {
                // With 3 columns, position 3 is the first cell of header 1 and follows that
                // header's flag, while positions 4 and 5 are fillers and stay disabled.
                return position % columns() == 0 && selectable.get(position / columns());
            }
            return itemAdapter.isEnabled(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            // One more than the wrapped adapter's count; with no wrapped adapter this gives 2.
            return (itemAdapter == null ? 1 : itemAdapter.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headers.size() * columns();
            // Header and filler cells are left out of view recycling, so getView below builds a
            // new cell for each of them.
            if (position < cells) return IGNORE_ITEM_VIEW_TYPE;
            return itemAdapter.getItemViewType(position - cells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headers.size() * columns();
            if (position >= cells) {
                return itemAdapter.getView(position - cells, convertView, parent);
            }
            FullWidthCell cell = new FullWidthCell(parent.getContext());
            if (position % columns() == 0) {
                View header = headers.get(position / columns());
                // A view can have only one parent, so the header is detached from its earlier cell
                // before it is added to the new one.
                if (header.getParent() != null) ((ViewGroup) header.getParent()).removeView(header);
                cell.addView(header);
            } else {
                // Fillers keep their space but draw nothing. Their sibling gives them the header's
                // height, so the row's cells are equally tall.
                cell.setVisibility(View.INVISIBLE);
                cell.sibling = headers.get(position / columns());
            }
            return cell;
        }
    }

    /**
     * A cell that measures its child at the grid's full width; an empty cell takes the height of
     * the header in its row.
     */
    private class FullWidthCell extends FrameLayout {

        /**
         * Set to the row's header when the cell is a filler; stays null for the cell that holds
         * the header.
         */
        View sibling;

        FullWidthCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's content width; a grid 400 wide with 10 padding on each side gives 380.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            int fullWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            super.onMeasure(fullWidth, heightMeasureSpec);
            if (sibling != null) {
                // A filler copies its header's measured height.
                setMeasuredDimension(getMeasuredWidth(), sibling.getMeasuredHeight());
            }
            // The grid is told the cell is only as wide as its column, while the child was
            // measured at the full content width.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Each child is laid out at full content width from the cell's left edge, which sits
            // at the start of the first column.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).layout(0, 0, width, bottom - top);
            }
        }
    }
}
