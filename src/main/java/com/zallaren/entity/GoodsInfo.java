/*
 * Holds one goods record, extending GoodsBase with its own stored copies of name, price, stock,
 * SKU text, details and other attributes. Most accessors override inherited ones and read and
 * write fields declared here, so a GoodsInfo keeps these values in its own fields. It also carries
 * a selected GoodsSKU and three per-item values with defaults: purchase number 1, cart-check true
 * and destroy false. Subclasses such as GoodsDetailsInfo override some of these accessors again.
 */
package com.zallaren.entity;

import java.io.Serializable;

/**
 * 商品Entity
 */
public class GoodsInfo extends GoodsBase implements Serializable {

    private int GoodsCount;
    private int IsTop;
    private String Code;

    @Override
    public String getCode() {
        return Code;
    }

    @Override
    public void setCode(String code) {
        this.Code = code;
    }

    @Override
    public int getIsTop() {
        return IsTop;
    }

    @Override
    public void setIsTop(int isTop) {
        this.IsTop = isTop;
    }

    private String SKU;
    private double Shipping;
    private int State;
    private int Stock;
    private int Unit;

    private int GoodsID;
    private String Name;
    private double Price;
    private String Image;

    private double Market;
    /**
     * Cost is an int while Price, Market and VipPrice are doubles, so fractional cost values
     * cannot be stored here.
     */
    private int Cost;

    private String Explan;
    private String Detail_PC;
    private String Detail_Mobile;
    private int Type;

    private double VipPrice;

    private String ShareWeiXinImgPath;


    /**
     * Null until setGoodsSKU is called; getGoodsSKU hides that null from callers.
     */
    private GoodsSKU goodsSKU = null;

    /**
     * Defaults are one unit to purchase, checked and not destroyed. These live only on this object
     * and change through their setters.
     */
    private int PurchaseNumber = 1;
    private boolean isCartCheck = true;
    private boolean isDestroy = false;

    @Override
    public String getExplan() {
        return Explan;
    }

    @Override
    public void setExplan(String explan) {
        this.Explan = explan;
    }


    public int getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        GoodsCount = goodsCount;
    }

    /**
     * The setter is named setIsCartCheck while the getter is isCartCheck(), so code pairing
     * accessors by name must use these exact names.
     */
    public void setIsCartCheck(boolean isCartCheck) {
        this.isCartCheck = isCartCheck;
    }

    public boolean isCartCheck() {
        return isCartCheck;
    }

    public void setIsDestroy(boolean isDestroy) {
        this.isDestroy = isDestroy;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    public String getShareWeiXinImgPath() {
        return ShareWeiXinImgPath;
    }

    @Override
    public void setShareWeiXinImgPath(String shareWeiXinImgPath) {
        ShareWeiXinImgPath = shareWeiXinImgPath;
    }

    @Override
    public String getImage() {
        return Image;
    }

    @Override
    public void setImage(String image) {
        this.Image = image;
    }

    @Override
    public int getGoodsID() {
        return GoodsID;
    }

    @Override
    public void setGoodsID(int goodsID) {
        this.GoodsID = goodsID;
    }

    @Override
    public String getDetail_PC() {
        return Detail_PC;
    }

    /**
     * The parameter is named detail but sets Detail_PC; the matching getter is getDetail_PC.
     */
    @Override
    public void setDetail_PC(String detail) {
        this.Detail_PC = detail;
    }

    @Override
    public int getUnit() {
        return Unit;
    }

    @Override
    public void setUnit(int unit) {
        this.Unit = unit;
    }

    @Override
    public int getCost() {
        return Cost;
    }

    @Override
    public void setCost(int cost) {
        this.Cost = cost;
    }

    public double getVipPrice() {
        return VipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.VipPrice = vipPrice;
    }

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public void setName(String name) {
        this.Name = name;
    }

    @Override
    public double getMarket() {
        return Market;
    }

    @Override
    public void setMarket(double market) {
        this.Market = market;
    }

    @Override
    public String getDetail_Mobile() {
        return Detail_Mobile;
    }

    @Override
    public void setDetail_Mobile(String detail_Mobile) {
        this.Detail_Mobile = detail_Mobile;
    }

    @Override
    public double getPrice() {
        return Price;
    }

    @Override
    public void setPrice(double price) {
        this.Price = price;
    }

    @Override
    public int getState() {
        return State;
    }

    @Override
    public void setState(int state) {
        this.State = state;
    }

    @Override
    public int getStock() {
        return Stock;
    }

    @Override
    public void setStock(int stock) {
        this.Stock = stock;
    }

    @Override
    public String getSKU() {
        return SKU;
    }

    @Override
    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    @Override
    public double getShipping() {
        return Shipping;
    }

    @Override
    public void setShipping(double shipping) {
        this.Shipping = shipping;
    }

    /**
     * Never returns null: when no SKU was set, each call returns a new empty GoodsSKU without
     * storing it. Changes made to that object are lost unless it is passed back through
     * setGoodsSKU. For example, getGoodsSKU().setSkuPrice(9.9) on a fresh GoodsInfo leaves
     * goodsSKU null.
     */
    public GoodsSKU getGoodsSKU() {
        return null == goodsSKU ? new GoodsSKU() : goodsSKU;
    }

    public void setGoodsSKU(GoodsSKU goodsSKU) {
        this.goodsSKU = goodsSKU;
    }

    @Override
    public int getType() {
        return Type;
    }

    @Override
    public void setType(int type) {
        this.Type = type;
    }

    public int getPurchaseNumber() {
        return PurchaseNumber;
    }


    /**
     * Stored as given with no lower bound checked, so 0 or negative values are accepted.
     */
    public void setPurchaseNumber(int purchaseNumber) {
        this.PurchaseNumber = purchaseNumber;
    }


}
