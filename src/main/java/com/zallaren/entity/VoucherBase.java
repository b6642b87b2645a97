/*
 * Holds one voucher as a serializable bean. It keeps its id, an OSID, type, name, explanation,
 * integer value, expiry string and state. It also keeps the owning user's id, avatar and nickname,
 * create/update times and IPs, and a share flag. Getters and setters only copy fields and do no
 * checks. The share flag is read through isShare and written through setIsShare.
 */
package com.zallaren.entity;

import java.io.Serializable;

/**
 * 代金券
 *
 */
public class VoucherBase implements Serializable {
	private int VoucherID;
	private int OSID;
	private int Type;
	private String Name;
	private String Explan;
	/**
	 * Value is an int, so only whole amounts can be stored.
	 */
	private int Value;
	/**
	 * Kept as a string; no date parsing or expiry check happens in this class.
	 */
	private String Expired;
	private int State;
	private int UserID;
	private String UserImage;
	private String UserNick;
	private String CreateAt;
	private String UpdateAt;
	private String CreateIP;
	private String UpdateIP;
	/**
	 * Starts false for every newly constructed voucher until setIsShare is called.
	 */
	private boolean IsShare = false;
	public String getCreateAt() {
		return CreateAt;
	}
	public String getCreateIP() {
		return CreateIP;
	}
	public String getExpired() {
		return Expired;
	}
	public String getExplan() {
		return Explan;
	}
	public String getName() {
		return Name;
	}
	public int getOSID() {
		return OSID;
	}
	public int getState() {
		return State;
	}
	public int getType() {
		return Type;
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
	public String getUserImage() {
		return UserImage;
	}
	public String getUserNick() {
		return UserNick;
	}
	public int getValue() {
		return Value;
	}
	public int getVoucherID() {
		return VoucherID;
	}
	public boolean isShare() {
		return IsShare;
	}
	public void setCreateAt(String createAt) {
		CreateAt = createAt;
	}
	public void setCreateIP(String createIP) {
		CreateIP = createIP;
	}
	public void setExpired(String expired) {
		Expired = expired;
	}
	public void setExplan(String explan) {
		Explan = explan;
	}
	public void setIsShare(boolean isShare) {
		IsShare = isShare;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setOSID(int oSID) {
		OSID = oSID;
	}
	public void setState(int state) {
		State = state;
	}
	public void setType(int type) {
		Type = type;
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
	public void setUserImage(String userImage) {
		UserImage = userImage;
	}
	public void setUserNick(String userNick) {
		UserNick = userNick;
	}
	public void setValue(int value) {
		Value = value;
	}
	public void setVoucherID(int voucherID) {
		VoucherID = voucherID;
	}
}
