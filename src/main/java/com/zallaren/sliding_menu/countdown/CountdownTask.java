/*
 * Runs on the Timer's background thread and only posts the adapter's tickRunnable to its handler,
 * so the view work runs on the handler's thread.
 */
package com.zallaren.sliding_menu.countdown;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final CountdownAdapter adapter;
	
	CountdownTask(CountdownAdapter adapter)
	{
		super();
        this.adapter = adapter;
	}
	
	@Override
    public void run() {
		adapter.handler.post(adapter.tickRunnable);
    }

}
