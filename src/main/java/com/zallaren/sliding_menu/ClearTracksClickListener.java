/*
 * Handles the clear-tracks button of a MyTracksActivity. When dataList is empty it only shows a
 * toast and returns. Otherwise it shows a confirmation dialog whose listener is a
 * ClearHistoryClickListener, which reaches the activity through this listener's activity field.
 */
package com.zallaren.sliding_menu;

import android.view.View;

import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.ToastUtil;

class ClearTracksClickListener implements View.OnClickListener {
	final MyTracksActivity activity;
	
	ClearTracksClickListener(MyTracksActivity activity)
	{
		super();
        this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
        if (activity.dataList.size() == 0) {
            ToastUtil.show("\u8db3\u8ff9\u4e3a\u7a7a");
            return;
        } else {
            DialogUtils.showConfirmDialog(activity, "\u63d0\u793a", "\u662f\u5426\u786e\u5b9a\u6e05\u7a7a\u6240\u6709\u8db3\u8ff9?", new ClearHistoryClickListener(this));
            return;
        }
    }

}
