/*
 * Pairs the data whose end time the manager reads, and whose countdown value it zeroes, with the
 * view it updates each round. Both are fixed once the item is built.
 */
package com.zallaren.view.time_count;

import com.zallaren.entity.GoodsTimeItemInfo;

/**
 * One running countdown: the time info that holds its end time, and the view that shows it.
 */
public class CountdownItem {

    final GoodsTimeItemInfo timeInfo;
    final CountdownView countdownView;

    public CountdownItem(GoodsTimeItemInfo timeInfo, CountdownView countdownView) {
        this.timeInfo = timeInfo;
        this.countdownView = countdownView;
    }
}
