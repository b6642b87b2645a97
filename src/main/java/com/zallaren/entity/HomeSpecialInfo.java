/*
 * Pairs a list of product details with one base-info object; both fields stay null until set, so
 * callers must check before iterating.
 */
package com.zallaren.entity;

import java.util.ArrayList;

public class HomeSpecialInfo {
	private ArrayList<GoodsDetailsInfo> GoodsInfo;
	private EnjoyOnSaleInfo BaseInfo;
	public ArrayList<GoodsDetailsInfo> getGoodsInfo() {
		return GoodsInfo;
	}
	public EnjoyOnSaleInfo getBaseInfo() {
		return BaseInfo;
	}
	public void setGoodsInfo(ArrayList<GoodsDetailsInfo> goodsInfo) {
		GoodsInfo = goodsInfo;
	}
	public void setBaseInfo(EnjoyOnSaleInfo baseInfo) {
		BaseInfo = baseInfo;
	}
}
