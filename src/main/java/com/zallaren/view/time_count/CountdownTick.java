/*
 * A separate Runnable lets the manager post and remove the same instance; each run does one round
 * of tick().
 */
package com.zallaren.view.time_count;

/**
 * One round of a CountdownManager, posted on the main thread.
 */
final class CountdownTick implements Runnable {

    final CountdownManager manager;

    CountdownTick(CountdownManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.tick();
    }
}
