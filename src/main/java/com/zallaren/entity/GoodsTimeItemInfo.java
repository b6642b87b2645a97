/*
 * Pairs an id with a countdown and fixes an absolute end time when constructed.
 */
package com.zallaren.entity;

public class GoodsTimeItemInfo {

    public GoodsTimeItemInfo(int id, long countdown) {
        super();
        this.countdown = countdown;
        this.id = id;
        // End time is the wall clock plus the countdown at construction: countdown 5000 at clock
        // 1,000,000 gives 1,005,000. Calling setCountdown later does not change it.
        this.endTime = countdown + System.currentTimeMillis();
    }

    private long countdown = 0;

    private long endTime = 0;

    private int id = 0;

    public long getCountdown() {
        return countdown;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }
}
