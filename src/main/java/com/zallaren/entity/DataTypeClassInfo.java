/*
 * Serializable holder whose only content is LeaderMoney, a double with a plain getter and setter
 * that defaults to 0.0.
 */
package com.zallaren.entity;

import java.io.Serializable;

/**
 * 用于接受服务端一个方法内多种数据类型的混合对象
 */
public class DataTypeClassInfo implements Serializable {

    private double LeaderMoney;

    public double getLeaderMoney() {
        return LeaderMoney;
    }

    public void setLeaderMoney(double leaderMoney) {
        LeaderMoney = leaderMoney;
    }

}
