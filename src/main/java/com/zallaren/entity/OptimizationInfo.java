/*
 * Carries one product entry: title, detail, price and market price, one image, an image string, a
 * buy flag and two ids. Unlike the other fields, imgList starts as an empty list, wxLink as an
 * empty string and stepCount as 0, so their getters return non-null values on a fresh object.
 */
package com.zallaren.entity;

import java.util.ArrayList;

public class OptimizationInfo {
	private String Detail;
	private int GDID;
	private int GoodsID;
	private String Image;
	/**
	 * Images is a single string kept apart from imgList; nothing here splits it into the list or
	 * fills one from the other.
	 */
	private String Images;
	private int IsBuy;
	private double Market;
	private double Price;
	private String Title;
	/**
	 * Starts empty rather than null, but setImgList can replace it with null, after which
	 * getImgList returns null.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();
	private String wxLink = "";
	private int stepCount = 0;

	public String getDetail() {
		return Detail;
	}

	public int getGDID() {
		return GDID;
	}

	public int getGoodsID() {
		return GoodsID;
	}

	public String getImage() {
		return Image;
	}

	public String getImages() {
		return Images;
	}

	public ArrayList<String> getImgList() {
		return imgList;
	}

	public int getIsBuy() {
		return IsBuy;
	}

	public double getMarket() {
		return Market;
	}

	public double getPrice() {
		return Price;
	}

	public int getStepCount() {
		return stepCount;
	}

	public String getTitle() {
		return Title;
	}

	public String getWxLink() {
		return wxLink;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public void setGDID(int gDID) {
		GDID = gDID;
	}

	public void setGoodsID(int goodsID) {
		GoodsID = goodsID;
	}

	public void setImage(String image) {
		Image = image;
	}

	public void setImages(String images) {
		Images = images;
	}

	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	public void setIsBuy(int isBuy) {
		IsBuy = isBuy;
	}

	public void setMarket(double market) {
		Market = market;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setWxLink(String wxLink) {
		this.wxLink = wxLink;
	}
}
