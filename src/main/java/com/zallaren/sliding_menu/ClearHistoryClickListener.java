/*
 * Handles confirmation of clearing every track of a MyTracksActivity, which it reaches through the
 * ClearTracksClickListener that opened the dialog. A logged-in user gets a server request with
 * hid=0 and removeAll=true, whose reply goes to the activity's handler with code 91. A guest's
 * list is instead emptied in memory and the adapter refreshed straight away.
 */
package com.zallaren.sliding_menu;

import android.content.DialogInterface;

import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;

class ClearHistoryClickListener implements DialogInterface.OnClickListener {
	final ClearTracksClickListener clearListener;
	
	ClearHistoryClickListener(ClearTracksClickListener listener)
	{
		super();
        clearListener = listener;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        if (UserManager.getInstance().isLoggedIn()) {
            HttpUtils.showLoading(clearListener.activity);
            NetworkRequests.getRequest((new StringBuilder("api/Goods/GetRemoveUserHistoryGoods?hid=0&userId=")).append(UserManager.getInstance().getUser().getUserID()).append("&removeAll=true").toString(), clearListener.activity.handler, 91, String.class, clearListener.activity.toString());
        } else {
            // Clearing dataList alone would leave the RecyclerView showing stale rows, so
            // notifyDataSetChanged has to follow.
            clearListener.activity.dataList.clear();
            clearListener.activity.adapter.notifyDataSetChanged();
        }
    }

}
