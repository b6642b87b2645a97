/*
 * Debounces touches on a cart row: when a finger lifts over 800 ms after the fragment's nonzero
 * createTime, it restamps that time and saves the row's position as selectedPosition.
 */
package com.zallaren.shopping;

import android.view.MotionEvent;
import android.view.View;

class CartTouchListener implements View.OnTouchListener {

    final LuckyCartFragment.LuckyCartItemHolder holder;

    CartTouchListener(LuckyCartFragment.LuckyCartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && holder.fragment.createTime != 0) {
            long newtime = System.currentTimeMillis();
            long oldtime = holder.fragment.createTime;
            if (newtime - oldtime > 800) {
                holder.fragment.createTime = System.currentTimeMillis();
                holder.fragment.selectedPosition = holder.getPosition();

            }
        }
        // Returning false leaves the event unconsumed, so other handlers still get it.
        return false;
    }

}
