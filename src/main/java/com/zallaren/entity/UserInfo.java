/*
 * Holds one user's profile as a bean: account and contact data, ids from third-party logins,
 * wallet and fee amounts, and a set of int and String flags, most behind a getter and setter. Two
 * getters do more than return a field. getExpireDate cuts the stored expiry text at its first
 * space and writes the cut value back, so the change persists. isLuckType answers from the
 * UserManager singleton, so every UserInfo gives the same answer at a given moment. Fields without
 * an initializer start at Java's defaults, and the isLuckType field alone starts true.
 */
package com.zallaren.entity;

import com.zallaren.utils.StringUtils;
import com.zallaren.utils.UserManager;

/**
* 用户信息实体
*/
public class UserInfo {
    private int Ahead;
    private String AliPay; //支付宝账号
    /**
     * Bank and bankCardNo carry the same comment but are separate fields with separate accessors;
     * setting one never updates the other.
     */
    private String Bank;    //银行卡号
    private String QQopenID;//QQ的唯一标志
    private String WBopenID;//微博的唯一标志
    private int Coins;      //抵扣金额
    private double Cost;    //消费
    private double Coupon;  //优惠券
    private String CreateAt; //创建日期
    private String Email;
    private int Friend;
    private String Image;   //头像
    /**
     * IsAgent, IsLeader, IsOper, IsPar and IsActive are Strings, compared as text and null when
     * unset. IsSupplier and IsMsg are ints, compared as numbers and 0 when unset.
     */
    private String IsAgent; //是否是经纪人
    private String IsLeader;
    private String IsOper;
    private String IsPar;
    /**
     * Money is a float while Cost, Coupon, Security and TechnicalFee are double, so its getter and
     * setter use float and it keeps fewer significant digits.
     */
    private float Money;
    private String Nick;
    private int Shipping;
    private int State;
    private String UpgradAt;
    /**
     * The explicit 0 equals Java's int default; an instance reports this id until setUserID is
     * called.
     */
    private int UserID = 0;
    private int Voucher;
    private String WeChat;
    private int Wholesale;
    private double Security;
    private String PayPass; //钱包支付密码
    private String IsActive; //钱包是否激活
    private String Password;
    private int Source;     //注册
    /**
     * Only read and written through getExpire and setExpire here; this class never moves it
     * through the stages listed beside it.
     */
    private int Expire = 0; //关注的币种过期标志，0 未显示，1 第一次显示  -1   2  3 ....  4 (不再显示)
    private String Phone;
    private String BusinessPhone; //绑定的商城手机号
    private int IsSupplier = 0;
    private int IsMsg;
    private String UnionID; //钱包唯一ID;
    private String ALopenID;//支付宝用户唯一ID;
    private String WXopenID;//微信用户唯一ID;
    private int SubscribeWX; //获取微信头像昵称的时候是否关注
    private String CreateIP;
    private String bankCardUserName; //银行卡开户人姓名
    private String bankCardNo;  //银行卡号
    private double TechnicalFee; //技术服务费
    private int Grade = 0;
    private String UpdateAt;
    private String ExpireDate; //幸运币过期时间
    /**
     * Public, so callers can change it directly without a setter. It starts at 0, and nothing in
     * this class updates it.
     */
    public int ticketCount = 0; //抽奖券数量 (每次更已用户信息后更新这个值)
    /**
     * Starts false and changes only through setShowExpireText; getExpireDate does not consult it.
     */
    private boolean ShowExpireText = false;
    private String UpdateIP;
    private boolean isLuckType = true;

    public String getALopenID() {
        return ALopenID;
    }

    public int getAhead() {
        return Ahead;
    }

    public String getAliPay() {
        return AliPay;
    }

    public String getBank() {
        return Bank;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankCardUserName() {
        return bankCardUserName;
    }

    public String getBusinessPhone() {
        return BusinessPhone;
    }

    public int getCoins() {
        return Coins;
    }

    public double getCost() {
        return Cost;
    }

    public double getCoupon() {
        return Coupon;
    }

    public String getCreateAt() {
        return CreateAt;
    }

    public String getCreateIP() {
        return CreateIP;
    }

    public String getEmail() {
        return Email;
    }

    public int getExpire() {
        return Expire;
    }

    /**
     * Returns the stored expiry text cut at its first space and saves the cut value into
     * ExpireDate, so calling this getter changes the object. Text like "A B" comes back as "A" and
     * stays "A" on later calls, until setExpireDate stores a full value again.
     */
    public String getExpireDate() {
        // When StringUtils.isEmpty reports the value empty, the field is returned without any
        // split.
        if(!StringUtils.isEmpty(ExpireDate)){
            try {
                // Text with no space splits into one piece equal to the whole value, so it comes
                // back unchanged. Text that begins with a space yields an empty first piece.
                String expireUintes[] = ExpireDate.split(" ");
                // Text made only of spaces splits into an empty array, because split drops
                // trailing empty pieces, and this length check then leaves the field as it was.
                if (expireUintes != null && expireUintes.length > 0){
                    // Overwrites the field itself rather than a local copy, which is why the
                    // trimming persists across calls.
                    ExpireDate = expireUintes[0];
                }
            }catch (Exception e){
                return ExpireDate;
            }
        }
        return ExpireDate;
    }

    public int getFriend() {
        return Friend;
    }

    public int getGrade() {
        return Grade;
    }

    public String getImage() {
        return Image;
    }

    public String getIsActive() {
        return IsActive;
    }

    public String getIsAgent() {
        return IsAgent;
    }

    public String getIsLeader() {
        return IsLeader;
    }

    public int getIsMsg() {
        return IsMsg;
    }

    public String getIsOper() {
        return IsOper;
    }

    public String getIsPar() {
        return IsPar;
    }

    public int getIsSupplier() {
        return IsSupplier;
    }

    public float getMoney() {
        return Money;
    }

    public String getNick() {
        return Nick;
    }

    public String getPassword() {
        return Password;
    }

    public String getPayPass() {
        return PayPass;
    }

    public String getPhone() {
        return Phone;
    }

    public String getQQopenID() {
        return QQopenID;
    }

    public double getSecurity() {
        return Security;
    }

    public int getShipping() {
        return Shipping;
    }

    public int getSource() {
        return Source;
    }

    public int getState() {
        return State;
    }

    public int getSubscribeWX() {
        return SubscribeWX;
    }

    public double getTechnicalFee() {
        return TechnicalFee;
    }

    public String getUnionID() {
        return UnionID;
    }

    public String getUpdateAt() {
        return UpdateAt;
    }

    public String getUpdateIP() {
        return UpdateIP;
    }

    public String getUpgradAt() {
        return UpgradAt;
    }

    public int getUserID() {
        return UserID;
    }

    public int getVoucher() {
        return Voucher;
    }

    public String getWBopenID() {
        return WBopenID;
    }

    public String getWXopenID() {
        return WXopenID;
    }

    public String getWeChat() {
        return WeChat;
    }

    public int getWholesale() {
        return Wholesale;
    }

    // 取自全局用户管理，不读本对象的 isLuckType 字段
    public boolean isLuckType() {
        return UserManager.getInstance().isLuckType();
    }

    public boolean isShowExpireText() {
        return ShowExpireText;
    }

    public void setALopenID(String ALopenID) {
        this.ALopenID = ALopenID;
    }

    public void setAhead(int ahead) {
        Ahead = ahead;
    }

    public void setAliPay(String aliPay) {
        AliPay = aliPay;
    }

    public void setBank(String bank) {
        Bank = bank;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankCardUserName(String bankCardUserName) {
        this.bankCardUserName = bankCardUserName;
    }

    public void setBusinessPhone(String businessPhone) {
        BusinessPhone = businessPhone;
    }

    public void setCoins(int coins) {
        Coins = coins;
    }

    public void setCost(double cost) {
        Cost = cost;
    }

    public void setCoupon(double coupon) {
        Coupon = coupon;
    }

    public void setCreateAt(String createAt) {
        CreateAt = createAt;
    }

    public void setCreateIP(String createIP) {
        CreateIP = createIP;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setExpire(int expire) {
        Expire = expire;
    }

    /**
     * Stores the value unchanged; the trimming happens only later, inside getExpireDate.
     */
    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }

    public void setFriend(int friend) {
        Friend = friend;
    }

    public void setGrade(int grade) {
        Grade = grade;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public void setIsAgent(String isAgent) {
        IsAgent = isAgent;
    }

    public void setIsLeader(String isLeader) {
        IsLeader = isLeader;
    }

    public void setIsLuckType(boolean isLuckType) {
        this.isLuckType = isLuckType;
    }

    public void setIsMsg(int isMsg) {
        IsMsg = isMsg;
    }

    public void setIsOper(String isOper) {
        IsOper = isOper;
    }

    public void setIsPar(String isPar) {
        IsPar = isPar;
    }

    public void setIsSupplier(int isSupplier) {
        IsSupplier = isSupplier;
    }

    public void setLuckType(boolean isLuckType) {
        this.isLuckType = isLuckType;
    }

    public void setMoney(float money) {
        Money = money;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setPayPass(String payPass) {
        PayPass = payPass;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setQQopenID(String QQopenID) {
        this.QQopenID = QQopenID;
    }

    public void setSecurity(double security) {
        Security = security;
    }

    public void setShipping(int shipping) {
        Shipping = shipping;
    }

    public void setShowExpireText(boolean showExpireText) {
        ShowExpireText = showExpireText;
    }

    public void setSource(int source) {
        Source = source;
    }

    public void setState(int state) {
        State = state;
    }

    public void setSubscribeWX(int subscribeWX) {
        SubscribeWX = subscribeWX;
    }

    public void setTechnicalFee(double technicalFee) {
        TechnicalFee = technicalFee;
    }

    public void setUnionID(String unionID) {
        UnionID = unionID;
    }

    public void setUpdateAt(String updateAt) {
        UpdateAt = updateAt;
    }

    public void setUpdateIP(String updateIP) {
        UpdateIP = updateIP;
    }

    public void setUpgradAt(String upgradAt) {
        UpgradAt = upgradAt;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public void setVoucher(int voucher) {
        Voucher = voucher;
    }

    public void setWBopenID(String WBopenID) {
        this.WBopenID = WBopenID;
    }

    public void setWXopenID(String WXopenID) {
        this.WXopenID = WXopenID;
    }

    public void setWeChat(String weChat) {
        WeChat = weChat;
    }

    public void setWholesale(int wholesale) {
        Wholesale = wholesale;
    }
}
