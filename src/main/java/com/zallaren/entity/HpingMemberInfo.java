/*
 * Bundles a product, a second product detail kept as Lucky, a list of orders, a list of users and
 * a millisecond time into one serializable holder. It has no logic; setters store the given list
 * references as passed, and every field is null or 0 until set.
 */
package com.zallaren.entity;

import java.io.Serializable;
import java.util.List;

public class HpingMemberInfo implements Serializable {
	private GoodsDetailsInfo Goods;

	private List<OrderInfo> List_order;

	private List<UserInfo> List_order_user;

	private GoodsDetailsInfo Lucky;

	/**
	 * A long, so millisecond values beyond the int range fit here.
	 */
	private long OpenMillisecondTime;

	public GoodsDetailsInfo getGoods() {
		return Goods;
	}

	public List<OrderInfo> getList_order() {
		return List_order;
	}

	public List<UserInfo> getList_order_user() {
		return List_order_user;
	}

	public GoodsDetailsInfo getLucky() {
		return Lucky;
	}

	public long getOpenMillisecondTime() {
		return OpenMillisecondTime;
	}

	public void setGoods(GoodsDetailsInfo goods) {
		Goods = goods;
	}

	public void setList_order(List<OrderInfo> list_order) {
		List_order = list_order;
	}

	public void setList_order_user(List<UserInfo> list_order_user) {
		List_order_user = list_order_user;
	}

	public void setLucky(GoodsDetailsInfo lucky) {
		Lucky = lucky;
	}

	public void setOpenMillisecondTime(long openMillisecondTime) {
		OpenMillisecondTime = openMillisecondTime;
	}

}
