/*
 * Holds one record for the discovery module, with each value behind a plain getter and setter. The
 * values include order numbers, goods, money, shipping states and contact fields such as Phone and
 * AllAddress. The only logic is the static getUserBuyType, which turns a position into a type code
 * without touching any instance, so it can be called on the class alone.
 */
package com.zallaren.entity;

/**
 * 发现模块实体Info
 */
public class UserBuy {
    private int OSID;
    private int OPID;
    private String OSNO;
    private String SCNO;
    private String Name;
    private String Image;
    /**
     * Money and Price are separate doubles. Nothing here multiplies Price by COUNT or checks that
     * Money matches the result.
     */
    private double Money;
    private double Price;
    private int COUNT;
    private int Type;
    private int SettleState;
    private int GoodsID;
    /**
     * ShipState and Ship_State are two distinct fields, each with its own accessors. Setting one
     * leaves the other unchanged, so readers must use whichever one was filled.
     */
    private int ShipState;
    private String NICK;
    private String Phone;
    private String AllAddress;
    private String SKU;
    private int Ship_State;
    private String SCName;
    private String SCInfo;

    public String getAllAddress() {
        return AllAddress;
    }

    public int getCOUNT() {
        return COUNT;
    }

    public int getGoodsID() {
        return GoodsID;
    }

    public String getImage() {
        return Image;
    }

    public double getMoney() {
        return Money;
    }

    public String getNICK() {
        return NICK;
    }

    public String getName() {
        return Name;
    }

    public int getOPID() {
        return OPID;
    }

    public int getOSID() {
        return OSID;
    }

    public String getOSNO() {
        return OSNO;
    }

    public String getPhone() {
        return Phone;
    }

    public double getPrice() {
        return Price;
    }

    public String getSCInfo() {
        return SCInfo;
    }

    public String getSCNO() {
        return SCNO;
    }

    public String getSCName() {
        return SCName;
    }

    public String getSKU() {
        return SKU;
    }

    public int getSettleState() {
        return SettleState;
    }

    public int getShipState() {
        return ShipState;
    }

    public int getShip_State() {
        return Ship_State;
    }

    public int getType() {
        return Type;
    }

    public void setAllAddress(String allAddress) {
        AllAddress = allAddress;
    }

    public void setCOUNT(int COUNT) {
        this.COUNT = COUNT;
    }

    public void setGoodsID(int goodsID) {
        GoodsID = goodsID;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public void setNICK(String NICK) {
        this.NICK = NICK;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOPID(int OPID) {
        this.OPID = OPID;
    }

    public void setOSID(int OSID) {
        this.OSID = OSID;
    }

    public void setOSNO(String OSNO) {
        this.OSNO = OSNO;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setSCInfo(String SCInfo) {
        this.SCInfo = SCInfo;
    }

    public void setSCNO(String SCNO) {
        this.SCNO = SCNO;
    }

    public void setSCName(String SCName) {
        this.SCName = SCName;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public void setSettleState(int settleState) {
        SettleState = settleState;
    }

    public void setShipState(int shipState) {
        ShipState = shipState;
    }

    public void setShip_State(int ship_State) {
        Ship_State = ship_State;
    }

    public void setType(int type) {
        Type = type;
    }

    /**
     * Maps a position to a code through the switch: 0 gives 2, 1 gives 5, 2 gives 3 and 3 gives 4.
     * Any other position, such as 4 or -1, matches no case, so the method returns the default 0.
     */
    public static int getUserBuyType(int postion) {
        // This starting value is what every position outside 0 to 3 gets back.
        int colorType = 0;
        switch (postion) {
            case 0:
                colorType = 2; //支付失败
                break;
            case 1:
                colorType = 5; //支付成功
                break;
            case 2: //已取消
                colorType = 3;
                break;
            case 3: //已退款
                colorType = 4;
                break;
        }
        return colorType;
    }

}
