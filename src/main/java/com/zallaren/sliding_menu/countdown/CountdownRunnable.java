/*
 * One tick of CountdownAdapter's countdown, run on the adapter's handler thread. While holding the
 * viewHolders lock, it refreshes each registered holder's remaining time from a single clock
 * reading. Each holder past its end time has its countdown set to 0.
 */
package com.zallaren.sliding_menu.countdown;

class CountdownRunnable implements Runnable {
	final CountdownAdapter adapter;
	
	CountdownRunnable(CountdownAdapter adapter)
	{
		super();
        this.adapter = adapter;
	}
	
	public void run() {
        // Skips taking the lock when nothing is registered.
        if (adapter.viewHolders.size() == 0)
            return;
        synchronized(adapter.viewHolders) {
	        // A single clock reading per tick keeps all rows in step.
	        long currentMillis = System.currentTimeMillis();
	        for (int i=0; i<adapter.viewHolders.size(); i++) {
	        	int dataId = adapter.viewHolders.keyAt(i);
	        	CountdownAdapter.CountdownViewHolder viewHolder = adapter.viewHolders.get(dataId);
	        	if (currentMillis >= viewHolder.getTimeInfo().getEndTime()) {
	        		viewHolder.getTimeInfo().setCountdown(0);
	        		if (adapter.finishedListener != null) {
	        			// The holder is unregistered and onFinish called only when a listener is
	        			// set; without one, the expired holder stays in the map.
	        			adapter.viewHolders.remove(dataId);
	        			adapter.finishedListener.onFinish();
	        		}
	        	} else {
	        		viewHolder.updateCountdown(currentMillis);
	        	}
	        }
        }
    }

}
