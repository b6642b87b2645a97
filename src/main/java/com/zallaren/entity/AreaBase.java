/*
 * Serializable area record with plain getters and setters. ParentID and Depth are stored ints
 * only; nothing here resolves ParentID to another record or checks Depth against it.
 */
package com.zallaren.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the field list changes the computed one and
 * breaks reading previously serialized copies.
 */
public class AreaBase implements Serializable {

    /**
     * AreaID and ParentID default to 0 when unset, which is indistinguishable from a stored 0.
     */
    private int AreaID;
    private String CreateAt;
    private String Region;
    private String Spell;
    /**
     * Code and ZipCode are ints, so a code with leading zeros loses them: 010010 is stored as
     * 10010. Values above 2,147,483,647 cannot be held.
     */
    private int Code;
    private int ZipCode;
    private String AreaNO;
    private String Country;
    private String Name;
    /**
     * Depth is whatever the setter received; no bound or default other than 0 applies.
     */
    private int Depth;
    private int ParentID;

    public int getAreaID() {
        return AreaID;
    }

    public void setAreaID(int areaID) {
        AreaID = areaID;
    }

    public String getCreateAt() {
        return CreateAt;
    }

    public void setCreateAt(String createAt) {
        CreateAt = createAt;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getSpell() {
        return Spell;
    }

    public void setSpell(String spell) {
        Spell = spell;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public int getZipCode() {
        return ZipCode;
    }

    public void setZipCode(int zipCode) {
        ZipCode = zipCode;
    }

    public String getAreaNO() {
        return AreaNO;
    }

    public void setAreaNO(String areaNO) {
        AreaNO = areaNO;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getDepth() {
        return Depth;
    }

    public void setDepth(int depth) {
        Depth = depth;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }


}
