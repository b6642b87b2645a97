/*
 * Plain data holder for one ad record. Each private field has a getter and a setter, and the class
 * has no other logic, so every int reads 0 and every String reads null until it is set. It does
 * not implement Serializable, unlike several sibling entities.
 */
package com.zallaren.entity;

public class AdInfo {

    /**
     * The ID fields and their paired name fields (AP_ID with AP_Name, Share_ID with Share_Name)
     * are stored independently, so changing an ID never updates or clears the matching name.
     */
    private int AD_ID;
    private int AP_ID;
    private String AP_Name;
    private int Share_ID;
    private String Share_Name;
    /**
     * AD_Type and AD_State are bare ints with no constants or range checks here, so any value is
     * accepted and an unset one reads as 0.
     */
    private int AD_Type;
    private String AD_Title;
    private String AD_Describe;

    /**
     * AD_Sort and AD_Count are stored exactly as given; nothing in this class orders ads by
     * AD_Sort or bounds AD_Count.
     */
    private int AD_Sort;
    private int AD_Count;
    /**
     * Start_Time and End_Time are kept as raw strings that are never parsed or compared here, so
     * their format and whether start precedes end are whatever the setters received.
     */
    private String Start_Time;
    private String End_Time;
    private String AD_Body;
    private String AD_Link;
    private int AD_State;

    /**
     * AD_Extra1 is an int while AD_Extra2 and AD_Extra3 are Strings; beyond storing them, this
     * class gives them no meaning.
     */
    private int AD_Extra1;
    private String AD_Extra2;
    private String AD_Extra3;

    public int getAD_ID() {
        return AD_ID;
    }

    public void setAD_ID(int AD_ID) {
        this.AD_ID = AD_ID;
    }

    public int getAP_ID() {
        return AP_ID;
    }

    public void setAP_ID(int AP_ID) {
        this.AP_ID = AP_ID;
    }

    public String getAP_Name() {
        return AP_Name;
    }

    public void setAP_Name(String AP_Name) {
        this.AP_Name = AP_Name;
    }

    public int getShare_ID() {
        return Share_ID;
    }

    /**
     * The parameter is the lower-case share_ID, so the bare Share_ID on the left resolves to the
     * field. If the parameter were renamed to Share_ID, this line would assign the parameter to
     * itself and leave the field unchanged.
     */
    public void setShare_ID(int share_ID) {
        Share_ID = share_ID;
    }

    public String getShare_Name() {
        return Share_Name;
    }

    public void setShare_Name(String share_Name) {
        Share_Name = share_Name;
    }

    public int getAD_Type() {
        return AD_Type;
    }

    public void setAD_Type(int AD_Type) {
        this.AD_Type = AD_Type;
    }

    public String getAD_Title() {
        return AD_Title;
    }

    public void setAD_Title(String AD_Title) {
        this.AD_Title = AD_Title;
    }

    public String getAD_Describe() {
        return AD_Describe;
    }

    public void setAD_Describe(String AD_Describe) {
        this.AD_Describe = AD_Describe;
    }

    public int getAD_Sort() {
        return AD_Sort;
    }

    public void setAD_Sort(int AD_Sort) {
        this.AD_Sort = AD_Sort;
    }

    public int getAD_Count() {
        return AD_Count;
    }

    public void setAD_Count(int AD_Count) {
        this.AD_Count = AD_Count;
    }

    public String getStart_Time() {
        return Start_Time;
    }

    public void setStart_Time(String start_Time) {
        Start_Time = start_Time;
    }

    public String getEnd_Time() {
        return End_Time;
    }

    public void setEnd_Time(String end_Time) {
        End_Time = end_Time;
    }

    public String getAD_Body() {
        return AD_Body;
    }

    public void setAD_Body(String AD_Body) {
        this.AD_Body = AD_Body;
    }

    public String getAD_Link() {
        return AD_Extra3;
    }

    public void setAD_Link(String AD_Link) {
        this.AD_Link = AD_Link;
    }

    public int getAD_State() {
        return AD_State;
    }

    public void setAD_State(int AD_State) {
        this.AD_State = AD_State;
    }

    public int getAD_Extra1() {
        return AD_Extra1;
    }

    public void setAD_Extra1(int AD_Extra1) {
        this.AD_Extra1 = AD_Extra1;
    }

    public String getAD_Extra2() {
        return AD_Extra2;
    }

    public void setAD_Extra2(String AD_Extra2) {
        this.AD_Extra2 = AD_Extra2;
    }

    public String getAD_Extra3() {
        return AD_Extra3;
    }

    public void setAD_Extra3(String AD_Extra3) {
        this.AD_Extra3 = AD_Extra3;
    }
}
