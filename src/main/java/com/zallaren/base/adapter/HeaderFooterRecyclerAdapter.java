/*
 * RecyclerView adapter that wraps a list with an optional header view at position 0 and an
 * optional footer view at the last position. View type 0 is the header, 1 the footer and 2 an
 * item, and getItemCount and getItemViewType agree on this layout. onCreateViewHolder wraps header
 * and footer views in plain holders. onBindViewHolder maps a layout position back to a list index,
 * calls the subclass's bindViewHolder and attaches click listeners. Subclasses supply
 * createItemViewHolder and bindViewHolder.
 */
package com.zallaren.base.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by ItemClickListener when a row is tapped; while null, taps do nothing.
     */
    public ItemClickCallback itemClickListener;
    /**
     * A row gets a long-click listener only if this is set when the row is bound.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener;
    protected ArrayList<T> items;
    private View header;
    private View footer;

    public HeaderFooterRecyclerAdapter(List<T> itemList) {
        // The cast needs an ArrayList; any other List type throws ClassCastException. The caller's
        // list itself is kept, so later changes to it show up here.
        items = (ArrayList<T>) itemList;
    }

    public void setHeader(View header) {
        this.header = header;
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        // E.g. 5 items with header and footer give 7 positions: header 0, items 1 to 5, footer 6.
        if (header == null && this.footer == null) {
            return items.size();
        } else if (header == null && this.footer != null) {
            return items.size() + 1;
        } else if (header != null && this.footer == null) {
            return items.size() + 1;
        } else {
            return items.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With neither header nor footer, every position is an item, position 0 included.
        if (this.header == null && this.footer == null) {
            return 2;
        } else if (position == 0 && this.header != null) {
            return 0;
        } else if (position == this.getItemCount() - 1 && this.footer != null) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // suppress if we are binding a header or footer view
        if (this.getItemViewType(position) == 0 || this.getItemViewType(position) == 1) return;

        // dynamically check the position
        int pos = getPositionInData(holder);

        // now bind the proper view
        T item = items.get(pos);
        // pos is the layout position less one when a header exists, so with a header, position 3
        // binds items.get(2).
        bindViewHolder(holder, pos, item);
        // A new listener per bind captures pos and item, so a recycled view reports its latest
        // binding.
        holder.itemView.setOnClickListener(new ItemClickListener(this, pos, item));
        if (this.itemLongClickListener != null)
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, pos));
    }

    public abstract void bindViewHolder(RecyclerView.ViewHolder viewHolder, int pos, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // setup the header or footer
        if (this.header != null && viewType == 0) {
            // set it as the custom view
            return new HeaderFooterViewHolder(this.header);
        } else if (this.footer != null && viewType == 1) {
            // set it as the custom view
            return new HeaderFooterViewHolder(this.footer);
        }
        // if none headers or footers match create the regular item
        return createItemViewHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup, and only the one present when the adapter
        // attaches.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager m = (GridLayoutManager) manager;
            m.setSpanSizeLookup(new GridSpanSizeLookup(this, m));
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);

        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) params;
            // In a staggered grid, only the view at layout position 0 is made full-span; every
            // other view, the footer included, is set to single span.
            lp.setFullSpan(viewHolder.getLayoutPosition() == 0);
        }
    }

    public void setItemClickListener(ItemClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void addFooter(View footer) {
        // A second footer is ignored while one is set; removeFooter must come first.
        if (this.footer != null)
            return;

        this.footer = footer;
        // A footer with no layout params gets full width and wrap-content height.
        if (this.footer.getLayoutParams() == null) {
            this.footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // getItemCount already counts the new footer, so this is its index; e.g. 5 items plus a
        // header and footer give index 6.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooter() {
        if (this.footer != null) {
            this.footer = null;
            // Does nothing when no footer is set.
            this.notifyDataSetChanged();
        }
    }

    public int getPositionInData(RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getLayoutPosition();
        // decide how much to adjust it
        if (this.header != null) pos--;
        // With a header, layout position 1 maps to index 0; without one, positions map directly.
        return pos;
    }

    /**
     * Tap callback; the adapter stores it raw, so item is passed unchecked.
     */
    public interface ItemClickCallback<T> {
        void onItemClick(int p, T item);
    }

    /**
     * Plain holder for header and footer views; onBindViewHolder never binds data to them.
     */
    public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
