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
		// access$3900 is called with the fragment, goods id and adapter flag.
		ShopGoodsItemFragment.access$3900(holder.fragment, goods.getGoodsID(), holder.flag);
	}
}
