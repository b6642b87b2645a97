/*
 * Click listener for one adapter row. It passes the list index and item captured at bind time to
 * the adapter's click callback, if one is set when the click happens.
 */
package com.zallaren.base.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final HeaderFooterRecyclerAdapter owner;
	final int position;
	final Object item;

	ItemClickListener(HeaderFooterRecyclerAdapter owner, int position, Object item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		if (owner.itemClickListener != null) owner.itemClickListener.onItemClick(position, item);
	}
}
