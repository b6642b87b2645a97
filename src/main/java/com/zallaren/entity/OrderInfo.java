/*
 * Represents one order: the product and count, the amounts, a luck flag and id, an SC id, number
 * and name, ship state, source, a numeric state, and creation and update times and IPs. Discount,
 * Money and Total are ints here, unlike the double amounts in the other entity classes, so they
 * hold no fractional part. Apart from the public Codes array it is a plain bean with getters and
 * setters.
 */
package com.zallaren.entity;

public class OrderInfo {
	private String Code;// 订单会员码
	private int Count;
	private String CreateAt;
	/**
	 * CreateAt, CreateIP, UpdateAt and UpdateIP are plain strings; no format is checked or parsed
	 * here.
	 */
	private String CreateIP;
	private int Discount;
	private int GoodsID;
	/**
	 * IsLuck and LuckID are separate ints; nothing here ties one to the other.
	 */
	private int IsLuck;
	private int LuckID;
	private int Money;
	private int OrderID;
	private int SCID;
	private String SCNO;
	private String SCName;
	private int ShipState;
	private int Source;
	/**
	 * A new object holds 0, which is not among the listed codes, so an unfilled order matches no
	 * state.
	 */
	private int State; // 1:待支付;2支付成功;3:待获奖(中奖);4:已中奖(已揭晓);5:退款(未购中退回);6已退款
						// 20运营助理报单待确认;21销售助理报单待确认 22代理运营助理待确认 ; 30新免购买待确认 40:实物
						// 50:拼团 100:抽奖待确认 110:任务报单待确认 150:直邮进口待确认 151:历史订单 160:扶持
	private int Total;
	private String UpdateAt;
	private String UpdateIP;
	private int UserID;
	
	/**
	 * Codes is a public field with no getter or setter, read and written directly; it is null
	 * until assigned and is independent of the single Code string.
	 */
	public String[] Codes; // 拼团时订单会员码数组
	
	public String getCode() {
		return Code;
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
	public int getDiscount() {
		return Discount;
	}
	public int getGoodsID() {
		return GoodsID;
	}
	public int getIsLuck() {
		return IsLuck;
	}
	public int getLuckID() {
		return LuckID;
	}
	public int getMoney() {
		return Money;
	}
	public int getOrderID() {
		return OrderID;
	}
	public int getSCID() {
		return SCID;
	}
	public String getSCNO() {
		return SCNO;
	}
	public String getSCName() {
		return SCName;
	}
	public int getShipState() {
		return ShipState;
	}
	public int getSource() {
		return Source;
	}
	public int getState() {
		return State;
	}
	public int getTotal() {
		return Total;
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
	public void setCode(String code) {
		Code = code;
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
	public void setDiscount(int discount) {
		Discount = discount;
	}
	public void setGoodsID(int goodsID) {
		GoodsID = goodsID;
	}
	public void setIsLuck(int isLuck) {
		IsLuck = isLuck;
	}
	public void setLuckID(int luckID) {
		LuckID = luckID;
	}
	public void setMoney(int money) {
		Money = money;
	}
	public void setOrderID(int orderID) {
		OrderID = orderID;
	}
	public void setSCID(int sCID) {
		SCID = sCID;
	}
	public void setSCNO(String sCNO) {
		SCNO = sCNO;
	}
	public void setSCName(String sCName) {
		SCName = sCName;
	}
	public void setShipState(int shipState) {
		ShipState = shipState;
	}
	public void setSource(int source) {
		Source = source;
	}
	public void setState(int state) {
		State = state;
	}
	public void setTotal(int total) {
		Total = total;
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
