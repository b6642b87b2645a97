/*
 * Records which cart row's count field was last touched by writing the row position into the
 * fragment's focusedPosition when the finger lifts.
 */
package com.zallaren.shopping;

import android.view.MotionEvent;
import android.view.View;

class GoodsCartTouchListener implements View.OnTouchListener {
    final GoodsCartFragment.CartItemHolder holder;

    GoodsCartTouchListener(GoodsCartFragment.CartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Nothing happens while createdTime is 0, and there is at most one update per second.
            // A lift 1500 ms after the stored time updates both fields; one 800 ms after does not.
            if (holder.fragment.createdTime != 0) {
                long time = System.currentTimeMillis();
                if (time - holder.fragment.createdTime > 1000) {//距上次记录超过1秒时记下当前位置
                    holder.fragment.createdTime = System.currentTimeMillis();
                    holder.fragment.focusedPosition = holder.getPosition();
                }
            }
        }
        // Returning false leaves the event to the view's normal touch handling.
        return false;
    }
}
