/*
 * Plain goods record with one private field per attribute and accessors that do no more than read
 * or write fields. Prices are doubles except Cost, which is an int; texts, timestamps and IPs are
 * Strings. No value is validated, so zero, negative or null input passes through unchanged.
 */
package com.zallaren.entity;

public class GoodsBase {
	 /**
	  * GoodsID defaults to 0 when unset.
	  */
	 private int GoodsID;
	 private String CreateAt;
	 /**
	  * GCID and GCName are stored separately, so changing the category id never updates the stored
	  * name.
	  */
	 private int GCID;
	 private String GCName;
	 private String Name;
	 private String Title;
	 private String Code;
	 private String SKU;
	 private String Image;
	 private String ShareWeiXinImgPath;
	 private String Keywords;
	 private String Description;
	 private String Search;
	 /**
	  * IsTop, Type and Unit are bare ints with no range check; an unset one reads 0.
	  */
	 private int IsTop;
	 private int Type;
	 private int Unit;
	 /**
	  * The price fields are doubles, so arithmetic on them carries binary floating-point error:
	  * 0.1 + 0.2 yields 0.30000000000000004.
	  */
	 private double Price1;
	 private double Price2;
	 private double Price;
	 private double Market;
	 /**
	  * Cost alone is an int, so it cannot hold a fraction. Assigning 12.5 needs an explicit cast,
	  * which truncates it to 12.
	  */
	 private int Cost;
	 /**
	  * Shipping is a double, unlike Cost, and nothing adds it into Price here.
	  */
	 private double Shipping;
	 /**
	  * Stock and ShopCount are stored as given; nothing in this class decrements them or keeps
	  * them non-negative.
	  */
	 private int Stock;
	 private int ShopCount;
	 private int State;
	 private int IsBuy;
	 private int Score;
	 private String Explan;
	 /**
	  * Detail_Mobile and Detail_PC are two separate detail bodies that are set independently;
	  * setting one leaves the other unchanged.
	  */
	 private String Detail_Mobile;
	 private String Detail_PC;
	 /**商品详情数量*/
	 private int GoodsDetailCount = 0;

	/**
	 * Profit_max and Profit_min are Strings that are never parsed, so a minimum larger than the
	 * maximum is accepted as is.
	 */
	private String Profit_max;
	private String Profit_min;
	/**
	 * CreateIP, UpdateAt and UpdateIP are plain strings, like CreateAt above.
	 */
	private String CreateIP;
	private String UpdateAt;
	private String UpdateIP;
	 
	public int getGoodsID() {
		return GoodsID;
	}
	public void setGoodsID(int goodsID) {
		GoodsID = goodsID;
	}
	public String getCreateAt() {
		return CreateAt;
	}
	public void setCreateAt(String createAt) {
		CreateAt = createAt;
	}
	public int getGCID() {
		return GCID;
	}
	public void setGCID(int gCID) {
		GCID = gCID;
	}
	public String getGCName() {
		return GCName;
	}
	public void setGCName(String gCName) {
		GCName = gCName;
	}
	 
	/**
	 * Title 实际取 Name 字段
     */
	public String getTitle() {
		return Name;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getSKU() {
		return SKU;
	}
	public void setSKU(String sKU) {
		SKU = sKU;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getShareWeiXinImgPath() {
		return ShareWeiXinImgPath;
	}
	public void setShareWeiXinImgPath(String shareWeiXinImgPath) {
		ShareWeiXinImgPath = shareWeiXinImgPath;
	}
	public String getKeywords() {
		return Keywords;
	}
	public void setKeywords(String keywords) {
		Keywords = keywords;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getSearch() {
		return Search;
	}
	public void setSearch(String search) {
		Search = search;
	}
	public int getIsTop() {
		return IsTop;
	}
	public void setIsTop(int isTop) {
		IsTop = isTop;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public int getUnit() {
		return Unit;
	}
	public void setUnit(int unit) {
		Unit = unit;
	}
	public double getPrice1() {
		return Price1;
	}
	public void setPrice1(double price1) {
		Price1 = price1;
	}
	public double getPrice2() {
		return Price2;
	}
	public void setPrice2(double price2) {
		Price2 = price2;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public double getMarket() {
		return Market;
	}
	public void setMarket(double market) {
		Market = market;
	}
	public int getCost() {
		return Cost;
	}
	public void setCost(int cost) {
		Cost = cost;
	}
	public double getShipping() {
		return Shipping;
	}
	public void setShipping(double shipping) {
		Shipping = shipping;
	}
	public int getStock() {
		return Stock;
	}
	public void setStock(int stock) {
		Stock = stock;
	}
	public int getShopCount() {
		return ShopCount;
	}
	public void setShopCount(int shopCount) {
		ShopCount = shopCount;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public int getIsBuy() {
		return IsBuy;
	}
	public void setIsBuy(int isBuy) {
		IsBuy = isBuy;
	}
	public int getScore() {
		return Score;
	}
	public void setScore(int score) {
		Score = score;
	}
	public String getExplan() {
		return Explan;
	}
	public void setExplan(String explan) {
		Explan = explan;
	}
	public String getDetail_Mobile() {
		return Detail_Mobile;
	}
	public void setDetail_Mobile(String detail_Mobile) {
		Detail_Mobile = detail_Mobile;
	}
	public String getDetail_PC() {
		return Detail_PC;
	}
	public void setDetail_PC(String detail_PC) {
		Detail_PC = detail_PC;
	}
	/**
	 * GoodsDetailCount is initialised to 0, so it reads 0 until it is explicitly set.
	 */
	public int getGoodsDetailCount() {
		return GoodsDetailCount;
	}
	public void setGoodsDetailCount(int goodsDetailCount) {
		GoodsDetailCount = goodsDetailCount;
	}

	public String getProfit_max() {
		return Profit_max;
	}

	public void setProfit_max(String profit_max) {
		Profit_max = profit_max;
	}

	public String getProfit_min() {
		return Profit_min;
	}

	public void setProfit_min(String profit_min) {
		Profit_min = profit_min;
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

	public String getPriceTitle() {
		return PriceTitle;
	}

	public void setPriceTitle(String priceTitle) {
		PriceTitle = priceTitle;
	}

	/**
	 * This field is declared after the accessors that use it. Java field scope covers the whole
	 * class body, so its position has no effect.
	 */
	private String PriceTitle;

}
