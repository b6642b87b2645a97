/*
 * Serializable address record for one user. It holds the receiver's contact fields, a
 * province/city/district breakdown, the AC_-prefixed fields and a client-side selection flag, each
 * with a plain getter and setter and no other logic. Ints default to 0 and Strings to null when
 * never set.
 */
package com.zallaren.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping any field changes it, and copies serialized before the change then fail to read back.
 */
public class AddressInfo implements Serializable {

    /**
     * UAID and UserID are independent ints that default to 0; nothing here checks that a record
     * belongs to the user it names.
     */
    private int UAID;
    /**
     * The create/update timestamps and IPs are stored as raw strings and are never parsed here.
     */
    private String CreateAt;
    private String CreateIP;
    private String UpdateAt;
    private String UpdateIP;
    private int UserID;
    /**
     * The three receiver fields are separate Strings with no format check, so empty or null names
     * and numbers are kept as given.
     */
    private String ReciverName;
    private String ReciverTel;
    private String ReciverPhone;
    /**
     * Each region level (province, city, district) keeps an ID, a NO code and a Name as three
     * independent fields. Setting one never updates the other two, so the triple stays consistent
     * only if all three are set together.
     */
    private int ProvinceID;
    private String ProvinceNO;
    private String ProvinceName;
    private int CityID;
    private String CityNO;
    private String CityName;
    private int DistrictID;
    private String DistrictNO;
    private String DistrictName;
    /**
     * Address holds the free-text street part, separate from the region fields above.
     */
    private String Address;
    private String Remark;
    /**
     * IsDefault is an int rather than a boolean, and any value can be stored; an unset record
     * reads 0.
     */
    private int IsDefault;
    /**
     * The AC_-prefixed fields and ACID share this record, but nothing in the class links them to
     * the address fields or to each other. AC_ParentID and AC_ParentName are stored separately, in
     * the same way as the region triples.
     */
    private int AC_Sort;
    private String AC_Image;
    private String AC_Name;
    private int ACID;
    private String AC_ParentName;
    private int AC_ParentID;
    private String ReciverRemark;
    /**
     * ZipCode is a String here, so a leading zero survives. In AreaBase it is an int, which drops
     * the zero: 010010 becomes 10010.
     */
    private String ZipCode;
    private int AC_State;


    /**
     * The field is not transient, so it is written out with the other fields when the object is
     * serialized. It starts false on every new instance.
     */
    private boolean isChoose = false;//本地新加属性，非json解析

    public int getUAID() {
        return UAID;
    }

    public void setUAID(int uAID) {
        UAID = uAID;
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

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getReciverName() {
        return ReciverName;
    }

    public void setReciverName(String reciverName) {
        ReciverName = reciverName;
    }

    public String getReciverTel() {
        return ReciverTel;
    }

    public void setReciverTel(String reciverTel) {
        ReciverTel = reciverTel;
    }

    public String getReciverPhone() {
        return ReciverPhone;
    }

    public void setReciverPhone(String reciverPhone) {
        ReciverPhone = reciverPhone;
    }

    public int getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(int provinceID) {
        ProvinceID = provinceID;
    }

    public String getProvinceNO() {
        return ProvinceNO;
    }

    public void setProvinceNO(String provinceNO) {
        ProvinceNO = provinceNO;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }

    public String getCityNO() {
        return CityNO;
    }

    public void setCityNO(String cityNO) {
        CityNO = cityNO;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public int getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(int districtID) {
        DistrictID = districtID;
    }

    public String getDistrictNO() {
        return DistrictNO;
    }

    public void setDistrictNO(String districtNO) {
        DistrictNO = districtNO;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    public int getAC_Sort() {
        return AC_Sort;
    }

    public void setAC_Sort(int aC_Sort) {
        AC_Sort = aC_Sort;
    }

    public String getAC_Image() {
        return AC_Image;
    }

    public void setAC_Image(String aC_Image) {
        AC_Image = aC_Image;
    }

    public String getAC_Name() {
        return AC_Name;
    }

    public void setAC_Name(String aC_Name) {
        AC_Name = aC_Name;
    }

    public int getACID() {
        return ACID;
    }

    public void setACID(int aCID) {
        ACID = aCID;
    }

    public String getAC_ParentName() {
        return AC_ParentName;
    }

    public void setAC_ParentName(String aC_ParentName) {
        AC_ParentName = aC_ParentName;
    }

    public int getAC_ParentID() {
        return AC_ParentID;
    }

    public void setAC_ParentID(int aC_ParentID) {
        AC_ParentID = aC_ParentID;
    }

    public String getReciverRemark() {
        return ReciverRemark;
    }

    public void setReciverRemark(String reciverRemark) {
        ReciverRemark = reciverRemark;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public int getAC_State() {
        return AC_State;
    }

    public void setAC_State(int aC_State) {
        AC_State = aC_State;
    }

    /**
     * The boolean accessors are named isChoose() and setIsChoose(), so any code that looks
     * properties up by method name sees the property as choose on read and isChoose on write.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }


}
