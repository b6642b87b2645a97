/*
 * Shows short centred toasts through one shared Toast: the first call creates it and later calls
 * only swap its text, so a new message replaces the one on screen. Blank text or the literal
 * "null" shows nothing, and cancel drops the Toast so the next show builds a new one.
 */
package com.zallaren.utils;

import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.zallaren.base.master.MApplication;

public class ToastUtil {
	
	private static Toast toast;

	public static void show(String str)
	{
		if (StringUtils.isEmpty(str)) return;
		if (toast == null) 
		{
			toast = Toast.makeText(MApplication.getAppContext(), "" + str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void cancel()
	{
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
	
	/**
	 * 异步提示信息
	 */
	public static void postToast(Handler handler, String str)
	{
		if (handler == null || StringUtils.isEmpty(str)) return;
		handler.post(new ToastTask(str));
	}
}
