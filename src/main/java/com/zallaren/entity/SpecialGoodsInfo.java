/*
 * Holds one special goods record as a plain bean, with a private field and a getter and setter for
 * each of its values. Nothing is computed or validated: prices, stock and the start and end times
 * come back exactly as set. A new instance reads 0 for numbers and null for text.
 */
package com.zallaren.entity;

public class SpecialGoodsInfo {

    private int GoodsID;
    private String Name;
    private String Image;
    /**
     * Price, Shipping and Market are separate doubles. No method here adds or compares them, so
     * any total or difference must be worked out by the caller.
     */
    private double Price;
    /**
     * Not decremented or bounded here; a zero or negative stock is stored as given.
     */
    private int Stock;
    /**
     * StartAt and EndAt are raw strings. This class neither parses them nor checks that EndAt
     * comes after StartAt.
     */
    private String StartAt;
    private String EndAt;
    private String CreateAt;
    private String CreateIP;
    private String UpdateAt;
    private String UpdateIP;
    private int SpecID;
    private String Explan;
    private String Body;
    /**
     * The PC and mobile details are independent fields; setting one leaves the other null if it
     * was never set.
     */
    private String Detail_PC;
    private String Detail_Mobile;
    private double Shipping;
    private double Market;
    private int IsBuy;


    public String getBody() {
        return Body;
    }

    public String getCreateAt() {
        return CreateAt;
    }

    public String getCreateIP() {
        return CreateIP;
    }

    public String getDetail_Mobile() {
        return Detail_Mobile;
    }

    public String getDetail_PC() {
        return Detail_PC;
    }

    public String getEndAt() {
        return EndAt;
    }

    public String getExplan() {
        return Explan;
    }

    public int getGoodsID() {
        return GoodsID;
    }

    public String getImage() {
        return Image;
    }

    public int getIsBuy() {
        return IsBuy;
    }

    public double getMarket() {
        return Market;
    }

    public String getName() {
        return Name;
    }

    public double getPrice() {
        return Price;
    }

    public double getShipping() {
        return Shipping;
    }

    public int getSpecID() {
        return SpecID;
    }

    public String getStartAt() {
        return StartAt;
    }

    public int getStock() {
        return Stock;
    }

    public String getUpdateAt() {
        return UpdateAt;
    }

    public String getUpdateIP() {
        return UpdateIP;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setCreateAt(String createAt) {
        CreateAt = createAt;
    }

    public void setCreateIP(String createIP) {
        CreateIP = createIP;
    }

    public void setDetail_Mobile(String detail_Mobile) {
        Detail_Mobile = detail_Mobile;
    }

    public void setDetail_PC(String detail_PC) {
        Detail_PC = detail_PC;
    }

    public void setEndAt(String endAt) {
        EndAt = endAt;
    }

    public void setExplan(String explan) {
        Explan = explan;
    }

    public void setGoodsID(int goodsID) {
        GoodsID = goodsID;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setIsBuy(int isBuy) {
        IsBuy = isBuy;
    }

    public void setMarket(double market) {
        Market = market;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setShipping(double shipping) {
        Shipping = shipping;
    }

    public void setSpecID(int specID) {
        SpecID = specID;
    }

    public void setStartAt(String startAt) {
        StartAt = startAt;
    }

    public void setStock(int stock) {
        Stock = stock;
    }

    public void setUpdateAt(String updateAt) {
        UpdateAt = updateAt;
    }

    public void setUpdateIP(String updateIP) {
        UpdateIP = updateIP;
    }
}
