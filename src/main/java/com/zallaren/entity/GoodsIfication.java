/*
 * Describes one entry with a code, name, icon and image, parent ID and name, sort order, state and
 * create/update stamps, plus a tab item count held by this object. It is Serializable. toString
 * returns the name for display, with a fixed fallback when the name is empty.
 */
package com.zallaren.entity;

import com.zallaren.utils.StringUtils;

import java.io.Serializable;

public class GoodsIfication implements Serializable {
    private String Code;
    private String CreateAt;
    private String CreateIP;
    private int GCID;
    private String Icon;
    private String Image;
    private String Name;
    /**
     * ParentID and ParentName are kept independently; setting one does not update the other.
     */
    private int ParentID;
    private String ParentName;
    /**
     * Sort and State are raw ints with no ordering or allowed values checked here.
     */
    private int Sort;
    private int State;
    private String UpdateAt;
    private String UpdateIP;

    /**
     * Starts at 0 and changes only through setTabItemCount.
     */
    private int tabItemCount = 0;

    public String getCode() {
        return Code;
    }

    public String getCreateAt() {
        return CreateAt;
    }

    public String getCreateIP() {
        return CreateIP;
    }

    public int getGCID() {
        return GCID;
    }

    public String getIcon() {
        return Icon;
    }

    public String getImage() {
        return Image;
    }

    public String getName() {
        return Name;
    }

    public int getParentID() {
        return ParentID;
    }

    public String getParentName() {
        return ParentName;
    }

    public int getSort() {
        return Sort;
    }

    public int getState() {
        return State;
    }

    public int getTabItemCount() {
        return tabItemCount;
    }

    public String getUpdateAt() {
        return UpdateAt;
    }

    public String getUpdateIP() {
        return UpdateIP;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setCreateAt(String createAt) {
        CreateAt = createAt;
    }

    public void setCreateIP(String createIP) {
        CreateIP = createIP;
    }

    public void setGCID(int GCID) {
        this.GCID = GCID;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }

    public void setParentName(String parentName) {
        ParentName = parentName;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public void setState(int state) {
        State = state;
    }

    public void setTabItemCount(int tabItemCount) {
        this.tabItemCount = tabItemCount;
    }

    public void setUpdateAt(String updateAt) {
        UpdateAt = updateAt;
    }

    public void setUpdateIP(String updateIP) {
        UpdateIP = updateIP;
    }

    /**
     * Returns Name unless StringUtils.isEmpty reports it empty, in which case it returns the fixed
     * text "???". An entry named Shoes shows Shoes, and one whose name isEmpty reports empty shows
     * ???.
     */
    @Override
    public String toString() {
        return StringUtils.isEmpty(Name) ? "???" : Name;
    }
}
