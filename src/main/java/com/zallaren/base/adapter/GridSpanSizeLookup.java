/*
 * Makes header and footer rows (view types 0 and 1) span every grid column, while item rows take
 * one column each.
 */
package com.zallaren.base.adapter;

import android.support.v7.widget.GridLayoutManager;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	final HeaderFooterRecyclerAdapter owner;
	final GridLayoutManager layoutManager;

	GridSpanSizeLookup(HeaderFooterRecyclerAdapter owner, GridLayoutManager layoutManager) {
		this.owner = owner;
		this.layoutManager = layoutManager;
	}

	@Override
	public int getSpanSize(int position) {
		return owner.getItemViewType(position) == 0 || owner.getItemViewType(position) == 1 ?
				layoutManager.getSpanCount() : 1;
	}
}
