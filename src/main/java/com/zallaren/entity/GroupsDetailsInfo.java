/*
 * Extends the shared product detail with a product-and-group object and the list of group records
 * shown for it.
 */
package com.zallaren.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团商品详情信息
 */
public class GroupsDetailsInfo extends GoodsBasicDetailInfo {
	private GoodsDetailsInfo GoodsAndPin;
	private List<GroupsRecordInfo> PinTuanRecord;
	
	public GoodsDetailsInfo getGoodsAndPin() {
		return GoodsAndPin;
	}
	public List<GroupsRecordInfo> getPinTuanRecord() {
		// Never returns null, but an unset list yields a fresh empty list each call, so adding to
		// the result stores nothing in this object.
		return PinTuanRecord==null?new ArrayList<GroupsRecordInfo>():PinTuanRecord;
	}
	public void setGoodsAndPin(GoodsDetailsInfo goodsAndPin) {
		GoodsAndPin = goodsAndPin;
	}
	public void setPinTuanRecord(List<GroupsRecordInfo> pinTuanRecord) {
		PinTuanRecord = pinTuanRecord;
	}
	
	

}
