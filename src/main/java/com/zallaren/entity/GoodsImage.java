/*
 * Describes one image attached to a goods record: its link, explanation text, SKU, sort position,
 * IsMain flag and create stamps. Each is held as given through getters and setters.
 */
package com.zallaren.entity;

public class GoodsImage {
    private String CreateAt;
    private String CreateIP;
    private String Explan;
    private int GIID;
    /**
     * GoodsID is a plain int, and no reference to a goods object is held.
     */
    private int GoodsID;
    /**
     * IsMain is an int, not a boolean; any value is accepted.
     */
    private int IsMain;
    private String Link;
    private String SKU;
    /**
     * Sort is stored as given, and no ordering among images is applied here.
     */
    private int Sort;

    public String getCreateAt() {
        return CreateAt;
    }

    public String getCreateIP() {
        return CreateIP;
    }

    public String getExplan() {
        return Explan;
    }

    public int getGIID() {
        return GIID;
    }

    public int getGoodsID() {
        return GoodsID;
    }

    public int getIsMain() {
        return IsMain;
    }

    public String getLink() {
        return Link;
    }

    public String getSKU() {
        return SKU;
    }

    public int getSort() {
        return Sort;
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

    public void setGIID(int GIID) {
        this.GIID = GIID;
    }

    public void setGoodsID(int goodsID) {
        GoodsID = goodsID;
    }

    public void setIsMain(int isMain) {
        IsMain = isMain;
    }

    public void setLink(String link) {
        Link = link;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public void setSort(int sort) {
        Sort = sort;
    }
}
