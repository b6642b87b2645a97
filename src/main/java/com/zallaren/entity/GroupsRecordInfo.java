/*
 * Describes one group record for a product: its id and code, a user's id, name and image with a
 * leader flag, two person counts, a state, and end, order-end and pay times. It is a plain bean
 * with no logic. Accessor names keep the fields' lower-case p prefix (getpCode, setpCode and so
 * on), so callers must use that exact spelling.
 */
package com.zallaren.entity;

/**
 * 拼团商品开团信息
 */
public class GroupsRecordInfo {
	/**
	 * The end time is kept twice, as a long millisecond count here and as the text pEndTime;
	 * nothing in this class keeps the two in step.
	 */
	private long EndMillisecondTime;
	private int pinId;
	private int pAllPerCount;
	private String pCode;
	private String pEndTime;
	private int pIsLeader;
	private int pJoinPerCount;
	private String pOrderEndTime;
	private String pOrderPayTime;
	/**
	 * The accessors for this field are getpSate and setpSate, matching the field name exactly; a
	 * search for getpState finds nothing.
	 */
	private int pSate;
	private String pUImg;
	private String pUName;
	private int pUserId;
	
	public long getEndMillisecondTime() {
		return EndMillisecondTime;
	}
	public int getPinId() {
		return pinId;
	}
	public int getpAllPerCount() {
		return pAllPerCount;
	}
	public String getpCode() {
		return pCode;
	}
	public String getpEndTime() {
		return pEndTime;
	}
	public int getpIsLeader() {
		return pIsLeader;
	}
	public int getpJoinPerCount() {
		return pJoinPerCount;
	}
	public String getpOrderEndTime() {
		return pOrderEndTime;
	}
	public String getpOrderPayTime() {
		return pOrderPayTime;
	}
	public int getpSate() {
		return pSate;
	}
	public String getpUImg() {
		return pUImg;
	}
	public String getpUName() {
		return pUName;
	}
	public int getpUserId() {
		return pUserId;
	}
	public void setEndMillisecondTime(long endMillisecondTime) {
		EndMillisecondTime = endMillisecondTime;
	}
	public void setPinId(int pinId) {
		this.pinId = pinId;
	}
	public void setpAllPerCount(int pAllPerCount) {
		this.pAllPerCount = pAllPerCount;
	}
	public void setpCode(String pCode) {
		this.pCode = pCode;
	}
	public void setpEndTime(String pEndTime) {
		this.pEndTime = pEndTime;
	}
	public void setpIsLeader(int pIsLeader) {
		this.pIsLeader = pIsLeader;
	}
	public void setpJoinPerCount(int pJoinPerCount) {
		this.pJoinPerCount = pJoinPerCount;
	}
	public void setpOrderEndTime(String pOrderEndTime) {
		this.pOrderEndTime = pOrderEndTime;
	}
	public void setpOrderPayTime(String pOrderPayTime) {
		this.pOrderPayTime = pOrderPayTime;
	}
	public void setpSate(int pSate) {
		this.pSate = pSate;
	}
	public void setpUImg(String pUImg) {
		this.pUImg = pUImg;
	}
	public void setpUName(String pUName) {
		this.pUName = pUName;
	}
	public void setpUserId(int pUserId) {
		this.pUserId = pUserId;
	}
}
