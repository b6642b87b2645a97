/*
 * Holds one special-sale activity's fields, with plain accessors (all getters first, then all
 * setters). No method computes anything, so every value reads back exactly as it was last set.
 */
package com.zallaren.entity;

/**
 * 特卖活动实体类
 */
public class EnjoyOnSaleInfo {
    /**
     * SpecID defaults to 0 until set.
     */
    private int SpecID;
    private String Name;
    private String Image;
    private String Explan;
    private String Body;
    /**
     * StartAt and EndAt are raw strings; nothing here parses them, orders them or checks that the
     * start comes before the end.
     */
    private String StartAt;
    private String EndAt;
    /**特卖开启或开启时间*/
    private int OpenMillisecondTime=0;
    /**
     * The audit fields are kept as plain strings, the same as in the other entities.
     */
    private String CreateAt;
    private String CreateIP;
    private String UpdateAt;
    private String UpdateIP;

    public String getBody() {
        return Body;
    }

    public String getCreateAt() {
        return CreateAt;
    }

    public String getCreateIP() {
        return CreateIP;
    }

    public String getEndAt() {
        return EndAt;
    }

    public String getExplan() {
        return Explan;
    }

    public String getImage() {
        return Image;
    }

    public String getName() {
        return Name;
    }

    public int getSpecID() {
        return SpecID;
    }

    public String getStartAt() {
        return StartAt;
    }

    public String getUpdateAt() {
        return UpdateAt;
    }

    public String getUpdateIP() {
        return UpdateIP;
    }

    public int getOpenMillisecondTime() {
        return OpenMillisecondTime;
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

    public void setEndAt(String endAt) {
        EndAt = endAt;
    }

    public void setExplan(String explan) {
        Explan = explan;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSpecID(int specID) {
        SpecID = specID;
    }

    public void setStartAt(String startAt) {
        StartAt = startAt;
    }

    public void setUpdateAt(String updateAt) {
        UpdateAt = updateAt;
    }

    public void setUpdateIP(String updateIP) {
        UpdateIP = updateIP;
    }

    /**
     * Because this is an int of milliseconds, it holds at most 2,147,483,647 ms, about 24.8 days.
     * It starts at 0 until this setter is called.
     */
    public void setOpenMillisecondTime(int openMillisecondTime) {
        OpenMillisecondTime = openMillisecondTime;
    }
}
