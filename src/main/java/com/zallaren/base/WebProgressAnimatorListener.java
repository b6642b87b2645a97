/*
 * Hides the web activity's progress bar when the progress animation ends or is cancelled; start
 * and repeat do nothing. Each hide is skipped when the activity has no progress bar.
 */
package com.zallaren.base;

import android.animation.Animator;
import android.view.View;

class WebProgressAnimatorListener implements Animator.AnimatorListener {

	final BaseWebActivity activity;

	WebProgressAnimatorListener(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (activity.progressBar != null)
			activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		if (activity.progressBar != null)
			activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
