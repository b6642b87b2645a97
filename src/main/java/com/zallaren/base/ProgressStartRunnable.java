/*
 * Starts the web activity's progress animator, reached through the ProgressRunnable this was built
 * with.
 */
package com.zallaren.base;

class ProgressStartRunnable implements Runnable {

	final BaseWebActivity.ProgressRunnable task;

	ProgressStartRunnable(BaseWebActivity.ProgressRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.progressAnimator.start();
	}
}
