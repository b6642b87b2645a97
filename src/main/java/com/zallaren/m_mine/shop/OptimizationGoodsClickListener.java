/*
 * Opens OptimizationOnlyGoodsActivity for the goods bound when this listener was built, passing
 * its goods id under PUT_GOODSID_CODE. The adapter's fragment supplies both the context for the
 * intent and the call that starts it.
 */
package com.zallaren.m_mine.shop;

import android.content.Intent;
import android.view.View;

import com.zallaren.entity.GoodsBase;
import com.zallaren.m_discovery.optimization.OptimizationOnlyGoodsActivity;

class OptimizationGoodsClickListener implements View.OnClickListener {

	final ShopGoodsItemFragment.ShopGoodsAdapter holder;
	final GoodsBase goods;

	OptimizationGoodsClickListener(ShopGoodsItemFragment.ShopGoodsAdapter holder, GoodsBase goods) {
		this.holder = holder;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.fragment.getActivity(), OptimizationOnlyGoodsActivity.class);
		intent.putExtra("PUT_GOODSID_CODE", goods.getGoodsID());
		holder.fragment.startActivity(intent);
	}
}
