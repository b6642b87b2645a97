package com.zallaren.m_mine.shop;

import android.view.View;

import com.zallaren.entity.GoodsBase;

/**
 * Item tap that passes the goods id and the adapter's flag to the fragment.
 */
class ShopGoodsItemClickListener implements View.OnClickListener {

	final ShopGoodsItemFragment.ShopGoodsAdapter holder;
	final GoodsBase goods;

	ShopGoodsItemClickListener(ShopGoodsItemFragment.ShopGoodsAdapter holder, GoodsBase goods) {
		this.holder = holder;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		// Posts the goods id with the adapter's flag through the fragment.
		holder.fragment.postGoodsFlag(goods.getGoodsID(), holder.flag);
	}
}
