/*
 * Shared base for goods detail payloads. It holds an image list and a Goods object, and creates
 * the list lazily so that getGoodsImage never returns null.
 */
package com.zallaren.entity;

import java.util.ArrayList;
import java.util.List;

public class GoodsBasicDetailInfo {

	private List<GoodsImage> GoodsImage;
	private GoodsDetailsInfo Goods;

	/**
	 * The first call with a null list stores and returns a new empty ArrayList, so items added
	 * through the returned list are kept. Calling setGoodsImage(null) restores the lazy creation.
	 */
	public List<GoodsImage> getGoodsImage() {
        if (GoodsImage==null){
            GoodsImage=new ArrayList<>();
        }
		return GoodsImage;
	}

	public void setGoodsImage(List<GoodsImage> goodsImage) {
		GoodsImage = goodsImage;
	}

	public GoodsDetailsInfo getGoods() {
		return Goods;
	}

	public void setGoods(GoodsDetailsInfo goods) {
		Goods = goods;
	}

}
