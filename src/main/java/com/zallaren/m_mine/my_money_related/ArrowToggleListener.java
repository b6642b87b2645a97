/*
 * Flips the activity's shared summaryHidden flag and shows or hides the summary text to match.
 * SummaryToggleListener flips the same flag, so either control undoes the other.
 */
package com.zallaren.m_mine.my_money_related;

import android.view.View;

/**
 * arrow toggle summary's visible
 */
class ArrowToggleListener implements View.OnClickListener {
    final MoneyRelatedActivity activity;

    ArrowToggleListener(MoneyRelatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.summaryHidden = !activity.summaryHidden;
        if (activity.summaryHidden) {
            activity.summaryText.setVisibility(View.GONE);
        } else {
            activity.summaryText.setVisibility(View.VISIBLE);
        }
    }
}
