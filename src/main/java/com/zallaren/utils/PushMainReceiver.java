/*
 * Broadcast receiver whose onReceive does nothing, so each broadcast delivered to it is ignored.
 */
package com.zallaren.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMainReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
