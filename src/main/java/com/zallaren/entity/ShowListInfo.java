/*
 * Holds one row of the share ("晒单") list as a plain bean: values go in through setters and come
 * back out through getters, with no checks or conversion between them. It extends GoodsInfo and
 * declares several of that type's properties again. Each accessor marked @Override reads or writes
 * the field declared in this class. Through dynamic dispatch, a caller holding the object as a
 * GoodsInfo still reaches these values through those methods. A row may stand for a goods item or
 * for a share, and that changes what GoodsID identifies.
 */
package com.zallaren.entity;

/**
 * 得到晒单列表实体类
 */
public class ShowListInfo extends GoodsInfo {
    /**
     * An int flag rather than a boolean, so an instance whose flag was never set reads 0.
     */
    private int IsThird;                   //是否为三方晒单
    /**
     * Read together with ShareID: a ShareID of 0 means this holds a goods id, otherwise the
     * share's id, so the two setters need to be called consistently.
     */
    private int GoodsID;                   // 如果不是晒单那么这里为Goods的id，如果是晒单那么为ShowShare的ID
    private int ShareID;                   // 如果是晒单则显示show share的ID，不是则为0
    /**
     * The brackets after the name make this exactly a String[]. It is separate from the single
     * ShareImage string, and neither is filled from the other.
     */
    private String ShareImages[];   // 图片
    private String Name;                    // 描述
    private String Number;                 // 成功期号
    private String Image;                  // 商品图片
    private String NumberNow;              // 当前期号
    private int UserID;                    // 用户ID
    private int LuckID;
    private String Nick;                   // 昵称
    private String Detail;                 // 详情
    private int Count;                     // 数量
    private String Link;                   //晒单链接内容
    private String ShareImage;            //三方晒单的图片
    private int OrderID;                   // 订单ID
    private int State;
    private String Code;                   // 幸运号码
    private String UpdateAt;               // 更新时间
    private String CreateAt;
    private String Title;                  // 标题
    private String CreateIP;               // 创建IP
    private String UpdateIP;               // 更新IP

    @Override
    public String getCode() {
        return Code;
    }

    public int getCount() {
        return Count;
    }

    @Override
    public String getCreateAt() {
        return CreateAt;
    }

    @Override
    public String getCreateIP() {
        return CreateIP;
    }

    public String getDetail() {
        return Detail;
    }

    @Override
    public int getGoodsID() {
        return GoodsID;
    }

    @Override
    public String getImage() {
        return Image;
    }

    public int getIsThird() {
        return IsThird;
    }

    public String getLink() {
        return Link;
    }

    public int getLuckID() {
        return LuckID;
    }

    @Override
    public String getName() {
        return Name;
    }

    public String getNick() {
        return Nick;
    }

    public String getNumber() {
        return Number;
    }

    public String getNumberNow() {
        return NumberNow;
    }

    public int getOrderID() {
        return OrderID;
    }

    public int getShareID() {
        return ShareID;
    }

    public String getShareImage() {
        return ShareImage;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this row. The
     * result is null if setShareImages was never called.
     */
    public String[] getShareImages() {
        return ShareImages;
    }

    @Override
    public int getState() {
        return State;
    }

    @Override
    public String getTitle() {
        return Title;
    }

    @Override
    public String getUpdateAt() {
        return UpdateAt;
    }

    @Override
    public String getUpdateIP() {
        return UpdateIP;
    }

    public int getUserID() {
        return UserID;
    }

    @Override
    public void setCode(String code) {
        Code = code;
    }

    public void setCount(int count) {
        Count = count;
    }

    @Override
    public void setCreateAt(String createAt) {
        CreateAt = createAt;
    }

    @Override
    public void setCreateIP(String createIP) {
        CreateIP = createIP;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    @Override
    public void setGoodsID(int goodsID) {
        GoodsID = goodsID;
    }

    @Override
    public void setImage(String image) {
        Image = image;
    }

    public void setIsThird(int isThird) {
        IsThird = isThird;
    }

    public void setLink(String link) {
        Link = link;
    }

    public void setLuckID(int luckID) {
        LuckID = luckID;
    }

    @Override
    public void setName(String name) {
        Name = name;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public void setNumberNow(String numberNow) {
        NumberNow = numberNow;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public void setShareID(int shareID) {
        ShareID = shareID;
    }

    public void setShareImage(String shareImage) {
        ShareImage = shareImage;
    }

    /**
     * Keeps the caller's array by reference, so later edits to that array show up through
     * getShareImages.
     */
    public void setShareImages(String[] shareImages) {
        ShareImages = shareImages;
    }

    @Override
    public void setState(int state) {
        State = state;
    }

    @Override
    public void setTitle(String title) {
        Title = title;
    }

    @Override
    public void setUpdateAt(String updateAt) {
        UpdateAt = updateAt;
    }

    @Override
    public void setUpdateIP(String updateIP) {
        UpdateIP = updateIP;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }
}
