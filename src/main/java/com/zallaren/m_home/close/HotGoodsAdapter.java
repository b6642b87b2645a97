/*
 * List adapter that gives each row a HotGoodsViewHolder built from the activity; its no-argument
 * getHolder returns null.
 */
package com.zallaren.m_home.close;

import android.app.Activity;

import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;

import java.util.List;

public class HotGoodsAdapter extends ListBaseAdapter{

	public HotGoodsAdapter(Activity activity, List dataList) {
		super(activity, dataList);
	}

	@Override
	public BaseViewHolder getHolder(Activity activity) {
		return new HotGoodsViewHolder(activity);
	}

	@Override
	public BaseViewHolder getHolder() {
		return null;
	}
}
