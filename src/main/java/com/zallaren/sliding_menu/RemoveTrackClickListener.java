/*
 * Handles confirmation of removing the single track at a given position in a MyTracksActivity. A
 * logged-in user gets a server request built from that item's UHID with removeAll=false, answered
 * on the activity's handler with code 91. A guest has the item removed locally.
 */
package com.zallaren.sliding_menu;

import android.content.DialogInterface;

import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;

class RemoveTrackClickListener implements DialogInterface.OnClickListener {
	final MyTracksActivity activity;
	/**
	 * This index into dataList is taken when the dialog is created, so the list must not change
	 * before the user confirms.
	 */
	final int position;
	
	RemoveTrackClickListener(MyTracksActivity activity, int position)
	{
		super();
        this.activity = activity;
        this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        if (UserManager.getInstance().isLoggedIn()) {
            HttpUtils.showLoading(activity);
            NetworkRequests.getRequest((new StringBuilder("api/Goods/GetRemoveUserHistoryGoods?hid=")).append(((GoodsDetailsInfo)activity.dataList.get(position)).getUHID()).append("&userId=").append(UserManager.getInstance().getUser().getUserID()).append("&removeAll=false").toString(), activity.handler, 91, String.class, activity.toString());
        } else {
            // Removing by index shifts the later items up, and notifyDataSetChanged then redraws
            // every row.
            activity.dataList.remove(position);
            activity.adapter.notifyDataSetChanged();
        }
    }
	

}
