/*
 * Holds one shop's record as a serializable bean. It keeps the owner and shop ids, the name, a
 * count, total and unbalanced money, image, QR code and icon addresses, an expiry date, an
 * auto-sale flag, and create/update times and IPs. All of these are plain fields reached through
 * getters and setters. Dates and times are kept as strings, so nothing here parses or checks them.
 * Only getIcon adds logic: it supplies a fixed fallback image when no icon is set.
 */
package com.zallaren.entity;

import com.zallaren.utils.StringUtils;

import java.io.Serializable;

/**
 * 商铺信息
 *
 */
public class UserShopInfo implements Serializable {
	private int UserID;
	private int ShopID;
	private String Name;
	private int Count;
	private double TotalMoney;
	/**
	 * UnBalanceMoney and TotalMoney are stored independently; nothing here keeps one within the
	 * other.
	 */
	private double UnBalanceMoney;
	private String Image;
	private String ExpireDate;
	/**
	 * Stored as an int code; this class does not define or check which values are allowed.
	 */
	private int AutoSale;
	private String Qrcode;
	private String CreateAt;
	private String UpdateAt;
	private String CreateIP;
	private String UpdateIP;
	/**
	 * Holds the raw value from setIcon; readers going through getIcon may see the fallback
	 * instead.
	 */
	private String Icon;
	private String codeImg;
	
	public int getAutoSale() {
		return AutoSale;
	}
	public String getCodeImg() {
		return codeImg;
	}
	public int getCount() {
		return Count;
	}
	public String getCreateAt() {
		return CreateAt;
	}
	public String getCreateIP() {
		return CreateIP;
	}
	public String getExpireDate() {
		return ExpireDate;
	}
	public String getIcon() {
		// The fallback is chosen by StringUtils.isEmpty, so an Icon that helper counts as empty
		// yields the fixed default address, while setIcon still stores the raw value unchanged.
		return StringUtils.isEmpty(Icon)?"http://img05.shop.example//images/bbfa6458-b67c-4659-8285-60ac56d1095d.jpg!100.100":Icon;
	}
	public String getImage() {
		return Image;
	}
	public String getName() {
		return Name;
	}
	public String getQrcode() {
		return Qrcode;
	}
	public int getShopID() {
		return ShopID;
	}
	public double getTotalMoney() {
		return TotalMoney;
	}
	public double getUnBalanceMoney() {
		return UnBalanceMoney;
	}
	public String getUpdateAt() {
		return UpdateAt;
	}
	public String getUpdateIP() {
		return UpdateIP;
	}
	public int getUserID() {
		return UserID;
	}
	public void setAutoSale(int autoSale) {
		AutoSale = autoSale;
	}
	public void setCodeImg(String codeImg) {
		this.codeImg = codeImg;
	}
	public void setCount(int count) {
		Count = count;
	}
	public void setCreateAt(String createAt) {
		CreateAt = createAt;
	}
	public void setCreateIP(String createIP) {
		CreateIP = createIP;
	}
	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public void setImage(String image) {
		Image = image;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setQrcode(String qrcode) {
		Qrcode = qrcode;
	}
	public void setShopID(int shopID) {
		ShopID = shopID;
	}
	public void setTotalMoney(double totalMoney) {
		TotalMoney = totalMoney;
	}
	public void setUnBalanceMoney(double unBalanceMoney) {
		UnBalanceMoney = unBalanceMoney;
	}
	public void setUpdateAt(String updateAt) {
		UpdateAt = updateAt;
	}
	public void setUpdateIP(String updateIP) {
		UpdateIP = updateIP;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
}
