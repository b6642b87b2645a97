/*
 * Sizes the goods popup's image flow to the root view's measured height plus 20dp, then makes the
 * head image visible.
 */
package com.zallaren.view.popup;

import android.view.View;

import com.zallaren.utils.CommonUtils;

class ImageFlowHeightRunnable implements Runnable {

    final GoodsDetailsPopup popup;

    ImageFlowHeightRunnable(GoodsDetailsPopup popup) {
        this.popup = popup;
    }

    public void run() {
        // getMeasuredHeight is 0 until rootView has been measured, so the height is only useful
        // after a layout pass has run.
        popup.imageFlow.setMinimumHeight(popup.rootView.getMeasuredHeight() + CommonUtils.dpToPx(20.0F));
        popup.headImage.setVisibility(View.VISIBLE);
    }
}
