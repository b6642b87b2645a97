/*
 * Runs one self-reposting Runnable on a main-looper Handler. Each round computes every row's time
 * left from the wall clock, updates or zeroes its view, removes finished rows, and reposts unless
 * the map emptied this round. The running flag and the pending callback together decide whether
 * more rounds follow, and both start and cancel remove any pending tick first.
 */
package com.zallaren.view.time_count;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import app.callback.CountdownFinishCallback;

/**
 * Drives the countdowns held in a map on the main thread. The map is the caller's own, so rows
 * put into it after start() tick from the next round on. A countdown that reaches zero shows zero,
 * leaves the map and makes the refresh listener fire once for that round; when the last one has
 * finished the ticking stops until start() is called again.
 */
public class CountdownManager {

    /**
     * Fine enough for the hundredths that countdowns under an hour show.
     */
    private static final long DEFAULT_INTERVAL = 10;

    /**
     * Not copied: tick() removes finished rows from the caller's own map on the main thread.
     */
    private final SparseArray<CountdownItem> items;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable for the manager's whole life, so removeCallbacks(tick) can cancel whichever
     * round is pending.
     */
    private final Runnable tick = new CountdownTick(this);
    private CountdownFinishCallback refreshListener;
    private long interval = DEFAULT_INTERVAL;
    private boolean running = false;

    public CountdownManager(SparseArray<CountdownItem> items) {
        this.items = items;
    }

    public void setRefreshListener(CountdownFinishCallback refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void start() {
        start(DEFAULT_INTERVAL);
    }

    /**
     * Starts, or restarts, ticking every interval milliseconds; a running manager never ticks
     * twice per round.
     */
    public void start(long interval) {
        this.interval = interval;
        handler.removeCallbacks(tick);
        running = true;
        // The first round runs on the next pass of the main loop, not after a full interval.
        handler.post(tick);
    }

    public void cancel() {
        running = false;
        // Calling this when not running changes nothing.
        handler.removeCallbacks(tick);
    }

    void tick() {
        if (!running) {
            // A tick that runs after cancel() does nothing and does not repost.
            return;
        }
        // The clock is read afresh each round, so a late round does not make the shown time drift.
        long now = System.currentTimeMillis();
        boolean finished = false;
        // Walks backwards so that removing a finished row skips none.
        for (int i = items.size() - 1; i >= 0; i--) {
            CountdownItem item = items.valueAt(i);
            // Example: an end time 5,000 ms after now gives left 5000, and the view shows
            // 00:05:00.
            long left = item.timeInfo.getEndTime() - now;
            if (left <= 0) {
                // The row's own countdown value is set to 0 as well as its view.
                item.timeInfo.setCountdown(0);
                item.countdownView.showZero();
                items.removeAt(i);
                finished = true;
            } else {
                item.countdownView.updateRemaining(left);
            }
        }
        // Stops only when a row finished this round and none are left. An empty map with nothing
        // finished keeps polling, so rows added later still start ticking.
        if (finished && items.size() == 0) {
            running = false;
        } else {
            handler.postDelayed(tick, interval);
        }
        // Told last, so a listener that starts or cancels this manager has the final word.
        if (finished && refreshListener != null) {
            refreshListener.onFinish();
        }
    }
}
