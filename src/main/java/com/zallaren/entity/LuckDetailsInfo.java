/*
 * Extends the shared product detail with one extra product-detail object, null until set.
 */
package com.zallaren.entity;

public class LuckDetailsInfo extends GoodsBasicDetailInfo {
	private GoodsDetailsInfo GoodsAndLucky;

	public GoodsDetailsInfo getGoodsAndLucky() {
		return GoodsAndLucky;
	}

	public void setGoodsAndLucky(GoodsDetailsInfo goodsAndLucky) {
		GoodsAndLucky = goodsAndLucky;
	}
	
}
