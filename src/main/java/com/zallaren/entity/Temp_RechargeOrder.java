/*
 * Holds one recharge order as a plain bean, with a getter and setter per field and no logic. The
 * r_ prefix carries into accessor names such as getR_id and setR_out_no, while state has no
 * prefix. A new instance reads 0 for every int and null for each string.
 */
package com.zallaren.entity;

public class Temp_RechargeOrder {

    private int r_id;
    private int r_uid;
    /**
     * An int, so a recharge amount with a fractional part cannot be held. The unit is not fixed by
     * this class.
     */
    private int r_recharge_money;
    private String r_out_no;
    private int r_pay_method;
    private String r_datetime;
    private int r_stream_id;
    private int state;

    public String getR_datetime() {
        return r_datetime;
    }

    public int getR_id() {
        return r_id;
    }

    public String getR_out_no() {
        return r_out_no;
    }

    public int getR_pay_method() {
        return r_pay_method;
    }

    public int getR_recharge_money() {
        return r_recharge_money;
    }

    public int getR_stream_id() {
        return r_stream_id;
    }

    public int getR_uid() {
        return r_uid;
    }

    public int getState() {
        return state;
    }

    public void setR_datetime(String r_datetime) {
        this.r_datetime = r_datetime;
    }

    public void setR_id(int r_id) {
        this.r_id = r_id;
    }

    public void setR_out_no(String r_out_no) {
        this.r_out_no = r_out_no;
    }

    public void setR_pay_method(int r_pay_method) {
        this.r_pay_method = r_pay_method;
    }

    public void setR_recharge_money(int r_recharge_money) {
        this.r_recharge_money = r_recharge_money;
    }

    public void setR_stream_id(int r_stream_id) {
        this.r_stream_id = r_stream_id;
    }

    public void setR_uid(int r_uid) {
        this.r_uid = r_uid;
    }

    public void setState(int state) {
        this.state = state;
    }
}
