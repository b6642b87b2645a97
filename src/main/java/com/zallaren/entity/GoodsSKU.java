/*
 * Describes one SKU of a goods record: codes, attributes, image, prices, cost, score, shipping,
 * stock, state, default flag and voucher count, exposed through getters and setters. getSkuStock
 * maps a stored -1 to 9999, and setSkuScore has an int overload beside the double one. It is
 * Serializable, so a GoodsInfo holding it can be serialized with it.
 */
package com.zallaren.entity;

import java.io.Serializable;

public class GoodsSKU implements Serializable {

    private int Coupon;
    private int GoodsID;
    private String Name;
    /**
     * SkuAttrs is one string, and this class does not parse its contents.
     */
    private String SkuAttrs;
    private String SkuCode;
    private int SkuCost;
    /**
     * SkuDefault and SkuState are ints with no allowed set of values checked here.
     */
    private int SkuDefault;
    private int SkuID;
    private String SkuImage;

    private String attrName;

    public String getAttrName() {
        return "";
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getAttrDetails() {
        return attrDetails;
    }

    public void setAttrDetails(String attrDetails) {
        this.attrDetails = attrDetails;
    }

    private String attrDetails;
    public String getSkuPriceTitle() {
        return SkuPriceTitle;
    }

    public void setSkuPriceTitle(String skuPriceTitle) {
        SkuPriceTitle = skuPriceTitle;
    }

    public void setWholesaleVoucher(int wholesaleVoucher) {
        WholesaleVoucher = wholesaleVoucher;
    }

    public int getWholesaleVoucher() {
        return WholesaleVoucher;
    }

    private int WholesaleVoucher;
    private String SkuPriceTitle;
    /**
     * Prices, score and shipping are doubles while SkuCost is an int, so cost cannot carry
     * fractions.
     */
    private double SkuPrice;
    private double SkuScore;
    private double SkuShipping;
    private int SkuState;
    private int SkuStock;
    private double SkuVipPrice;

    public int getCoupon() {
        return Coupon;
    }

    public void setCoupon(int coupon) {
        this.Coupon = coupon;
    }

    public int getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(int goodsID) {
        this.GoodsID = goodsID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getSkuAttrs() {
        return SkuAttrs;
    }

    public void setSkuAttrs(String skuAttrs) {
        this.SkuAttrs = skuAttrs;
    }

    public String getSkuCode() {
        return SkuCode;
    }

    public void setSkuCode(String skuCode) {
        this.SkuCode = skuCode;
    }

    public int getSkuCost() {
        return SkuCost;
    }

    public void setSkuCost(int skuCost) {
        this.SkuCost = skuCost;
    }

    public int getSkuDefault() {
        return SkuDefault;
    }

    public void setSkuDefault(int skuDefault) {
        this.SkuDefault = skuDefault;
    }

    public int getSkuID() {
        return SkuID;
    }

    public void setSkuID(int skuID) {
        this.SkuID = skuID;
    }

    public String getSkuImage() {
        return SkuImage;
    }

    public void setSkuImage(String skuImage) {
        this.SkuImage = skuImage;
    }

    public double getSkuPrice() {
        return SkuPrice;
    }

    public void setSkuPrice(double skuPrice) {
        this.SkuPrice = skuPrice;
    }

    public double getSkuScore() {
        return SkuScore;
    }

    public void setSkuScore(double skuScore) {
        this.SkuScore = skuScore;
    }

    /**
     * The int overload widens the value to double, so setSkuScore(5) stores 5.0. Callers holding
     * an int can use it without a cast.
     */
    public void setSkuScore(int skuScore) {
        this.SkuScore = skuScore;
    }

    public double getSkuShipping() {
        return SkuShipping;
    }

    public void setSkuShipping(double skuShipping) {
        this.SkuShipping = skuShipping;
    }

    public int getSkuState() {
        return SkuState;
    }

    public void setSkuState(int skuState) {
        this.SkuState = skuState;
    }

    /**
     * Returns 9999 in place of a stored -1 and the stored value otherwise: stored -1 gives 9999,
     * stored 0 gives 0 and stored 12 gives 12. Other negative values pass through unchanged, and
     * setSkuStock stores whatever it is given.
     */
    public int getSkuStock() {
        return SkuStock == -1 ? 9999 : SkuStock;
    }

    public void setSkuStock(int skuStock) {
        this.SkuStock = skuStock;
    }

    public double getSkuVipPrice() {
        return SkuVipPrice;
    }

    public void setSkuVipPrice(double skuVipPrice) {
        this.SkuVipPrice = skuVipPrice;
    }
}
