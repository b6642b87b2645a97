/*
 * Serializable goods-category node that nests children of its own type in Child, forming a tree.
 * Besides the received fields, it carries client-side extras: an AdInfo, two boolean flags and a
 * keyword string. getName falls back to the keyword when Name is empty, so one node type can show
 * either a category or a search term.
 */
package com.zallaren.entity;

import com.zallaren.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsCateTreeInfo implements Serializable {

    /**
     * GCID is explicitly initialised to 0, the same value as the int default.
     */
    private int GCID = 0;
    private String CreateAt;
    private String CreateIP;
    private String UpdateAt;
    private String UpdateIP;
    /**
     * ParentID and ParentName are stored values only; nothing here checks them against the node
     * that actually holds this one in its Child list.
     */
    private int ParentID;
    private String ParentName;
    private String Name;
    private int Sort;
    private String Icon;
    private String Image;
    private int State;
    private String Code;
    /**
     * Child stays null until getChild or setChild is called.
     */
    private ArrayList<GoodsCateTreeInfo> Child;

    public int getGCID() {
        return GCID;
    }

    public void setGCID(int gCID) {
        GCID = gCID;
    }

    public String getCreateAt() {
        return CreateAt;
    }

    public void setCreateAt(String createAt) {
        CreateAt = createAt;
    }

    public String getCreateIP() {
        return CreateIP;
    }

    public void setCreateIP(String createIP) {
        CreateIP = createIP;
    }

    public String getUpdateAt() {
        return UpdateAt;
    }

    public void setUpdateAt(String updateAt) {
        UpdateAt = updateAt;
    }

    public String getUpdateIP() {
        return UpdateIP;
    }

    public void setUpdateIP(String updateIP) {
        UpdateIP = updateIP;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String parentName) {
        ParentName = parentName;
    }

    /**
     * Returns keyWord whenever StringUtils.isEmpty judges Name empty, and Name otherwise. For
     * example, a node given only setKeyWord("phone") reports "phone" as its name. setName never
     * touches keyWord, so once Name is set again the keyword stops showing through.
     */
    public String getName() {
        if (StringUtils.isEmpty(Name)){
            return keyWord;
        }
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /**
     * The first call on a null list stores and returns a new empty list, so callers can add
     * children straight to the result. Each child's own getChild works the same way, one level at
     * a time.
     */
    public ArrayList<GoodsCateTreeInfo> getChild() {
        if (Child == null) {
            Child = new ArrayList<GoodsCateTreeInfo>();
        }
        return Child;
    }

    public void setChild(ArrayList<GoodsCateTreeInfo> child) {
        Child = child;
    }

    /***
     * 是否存在二级广告导航图
     */
    private boolean isNoAdImg=false;

	/**
	 * The flag defaults to false and is not transient, so it is serialized along with the node.
	 */
	public boolean isNoAdImg() {
		return isNoAdImg;
	}

	public void setIsNoAdImg(boolean isNoAdImg) {
		this.isNoAdImg = isNoAdImg;
	}

	/*** 扩展字段 二级分类广告信息**/
	private AdInfo adInfo=null;

	/**
	 * Returns null until setAdInfo is called, so dereferencing the result before then throws a
	 * NullPointerException.
	 */
	public AdInfo getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}


    /*** 扩展字段 一级分类 在分类列表选中标识**/
    private boolean isCheck=false;

    /**
     * The flag defaults to false. Setting it on one node never clears it on any other, so if only
     * one entry should be marked at a time, that is up to the caller.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /*** 扩展字段 热搜关键字 ***/
    private String keyWord="";

    /**
     * keyWord starts as a non-null String and is returned unchanged; getName also reads it
     * whenever Name is empty.
     */
    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
