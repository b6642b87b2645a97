/*
 * Plain holder of four ints (UserID, GiftID, Count and Total), each with a getter and setter and
 * no logic. Nothing here ties Count to Total, and unset values read 0.
 */
package com.zallaren.entity;

public class DolePrizeInfo {

    private int UserID;
    private int GiftID;
    private int Count;
   private int Total;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public int getGiftID() {
        return GiftID;
    }

    public void setGiftID(int giftID) {
        GiftID = giftID;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
