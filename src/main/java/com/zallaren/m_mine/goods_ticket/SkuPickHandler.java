/*
 * Receives the SKU picked in the CashingAreaActivity popup and starts the order confirmation
 * screen. The goods sent are the row recorded in selectedPosition, with the SKU attached.
 */
package com.zallaren.m_mine.goods_ticket;

import android.content.Intent;

import app.callback.GoodsSkuCallback;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.shopping.ConfirmGoodsOrderActivity;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;

class SkuPickHandler implements GoodsSkuCallback {

	final CashingAreaActivity activity;
	SkuPickHandler(CashingAreaActivity activity){
		this.activity=activity;
	}
		@Override
		public void onSku(GoodsSKU goodsSKU, int goodsNum) {
			// The checks run in a fixed order: too few vouchers shows a toast, while an empty list
			// or an unpicked row returns silently.
			if(UserManager.getInstance().getUser().ticketCount<1){
				ToastUtil.show("实物券不足");
				return;
			}
			if (activity.items.size()<=0)
				return;
			if(activity.selectedPosition==-1)return;
			GoodsDetailsInfo data = activity.items.get( activity.selectedPosition);
			data.setGoodsSKU(goodsSKU);
			// The quantity is fixed at 1 whatever goodsNum holds, and the price is set to 0 on the
			// shared list entity before it goes in the intent.
			data.setPurchaseNumber(1);
			data.setPrice(0);
			Intent intent = new Intent(activity,
					ConfirmGoodsOrderActivity.class);
			intent.putExtra(
					"PUT_GODDS_CASHINGAREA_GOODSINFO",
					data);
			activity.startActivity(intent);
		}
	}
