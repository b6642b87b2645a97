/*
 * Holds one entry of a user's money flow. It keeps ids, state, type, category, amount, balance, a
 * code, explanation text, creation time and IP, and separate add and out type codes. It is a plain
 * bean with no logic. Unlike UserShopInfo, it does not implement Serializable, so it cannot be
 * passed where Java serialization is required.
 */
package com.zallaren.entity;

/**
 * 用户流水
 *
 */
public class UserStream {
	private int USID;
	private int UserID;
	private int State;
	private int Type;
	private int Cate;
	/**
	 * Money is a double while Balance below is an int, so a fractional balance cannot be held in
	 * this object.
	 */
	private double Money;
	private int Balance;
	private String CreateAt;
	private String CreateIP;
	private String Code;
	private String Explan;
	/**
	 * AddType and OutType are separate fields; nothing here ties either one to Type or Cate.
	 */
	private int AddType;
	private int OutType;
	public int getAddType() {
		return AddType;
	}
	public int getBalance() {
		return Balance;
	}
	public int getCate() {
		return Cate;
	}
	public String getCode() {
		return Code;
	}
	public String getCreateAt() {
		return CreateAt;
	}
	public String getCreateIP() {
		return CreateIP;
	}
	public String getExplan() {
		return Explan;
	}
	public double getMoney() {
		return Money;
	}
	public int getOutType() {
		return OutType;
	}
	public int getState() {
		return State;
	}
	public int getType() {
		return Type;
	}
	public int getUSID() {
		return USID;
	}
	public int getUserID() {
		return UserID;
	}
	public void setAddType(int addType) {
		AddType = addType;
	}
	public void setBalance(int balance) {
		Balance = balance;
	}
	public void setCate(int cate) {
		Cate = cate;
	}
	public void setCode(String code) {
		Code = code;
	}
	public void setCreateAt(String createAt) {
		CreateAt = createAt;
	}
	public void setCreateIP(String createIP) {
		CreateIP = createIP;
	}
	public void setExplan(String explan) {
		Explan = explan;
	}
	public void setMoney(double money) {
		Money = money;
	}
	public void setOutType(int outType) {
		OutType = outType;
	}
	public void setState(int state) {
		State = state;
	}
	public void setType(int type) {
		Type = type;
	}
	public void setUSID(int uSID) {
		USID = uSID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
}
