/*
 * Holds the full state of one lucky-draw goods entry, extending GoodsInfo with draw, leader,
 * settlement, supplier, SKU and user fields, each reached through a plain getter and setter.
 * Several inherited accessors are overridden to read and write fields redeclared here, so price,
 * goods ID and the create and update stamps live in this subclass's own fields. No method computes
 * or checks anything: values are stored as given. A few fields start from non-zero defaults, and
 * callers see those until something sets them.
 */
package com.zallaren.entity;

/**
 * 夺宝商品详情
 */
public class GoodsDetailsInfo extends GoodsInfo {

    /**
     * Fields from here down are plain storage with no validation. Ints and longs start at zero and
     * strings at null unless an initializer says otherwise.
     */
    private int LuckyState;
    private int LeaderSorce;
    private double LeaderMoney;
    private int LeaderPayLimit;
    private long LuckCode;
    private String LotterCode;
    private int LotteryID;
    /**
     * Redeclares the goods ID. The overridden getGoodsID and setGoodsID below use this field, and
     * they leave the GoodsInfo field of the same name untouched.
     */
    private int GoodsID;
    /**
     * Held as a long, so values past the int range fit without overflow.
     */
    private long OpenMillisecondTime;
    private String Number;
    private int LuckID;
    private int LuckPush;
    private int MyCount;
    private long TimeSum;
    private String Date;
    /**
     * Create and update stamps are kept as strings in this class and exposed through overridden
     * accessors further down.
     */
    private String CreateAt;
    private String CreateIP;
    private String UpdateAt;
    private String UpdateIP;
    private int WholesaleVoucher;

    /**
     * Stored and returned as given; zero when never set.
     */
    public int getWholesaleVoucher() {
        return WholesaleVoucher;
    }

    public void setWholesaleVoucher(int wholesaleVoucher) {
        WholesaleVoucher = wholesaleVoucher;
    }


    private int PinID;
    private String Nick;
    /**
     * SettleState, SettleUser and SettleName have separate setters, and nothing keeps them
     * consistent, so callers must update each one.
     */
    private int SettleState;
    private int SettleUser;
    private String SettleName;
    /**
     * Count starts at 0 and Pcode at null explicitly. Both match the Java defaults, so an unset
     * record reports 0 and null.
     */
    private int Count = 0;
    private String Pcode = null;
    /**
     * Price is redeclared here and read by the overridden getPrice and setPrice, apart from the
     * Price held in GoodsInfo.
     */
    private double Price;
    /**
     * LeaderPay starts at -1.0 rather than 0, so getLeaderPay returns -1.0 on a record whose
     * setter was never called. Code comparing it against 0 must allow for that.
     */
    private double LeaderPay = -1.0;
    private String LotteryExcept;
    private int SupplierGoodsCount;
    private int SupplierID;
    private String SettleAt;
    /**
     * LeaderSend starts at 1, so getLeaderSend returns 1 on a fresh instance.
     */
    private int LeaderSend = 1;
    private int NowCount;
    private String SkuPriceTitle;
    private int SpecID;
    private int PinCycle;
    private int LuckCount;
    private int UHID;
    private double GoodsPrice;
    private int UserID;
    private String SupplierName;
    /**
     * Initialised to 0 explicitly, which getGoodsSource returns until set.
     */
    private int goodsSource = 0;
    public int getGoodsSource() {
        return goodsSource;
    }

    public void setGoodsSource(int goodsSource) {
        this.goodsSource = goodsSource;
    }

    /**
     * Public field with no accessor, null until assigned. Callers read and write it directly, so
     * they must check for null before use; the GoodsTimeItemInfo it holds fixes its end time when
     * constructed.
     */
    public GoodsTimeItemInfo timeInfo = null;

    private int Tags;
    private String Video;
    private String OrderIDs;

    private String UserImage;

    public String getUserImage() {

        return UserImage;
    }

    public void setUserImage(String userImage) {
        UserImage = userImage;
    }

    public String getSkuPriceTitle() {
        return SkuPriceTitle;
    }

    public void setSkuPriceTitle(String skuPriceTitle) {
        SkuPriceTitle = skuPriceTitle;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getPcode() {
        return Pcode;
    }

    public void setPcode(String pcode) {
        Pcode = pcode;
    }

    /**
     * Overrides GoodsInfo.getPrice to return this class's own Price field. Through any GoodsInfo
     * reference to this object, the price seen is the one set here.
     */
    @Override
    public double getPrice() {
        return Price;
    }

    @Override
    public void setPrice(double price) {
        Price = price;
    }

    /**
     * Returns -1.0 until setLeaderPay is called, per the field default.
     */
    public double getLeaderPay() {
        return LeaderPay;
    }

    public double getLeaderMoney() {
        return LeaderMoney;
    }

    public void setLeaderMoney(double leaderMoney) {
        LeaderMoney = leaderMoney;
    }

    public void setLeaderPay(double leaderPay) {
        LeaderPay = leaderPay;
    }

    public String getLotteryExcept() {
        return LotteryExcept;
    }

    public void setLotteryExcept(String lotteryExcept) {
        LotteryExcept = lotteryExcept;
    }


    public String getSettleAt() {
        return SettleAt;
    }

    public void setSettleAt(String settleAt) {
        SettleAt = settleAt;
    }

    public int getLeaderSend() {
        return LeaderSend;
    }

    public void setLeaderSend(int leaderSend) {
        LeaderSend = leaderSend;
    }

    public int getNowCount() {
        return NowCount;
    }

    public void setNowCount(int nowCount) {
        NowCount = nowCount;
    }

    public int getSettleState() {
        return SettleState;
    }

    public void setSettleState(int settleState) {
        SettleState = settleState;
    }

    public void setSettleUser(int settleUser) {
        SettleUser = settleUser;
    }

    public int getSettleUser() {
        return SettleUser;
    }

    public void setSettleName(String settleName) {
        SettleName = settleName;
    }

    public String getSettleName() {
        return SettleName;
    }

    public void setSupplierGoodsCount(int supplierGoodsCount) {
        SupplierGoodsCount = supplierGoodsCount;
    }

    public int getSupplierGoodsCount() {
        return SupplierGoodsCount;
    }

    public void setSupplierID(int supplierID) {
        SupplierID = supplierID;
    }

    public int getSupplierID() {
        return SupplierID;
    }

    public void setSpecID(int specID) {
        SpecID = specID;
    }

    public int getSpecID() {
        return SpecID;
    }

    public void setUHID(int UHID) {
        this.UHID = UHID;
    }

    public int getUHID() {
        return UHID;
    }

    public void setLuckCount(int luckCount) {
        LuckCount = luckCount;
    }

    public int getLuckCount() {
        return LuckCount;
    }

    public void setPinCycle(int pinCycle) {
        PinCycle = pinCycle;
    }

    public int getPinCycle() {
        return PinCycle;
    }

    public void setPinID(int pinID) {
        PinID = pinID;
    }

    public int getPinID() {
        return PinID;
    }

    public double getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public void setSupplierName(String supplierName) {
        SupplierName = supplierName;
    }

    public String getSupplierName() {
        return SupplierName;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setLeaderSorce(int leaderSorce) {
        LeaderSorce = leaderSorce;
    }

    public int getLeaderSorce() {
        return LeaderSorce;
    }

    public void setLuckPush(int luckPush) {
        LuckPush = luckPush;
    }

    public int getLuckPush() {
        return LuckPush;
    }

    public long getTimeSum() {
        return TimeSum;
    }

    public void setTimeSum(long timeSum) {
        TimeSum = timeSum;
    }

    public void setVideo(String video) {
        Video = video;
    }

    public String getVideo() {
        return Video;
    }

    public void setTags(int tags) {
        Tags = tags;
    }

    public int getTags() {
        return Tags;
    }

    public void setOrderIDs(String orderIDs) {
        OrderIDs = orderIDs;
    }

    public String getOrderIDs() {
        return OrderIDs;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getNumber() {
        return Number;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDate() {
        return Date;
    }

    public void setMyCount(int myCount) {
        MyCount = myCount;
    }

    public int getMyCount() {
        return MyCount;
    }

    public void setLuckCode(long luckCode) {
        LuckCode = luckCode;
    }

    public long getLuckCode() {
        return LuckCode;
    }

    public void setLuckID(int luckID) {
        LuckID = luckID;
    }

    public int getLuckID() {
        return LuckID;
    }

    public void setLeaderPayLimit(int leaderPayLimit) {
        LeaderPayLimit = leaderPayLimit;
    }

    public int getLeaderPayLimit() {
        return LeaderPayLimit;
    }

    public void setLotteryID(int lotteryID) {
        LotteryID = lotteryID;
    }

    public int getLotteryID() {
        return LotteryID;
    }

    public void setLuckyState(int luckyState) {
        LuckyState = luckyState;
    }

    public int getLuckyState() {
        return LuckyState;
    }

    public void setOpenMillisecondTime(long openMillisecondTime) {
        OpenMillisecondTime = openMillisecondTime;
    }

    public long getOpenMillisecondTime() {
        return OpenMillisecondTime;
    }


    public void setLotterCode(String lotterCode) {
        LotterCode = lotterCode;
    }

    public String getLotterCode() {
        return LotterCode;
    }


    /**
     * Stamp accessors override the inherited ones and use this class's own string fields, so
     * create and update values set on this object are stored here.
     */
    @Override
    public void setCreateAt(String createAt) {
        CreateAt = createAt;
    }

    @Override
    public String getCreateAt() {
        return CreateAt;
    }

    @Override
    public void setCreateIP(String createIP) {
        CreateIP = createIP;
    }

    @Override
    public String getCreateIP() {
        return CreateIP;
    }

    @Override
    public void setUpdateAt(String updateAt) {
        UpdateAt = updateAt;
    }

    @Override
    public String getUpdateAt() {
        return UpdateAt;
    }

    @Override
    public void setUpdateIP(String updateIP) {
        UpdateIP = updateIP;
    }

    @Override
    public String getUpdateIP() {
        return UpdateIP;
    }


    /**
     * Goods ID accessors override those of GoodsInfo and read and write the GoodsID field declared
     * in this class.
     */
    @Override
    public void setGoodsID(int goodsID) {
        GoodsID = goodsID;
    }

    @Override
    public int getGoodsID() {
        return GoodsID;
    }

}
