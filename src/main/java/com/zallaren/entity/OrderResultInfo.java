/*
 * Holds one record of a money flow: payment fields (amounts, locked coins, method, state,
 * shipping, a code and a creation time) next to withdrawal and recharge fields prefixed W, plus a
 * Type code. Its only logic, getFlag, turns Type into a step number. It is Serializable and
 * otherwise a plain bean whose setters overwrite fields unchecked.
 */
package com.zallaren.entity;

import java.io.Serializable;

public class OrderResultInfo implements Serializable {
    private String Code;
    private String CreateTime;//创建时间
    private double Discount; //订单优惠
    private int Id; //流水id
    /**
     * An int, so it holds at most 2,147,483,647 milliseconds.
     */
    private int MillisecondTime; //开奖时间
    private double Money;
    private double Pay; //物品总额
    private int PayCoins; //支付消耗的锁仓积分
    private int PayMethod; //支付方式
    private int PayState; //支付状态
    private double Shipping;
    /**
     * Type drives getFlag; the values it tests are -1, 0, 1, 2, 3 and 50.
     */
    private int Type;
    private String WAliPay; //支付宝账号
    private String WBankNo; //提现银行卡帐号
    private int WID; //提现流水Id
    private String WLUserID; //充值用户的USerID
    private String WLphone; // 充值用户的绑定手机号
    private int WState;
    private String WWeChat;
    private String WWogNo;
    private String Werr;
    /**
     * 标志抽奖进行到那一步
     */
    public int getFlag(){
    	// Maps Type to a step: -1 gives 0, 0 to 2 give 1, 3 gives 3, 50 gives 2. A fresh object
    	// has Type 0 and returns 1; Type 50 gives 2, lower than the 3 from Type 3.
    	if(Type==-1){
    		return 0;
    	}else if(Type==0||Type==1||Type==2){
    		return 1;
    	}else if(Type==3){
    		return 3;
    	}else if(Type==50){
    		return 2;
    	}
    	// The fallback equals the 0 to 2 branch, so any unlisted Type, such as 7, yields step 1; a
    	// new Type code needs its own branch to get another value.
    	return 1;
    }
    
    public String getCode() {
        return Code;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public double getDiscount() {
        return Discount;
    }

    public int getId() {
        return Id;
    }

    public int getMillisecondTime() {
        return MillisecondTime;
    }

    public double getMoney() {
        return Money;
    }

    public double getPay() {
        return Pay;
    }

    public int getPayCoins() {
        return PayCoins;
    }

    public int getPayMethod() {
        return PayMethod;
    }

    public int getPayState() {
        return PayState;
    }

    public double getShipping() {
        return Shipping;
    }

    public int getType() {
        return Type;
    }

    public String getWAliPay() {
        return WAliPay;
    }

    public String getWBankNo() {
        return WBankNo;
    }

    public int getWID() {
        return WID;
    }

    public String getWLUserID() {
        return WLUserID;
    }

    public String getWLphone() {
        return WLphone;
    }

    public int getWState() {
        return WState;
    }

    public String getWWeChat() {
        return WWeChat;
    }

    public String getWWogNo() {
        return WWogNo;
    }

    public String getWerr() {
        return Werr;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setDiscount(double discount) {
        Discount = discount;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setMillisecondTime(int millisecondTime) {
        MillisecondTime = millisecondTime;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public void setPay(double pay) {
        Pay = pay;
    }

    public void setPayCoins(int payCoins) {
        PayCoins = payCoins;
    }

    public void setPayMethod(int payMethod) {
        PayMethod = payMethod;
    }

    public void setPayState(int payState) {
        PayState = payState;
    }

    public void setShipping(double shipping) {
        Shipping = shipping;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setWAliPay(String WAliPay) {
        this.WAliPay = WAliPay;
    }

    public void setWBankNo(String WBankNo) {
        this.WBankNo = WBankNo;
    }

    public void setWID(int WID) {
        this.WID = WID;
    }

    public void setWLUserID(String WLUserID) {
        this.WLUserID = WLUserID;
    }

    public void setWLphone(String WLphone) {
        this.WLphone = WLphone;
    }

    public void setWState(int WState) {
        this.WState = WState;
    }

    public void setWWeChat(String WWeChat) {
        this.WWeChat = WWeChat;
    }

    public void setWWogNo(String WWogNo) {
        this.WWogNo = WWogNo;
    }

    public void setWerr(String Werr) {
        this.Werr = Werr;
    }
}
