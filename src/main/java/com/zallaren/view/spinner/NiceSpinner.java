/*
 * Keeps its items in one list shared with an ArrayAdapter, which feeds a modal ListPopupWindow
 * anchored to this view. A tap on the view toggles the list. A row tap comes back through
 * choose(), which records the index, shows the item's text and closes the list, and only then
 * calls the user's listener. selectedIndex is -1 while there are no items.
 */
package com.zallaren.view.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner drawn as a text view: it shows the chosen item (through its toString) and, when
 * tapped, drops down the list of all items. Choosing one shows it and tells the item click
 * listener, whose position is the item's index in the data source.
 */
public class NiceSpinner extends TextView {

    /**
     * Handed to the adapter as its backing list, so it is cleared and refilled in place, never
     * replaced.
     */
    private final List<Object> items = new ArrayList<Object>();
    private final ArrayAdapter<Object> dropDownAdapter;
    private final ListPopupWindow dropDown;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * -1 means nothing is chosen; any other value is an index into items.
     */
    private int selectedIndex = -1;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // simple_list_item_1 renders each item through its toString, matching the text the spinner
        // shows.
        dropDownAdapter = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, items);
        dropDown = new ListPopupWindow(context);
        dropDown.setAdapter(dropDownAdapter);
        dropDown.setAnchorView(this);
        // Modal, so the popup takes focus and a touch outside it closes it instead of reaching the
        // views beneath.
        dropDown.setModal(true);
        dropDown.setOnItemClickListener(new DropDownItemClickListener(this));
        setOnClickListener(new DropDownToggleListener(this));
    }

    /**
     * Replaces the items; the first one is shown as chosen.
     */
    public <T> void setDataSource(List<T> dataSource) {
        // Clearing and adding keeps the adapter on the same list; notifyDataSetChanged then
        // redraws an open drop-down. A null list throws from addAll after the old items are gone.
        items.clear();
        items.addAll(dataSource);
        dropDownAdapter.notifyDataSetChanged();
        // Three items give index 0 and the first item's text; an empty list gives -1 and blank
        // text. The item listener is not called for this default choice.
        selectedIndex = items.isEmpty() ? -1 : 0;
        setText(items.isEmpty() ? "" : String.valueOf(items.get(0)));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    final void toggleDropDown() {
        if (dropDown.isShowing()) {
            dropDown.dismiss();
        } else if (!items.isEmpty()) {
            dropDown.show();
            // The list view exists only once the popup is shown, hence the null check.
            // setSelection brings the chosen row into view.
            if (selectedIndex >= 0 && dropDown.getListView() != null) {
                dropDown.getListView().setSelection(selectedIndex);
            }
        }
    }

    final void choose(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        // position comes straight from the adapter, so it is a valid index as long as items has
        // not changed.
        setText(String.valueOf(items.get(position)));
        dropDown.dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
