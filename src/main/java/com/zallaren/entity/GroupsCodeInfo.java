/*
 * Holds one participant's entry under a group-buy code: the code, the product shown (name, image,
 * price, score, SKU text), the amounts charged, the order and pay number, and the user it belongs
 * to. It is a plain mutable bean with no logic. Every getter returns the field as stored and every
 * setter overwrites it, so values are exactly what the filler put in.
 */
package com.zallaren.entity;

/**
 * 拼团编码参与用户信息
 */
public class GroupsCodeInfo {
	private String Code;
	/**
	 * Discount, GPrice, Money, Shipping and Total are doubles, so sums of them can carry binary
	 * rounding error; round before display or equality checks.
	 */
	private double Discount;
	private String GImage;
	private String GName;
	private double GPrice;
	private int GScore;
	private int GoodsID;
	/**
	 * A new object holds 0 here, which reads as not leader until set.
	 */
	private int IsLeader;//是否为团长  1:是  0:否
	private double Money;
	private int OrderID;
	private int POID;
	private String PayNumber;
	private int PinID;
	private int Score;
	private double Shipping;
	private String SkuTxt;
	/**
	 * A new object holds 0, which is none of the listed states, so an unfilled object matches no
	 * status check.
	 */
	private int State;//拼团订单状态  1:拼团中  2:拼团成功  3:拼团失败
	private double Total;
	private int UserID;
	
	public String getCode() {
		return Code;
	}
	public double getDiscount() {
		return Discount;
	}
	public String getGImage() {
		return GImage;
	}
	public String getGName() {
		return GName;
	}
	public double getGPrice() {
		return GPrice;
	}
	public int getGScore() {
		return GScore;
	}
	public int getGoodsID() {
		return GoodsID;
	}
	public int getIsLeader() {
		return IsLeader;
	}
	public double getMoney() {
		return Money;
	}
	public int getOrderID() {
		return OrderID;
	}
	public int getPOID() {
		return POID;
	}
	public String getPayNumber() {
		return PayNumber;
	}
	public int getPinID() {
		return PinID;
	}
	public int getScore() {
		return Score;
	}
	public double getShipping() {
		return Shipping;
	}
	public String getSkuTxt() {
		return SkuTxt;
	}
	public int getState() {
		return State;
	}
	public double getTotal() {
		return Total;
	}
	public int getUserID() {
		return UserID;
	}
	public void setCode(String code) {
		Code = code;
	}
	public void setDiscount(double discount) {
		Discount = discount;
	}
	public void setGImage(String gImage) {
		GImage = gImage;
	}
	public void setGName(String gName) {
		GName = gName;
	}
	public void setGPrice(double gPrice) {
		GPrice = gPrice;
	}
	public void setGScore(int gScore) {
		GScore = gScore;
	}
	public void setGoodsID(int goodsID) {
		GoodsID = goodsID;
	}
	public void setIsLeader(int isLeader) {
		IsLeader = isLeader;
	}
	public void setMoney(double money) {
		Money = money;
	}
	public void setOrderID(int orderID) {
		OrderID = orderID;
	}
	public void setPOID(int poid) {
		POID = poid;
	}
	public void setPayNumber(String payNumber) {
		PayNumber = payNumber;
	}
	public void setPinID(int pinID) {
		PinID = pinID;
	}
	public void setScore(int score) {
		Score = score;
	}
	public void setShipping(double shipping) {
		Shipping = shipping;
	}
	public void setSkuTxt(String skuTxt) {
		SkuTxt = skuTxt;
	}
	public void setState(int state) {
		State = state;
	}
	public void setTotal(double total) {
		Total = total;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}

}
