/*
 * Handles the image source dialog for a show order: item 0 takes a new photo and item 1 opens
 * photo picking.
 */
package com.zallaren.m_discovery.show;

import app.status.AppPaths;
import com.zallaren.utils.CameraUtils;
import com.zallaren.utils.CropIntentFactory;
import com.zallaren.utils.DialogUtils;

/**
 * 晒单 图片上传选择事件监听
 *
 */
class ImageOptionListener implements DialogUtils.ItemClickCallback{
	
	final ShowOrderActivity activity;
	
	ImageOptionListener(ShowOrderActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		if (position == 0) {
			// The returned file is kept on the activity, and any other position does nothing.
			activity.photoFile = CropIntentFactory.takePhoto(activity, AppPaths.filesDir + "/images/");
		} else if (position == 1) {
			CameraUtils.pickPhoto(activity, 4100);
		}			
	}
}
