/*
 * Describes one item line of a sales order: the product (id, name, image, SKU, count, paid amount,
 * score), the profit and commission text, the item's settlement state and time, its ship state,
 * and the order's id, number, pay and ship states, type, user and nickname. Fields prefixed g
 * belong to the item and those prefixed o to the order, as the comments on gOPID and oOSID show.
 * It is a plain bean with no logic.
 */
package com.zallaren.entity;

public class SalesOrderInfo {
	/**
	 * commission and gProfit are strings, not numbers, so callers must parse them before any
	 * arithmetic and handle text that does not parse.
	 */
	private String commission;
	private String gProfit;// 获得的利润、返利、提成
	private int gCount;// 购买数量
	private double gDiscount;// 商品支付金额
	private int gGoodsID;// 商品ID
	private String gImage;// 商品图
	private String gName;// 商品名称
	private int gOPID;// 商品支付ID，对应订单的商品条目ID
	private String gSKU;// 商品SKU参数
	/**
	 * A double here, while the group and order classes keep scores as ints.
	 */
	private double gScore;// 商品购物秀币
	// 0=待结算/结算中/结算失败
	// 1=待返利发放/已结算/返利发放失败
	// 2=返利已发放
	private int gSettleState;
	/**
	 * A fresh object has settle state 0, the first group in the comment above, and a null settle
	 * time.
	 */
	private String gSettleTime;
	/**
	 * Item-level ship state, kept apart from oShipState on the order; nothing here keeps the two
	 * in step.
	 */
	private int gShip_State;// 商品状态
	private int oOSID;// 销售订单ID
	private int oPayState;
	private int oShipState;
	private int oType;
	private int oUserID;
	private String uNick;
	private String oOSNO;

	public String getCommission() {
		return commission;
	}

	public int getgCount() {
		return gCount;
	}

	public double getgDiscount() {
		return gDiscount;
	}

	public int getgGoodsID() {
		return gGoodsID;
	}

	public String getgImage() {
		return gImage;
	}

	public String getgName() {
		return gName;
	}

	public int getgOPID() {
		return gOPID;
	}

	public String getgProfit() {
		return gProfit;
	}

	public String getgSKU() {
		return gSKU;
	}

	public double getgScore() {
		return gScore;
	}

	public int getgSettleState() {
		return gSettleState;
	}

	public String getgSettleTime() {
		return gSettleTime;
	}

	public int getgShip_State() {
		return gShip_State;
	}

	public int getoOSID() {
		return oOSID;
	}

	public String getoOSNO() {
		return oOSNO;
	}

	public int getoPayState() {
		return oPayState;
	}

	public int getoShipState() {
		return oShipState;
	}

	public int getoType() {
		return oType;
	}

	public int getoUserID() {
		return oUserID;
	}

	public String getuNick() {
		return uNick;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public void setgCount(int gCount) {
		this.gCount = gCount;
	}

	public void setgDiscount(double gDiscount) {
		this.gDiscount = gDiscount;
	}

	public void setgGoodsID(int gGoodsID) {
		this.gGoodsID = gGoodsID;
	}

	public void setgImage(String gImage) {
		this.gImage = gImage;
	}

	public void setgName(String gName) {
		this.gName = gName;
	}

	public void setgOPID(int gOPID) {
		this.gOPID = gOPID;
	}

	public void setgProfit(String gProfit) {
		this.gProfit = gProfit;
	}

	public void setgSKU(String gSKU) {
		this.gSKU = gSKU;
	}

	public void setgScore(double gScore) {
		this.gScore = gScore;
	}

	public void setgSettleState(int gSettleState) {
		this.gSettleState = gSettleState;
	}

	public void setgSettleTime(String gSettleTime) {
		this.gSettleTime = gSettleTime;
	}

	public void setgShip_State(int gShip_State) {
		this.gShip_State = gShip_State;
	}

	public void setoOSID(int oOSID) {
		this.oOSID = oOSID;
	}

	public void setoOSNO(String oOSNO) {
		this.oOSNO = oOSNO;
	}

	public void setoPayState(int oPayState) {
		this.oPayState = oPayState;
	}

	public void setoShipState(int oShipState) {
		this.oShipState = oShipState;
	}

	public void setoType(int oType) {
		this.oType = oType;
	}

	public void setoUserID(int oUserID) {
		this.oUserID = oUserID;
	}

	public void setuNick(String uNick) {
		this.uNick = uNick;
	}

}
