/*
 * Holds a bank account's bank name, account holder name and account number as three string fields
 * with getters and setters and no validation.
 */
package com.zallaren.entity;

/**
 * 
 * 银行帐号信息
 * 
 */
public class XJBankMsg {
	
	private String BankName;
	private String UserName;
	private String BankNo;
	public String getBankName() {
		return BankName;
	}
	public String getBankNo() {
		return BankNo;
	}
	public String getUserName() {
		return UserName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public void setBankNo(String bankNo) {
		BankNo = bankNo;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
}
