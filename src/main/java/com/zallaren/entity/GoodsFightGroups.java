/*
 * Carries one goods offer record: identifiers, name, image, prices, shipping, stock, score,
 * voucher count, start and end times, and two detail texts. Each is read and written by a getter
 * and setter with no checks or derived values.
 */
package com.zallaren.entity;

public class GoodsFightGroups{

    private int Count;
    /**
     * Two detail texts are kept. Detail_Mobile has matching accessors, while Detail_PC is reached
     * only through getDetail and setDetail.
     */
    private String Detail_Mobile;
    private String Detail_PC;
    /**
     * StartAt and EndAt are plain strings; no parsing or ordering between them is enforced.
     */
    private String EndAt;
    private String Explan;
    private int GoodsID;
    private String Image;
    /**
     * IsBuy is an int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int IsBuy;
    /**
     * Market, Price and Shipping are doubles, while Count, Score, Stock, Voucher and IsBuy are
     * ints, all stored as given with no range checks.
     */
    private double Market;
    private String Name;
    private int PGID;
    private int PinID;
    private double Price;
    private int Score;
    private double Shipping;
    private String StartAt;
    private int Stock;
    private int Voucher;

    public int getCount() {
        return Count;
    }

    /**
     * Returns Detail_PC. The accessor name drops the suffix, so code looking for a getDetail_PC
     * method will not find one here.
     */
    public String getDetail() {
        return Detail_PC;
    }

    public String getDetail_Mobile() {
        return Detail_Mobile;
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

    public int getPGID() {
        return PGID;
    }

    public int getPinID() {
        return PinID;
    }

    public double getPrice() {
        return Price;
    }

    public int getScore() {
        return Score;
    }

    public double getShipping() {
        return Shipping;
    }

    public String getStartAt() {
        return StartAt;
    }

    public int getStock() {
        return Stock;
    }

    public int getVoucher() {
        return Voucher;
    }

    public void setCount(int count) {
        Count = count;
    }

    /**
     * Writes Detail_PC, pairing with getDetail above.
     */
    public void setDetail(String detail) {
        Detail_PC = detail;
    }

    public void setDetail_Mobile(String detail_Mobile) {
        Detail_Mobile = detail_Mobile;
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

    public void setPGID(int PGID) {
        this.PGID = PGID;
    }

    public void setPinID(int pinID) {
        PinID = pinID;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setScore(int score) {
        Score = score;
    }

    public void setShipping(double shipping) {
        Shipping = shipping;
    }

    public void setStartAt(String startAt) {
        StartAt = startAt;
    }

    public void setStock(int stock) {
        Stock = stock;
    }

    public void setVoucher(int voucher) {
        Voucher = voucher;
    }
}
