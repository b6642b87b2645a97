/*
 * Receives a chosen SKU and opens order confirmation for the prize row selected earlier, passing
 * that row's details with a fixed quantity of one and a price of zero.
 */
package com.zallaren.m_mine.shop;

import android.content.Intent;

import app.callback.GoodsSkuCallback;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.shopping.ConfirmGoodsOrderActivity;

class DolePrizeSkuListener implements GoodsSkuCallback {

	final DolePrizeListActivity activity;

	DolePrizeSkuListener(DolePrizeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSku(GoodsSKU sku, int num) {
		// Skips when the list is empty or no row has been selected (-1); num is not used.
		if (activity.items.size() > 0 && activity.selectedPosition != -1) {
			GoodsDetailsInfo details = (GoodsDetailsInfo) activity.items.get(activity.selectedPosition);
			details.setGoodsSKU(sku);
			details.setPurchaseNumber(1);
			details.setPrice(0.0);
			Intent intent = new Intent(activity, ConfirmGoodsOrderActivity.class);
			intent.putExtra("PUT_GODDS_DOLEPRIZE_GOODSINFO", details);
			activity.startActivity(intent);
		}
	}
}
