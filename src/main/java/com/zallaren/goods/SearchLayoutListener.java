/*
 * Shows the soft keyboard for the search field once, after the first layout pass.
 */
package com.zallaren.goods;

import android.view.ViewTreeObserver;

import com.zallaren.utils.CommonUtils;

class SearchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SearchGoodsActivity activity;

    SearchLayoutListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so later layout passes don't show the keyboard again.
        activity.searchEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        CommonUtils.showKeyboard(activity, activity.searchEdit);
    }
}
