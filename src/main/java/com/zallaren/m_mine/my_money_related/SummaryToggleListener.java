/*
 * Toggles the summary text like ArrowToggleListener and shares its summaryHidden flag. It also
 * requests the explanation whenever none is stored; the what-110 reply then fills both the
 * explanation and the summary.
 */
package com.zallaren.m_mine.my_money_related;

import android.text.TextUtils;
import android.view.View;

/**
 * summary text click listener
 */
class SummaryToggleListener implements View.OnClickListener {
    final MoneyRelatedActivity activity;

    SummaryToggleListener(MoneyRelatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.summaryHidden = !activity.summaryHidden;
        if (activity.summaryHidden) {
            activity.summaryText.setVisibility(View.GONE);
        } else {
            activity.summaryText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(activity.explanation)) {
            activity.loadExplan();
        }
    }
}
