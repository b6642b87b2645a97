/*
 * Keeps two lists of product details, a cart and a lucky list, each created on first use. addCart
 * merges an item into a line with the same goods and SKU ids by adding purchase counts, otherwise
 * inserts it at the front; addLucky inserts at the front unless an entry with an equal number
 * exists. The setters copy items into the internal lists.
 */
package com.zallaren.entity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartModel {
	private List<GoodsDetailsInfo> carts;
	private List<GoodsDetailsInfo> luckys;

	public void addCart(GoodsDetailsInfo info) {
		if (info!=null) {
			if (carts==null) {
				carts = new ArrayList<GoodsDetailsInfo>();
			}
			if (carts.size()>0) {
				for (int i = 0; i < carts.size(); i++) {
					GoodsDetailsInfo cart = carts.get(i);
					// Example: a line with goods 5, SKU 2, count 1 plus an added item with goods
					// 5, SKU 2, count 3 becomes count 4, and the added object itself is not
					// stored.
					if (cart.getGoodsID() == info.getGoodsID() && cart.getGoodsSKU().getSkuID() == info.getGoodsSKU().getSkuID()) {
						cart.setPurchaseNumber(cart.getPurchaseNumber() + info.getPurchaseNumber());
						return;
					}
				}
			}
			carts.add(0, info);
		}
	}
	public void addLucky(GoodsDetailsInfo info) {
		if (info!=null) {
			if (luckys==null) {
				luckys = new ArrayList<GoodsDetailsInfo>();
			}
			boolean isme = true;
			for (int i = 0; i < luckys.size(); i++) {
				// The loop keeps scanning after a match; it only decides whether to insert.
				if (info.getNumber().equals(luckys.get(i).getNumber())) {
					isme = false;
				}
			}
			if (isme) {
				luckys.add(0, info);
			}
		}
	}
	public List<GoodsDetailsInfo> getCarts() {
		if (carts==null) {
			carts = new ArrayList<GoodsDetailsInfo>();
		}
		return carts;
	}
	public List<GoodsDetailsInfo> getLuckys() {
		if (luckys==null) {
			luckys = new ArrayList<GoodsDetailsInfo>();
		}
		return luckys;
	}
	public void removeCart(GoodsDetailsInfo info) {
		if (info!=null) {
			if (carts!=null&&carts.size()>0) {
				// Which entry goes depends on GoodsDetailsInfo.equals, and only the first match is
				// removed.
				carts.remove(info);
			}
		}
	}
	public void removeLucky(GoodsDetailsInfo info) {
		if (info!=null) {
			if (luckys!=null&&luckys.size()>0) {
				luckys.remove(info);
			}
		}
	}
	public void setCarts(List<GoodsDetailsInfo> carts) {
		// A null argument is ignored and keeps the current items; an empty list clears them.
		if (carts!=null) {
			if (this.carts==null) {
				this.carts = new ArrayList<GoodsDetailsInfo>();
			}
			this.carts.clear();
			this.carts.addAll(carts);
		}
	}
	
	public void setLuckys(List<GoodsDetailsInfo> luckys) {
		if (luckys!=null) {
			if (this.luckys==null) {
				this.luckys = new ArrayList<GoodsDetailsInfo>();
			}
			this.luckys.clear();
			this.luckys.addAll(luckys);
		}
	}
}
