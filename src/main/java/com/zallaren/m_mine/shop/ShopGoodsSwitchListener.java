/*
 * Reacts to the auto-sale switch. Turning it off sends updateAutoSale(1, false) at once; turning
 * it on first asks in a dialog whether goods not yet on sale should also be put on sale.
 */
package com.zallaren.m_mine.shop;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.zallaren.utils.DialogUtils;

class ShopGoodsSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final ShopGoodsManagerActivity activity;

	ShopGoodsSwitchListener(ShopGoodsManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean i) {
		if (i) {
			DialogUtils.showCustomDialog(activity, "是否将未上架的商品上架？", "对以后新上架的商品不会有影响", "不上架", "上架全部商品", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// Both dialog buttons pass 0; the second argument is false here and true for
					// the button that puts all goods on sale.
					activity.updateAutoSale(0, false);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					activity.updateAutoSale(0, true);
				}
			});
		} else {
			activity.updateAutoSale(1, false);
		}
	}
}
