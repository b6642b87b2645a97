/*
 * Long-click listener for one adapter row. It calls the adapter's long-click listener with a null
 * parent, the view, the list index and id 0, then consumes the event.
 */
package com.zallaren.base.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

	final HeaderFooterRecyclerAdapter owner;
	final int position;

	ItemLongClickListener(HeaderFooterRecyclerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.itemLongClickListener.onItemLongClick(null, v, position, 0);
		return true;
	}
}
