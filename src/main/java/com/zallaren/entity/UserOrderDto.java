/*
 * Carries one order of the user as a bean, with group-buy markers, luck fields and counts read and
 * written through plain accessors. getCount is the only accessor that alters a value, reporting 1
 * whenever Count is 0. Part of the fields is declared after the methods, which Java permits and
 * which changes nothing about them. goodsTimeItemInfo is the one exception to the accessor
 * pattern: it is public, has no accessors, and stays null until some caller assigns it.
 */
package com.zallaren.entity;

/**
* 订单实体类
*/
public class UserOrderDto {

    /**
     * A long, so millisecond counts beyond the int range fit. DateTimeNow is separate text, and
     * neither value is derived from the other here.
     */
    private long OpenMillisecondTime;
    private String DateTimeNow;
    private int LuckCount;
    private int Count;
    /**
     * 1 表示是拼团购商品
     */
    private int Type;
    /**
     * Price is float while PinMoney is double. Nothing here combines them, and using both in one
     * expression widens Price to double.
     */
    private float Price;
    private String Image;
    /**
     * 1 表示是拼团购参与商品
     */
    private int TState = 0;
    /**
     * 1 表示是拼团购商品
     */
    private int PinType;
    private double PinMoney;
    private String Name;
    /**
     * Public and without accessors, so callers assign it directly. It starts null, and code
     * reading it must handle that case.
     */
    public GoodsTimeItemInfo goodsTimeItemInfo = null;

    /**
     * Reports 1 in place of a stored 0, which is also the value of a count that was never set.
     * Count 0 gives 1, Count 3 gives 3, and a negative Count is returned unchanged. As a result,
     * setCount(0) never makes this getter return 0.
     */
    public int getCount() {
        return Count == 0 ? 1 : Count;
    }

    public String getDateTimeNow() {
        return DateTimeNow;
    }

    public int getGoodsID() {
        return GoodsID;
    }

    public String getImage() {
        return Image;
    }

    public int getIsLuck() {
        return IsLuck;
    }

    public int getIsShaidan() {
        return IsShaidan;
    }

    public String getLingQuTime() {
        return LingQuTime;
    }

    public int getLuckCode() {
        return LuckCode;
    }

    public int getLuckCount() {
        return LuckCount;
    }

    public int getLuckID() {
        return LuckID;
    }

    public int getMyCount() {
        return MyCount;
    }

    public String getName() {
        return Name;
    }

    public String getNick() {
        return Nick;
    }

    public int getNowCount() {
        return NowCount;
    }

    public int getNowLuckID() {
        return NowLuckID;
    }

    public String getNumber() {
        return Number;
    }

    public long getOpenMillisecondTime() {
        return OpenMillisecondTime;
    }

    public String getPhone() {
        return Phone;
    }

    public double getPinMoney() {
        return PinMoney;
    }

    public int getPinType() {
        return PinType;
    }

    public float getPrice() {
        return Price;
    }

    public int getShipState() {
        return ShipState;
    }

    public int getState() {
        return State;
    }

    public int getTState() {
        return TState;
    }

    public int getType() {
        return Type;
    }

    public int getUnit() {
        return Unit;
    }

    public String getUpdateAt() {
        return UpdateAt;
    }

    public int getUserID() {
        return UserID;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setDateTimeNow(String dateTimeNow) {
        DateTimeNow = dateTimeNow;
    }

    public void setGoodsID(int goodsID) {
        GoodsID = goodsID;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setIsLuck(int isLuck) {
        IsLuck = isLuck;
    }

    public void setIsShaidan(int isShaidan) {
        IsShaidan = isShaidan;
    }

    public void setLingQuTime(String lingQuTime) {
        LingQuTime = lingQuTime;
    }

    public void setLuckCode(int luckCode) {
        LuckCode = luckCode;
    }

    public void setLuckCount(int luckCount) {
        LuckCount = luckCount;
    }

    public void setLuckID(int luckID) {
        LuckID = luckID;
    }

    public void setMyCount(int myCount) {
        MyCount = myCount;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public void setNowCount(int nowCount) {
        NowCount = nowCount;
    }

    public void setNowLuckID(int nowLuckID) {
        NowLuckID = nowLuckID;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public void setOpenMillisecondTime(long openMillisecondTime) {
        OpenMillisecondTime = openMillisecondTime;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setPinMoney(double pinMoney) {
        PinMoney = pinMoney;
    }

    public void setPinType(int pinType) {
        PinType = pinType;
    }

    public void setPrice(float price) {
        Price = price;
    }

    public void setShipState(int shipState) {
        ShipState = shipState;
    }

    public void setState(int state) {
        State = state;
    }

    public void setTState(int TState) {
        this.TState = TState;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUnit(int unit) {
        Unit = unit;
    }

    public void setUpdateAt(String updateAt) {
        UpdateAt = updateAt;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    /**
     * These are ordinary private fields of this class. Each one has a getter and setter above and
     * starts at 0 or null.
     */
    private int GoodsID;
    private String Number;
    private int Unit;
    private String UpdateAt;
    private int State;
    private int ShipState;
    private int IsShaidan;
    private int NowLuckID;
    private int NowCount;
    private int MyCount;
    private String Phone;
    private int IsLuck;
    private String LingQuTime;
    private String Nick;
    private int UserID;
    private int LuckCode;
    private int LuckID;

}
