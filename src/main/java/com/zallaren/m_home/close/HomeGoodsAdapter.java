/*
 * List adapter for home goods rows that gives each new row a HomeGoodsViewHolder built from the
 * activity and the compactMode flag.
 */
package com.zallaren.m_home.close;

import android.app.Activity;

import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;

import java.util.List;

/**
 * 首页列表
 */
public class HomeGoodsAdapter extends ListBaseAdapter {

	boolean compactMode = false;

	public HomeGoodsAdapter(Activity activity, List dataList, boolean compactMode) {
		super(activity, dataList);
		this.compactMode = compactMode;
	}

	@Override
	public BaseViewHolder getHolder(Activity activity) {
		return new HomeGoodsViewHolder(activity, compactMode);
	}

	/**
	 * The no-argument overload returns null; rows come from the Activity overload.
	 */
	@Override
	public BaseViewHolder getHolder() {
		return null;
	}
}
