/*
 * Handles a tap on a prize row by storing that row's state on the owning activity and then
 * requesting the SKU data of its goods for the current user.
 */
package com.zallaren.m_mine.shop;

import android.view.View;

import com.zallaren.entity.GoodsBase;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.utils.HttpUtils;

class DolePrizeItemClickListener implements View.OnClickListener {

	final DolePrizeListActivity.DolePrizeHolder holder;

	DolePrizeItemClickListener(DolePrizeListActivity.DolePrizeHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// DolePrizeSkuListener later reads this position to pick the item, so it must be set
		// before the request goes out.
		holder.activity.selectedPosition = holder.getPosition();
		holder.activity.goods = new GoodsBase();
		holder.activity.goods.setPrice(holder.getData().getPrice());
		holder.activity.goods.setImage(holder.getData().getImage());
		HttpUtils.showLoading(holder.activity);
		GoodsRequests.getGoodsSku("api/Goods/GetByGoodsSKU?goodsId=" + holder.getData().getGoodsID() + "&userId=" + holder.activity.getUserId(), holder.activity.handler, 133, holder.activity.toString());
	}
}
