/*
 * Handles the avatar source dialog: position 0 starts a camera capture into the images folder
 * under AppPaths.filesDir and stores the file in the fragment's cameraFile, while position 1 opens
 * a gallery pick with request code 4100.
 */
package com.zallaren.m_mine.close;

import app.status.AppPaths;
import com.zallaren.utils.CameraUtils;
import com.zallaren.utils.CropIntentFactory;
import com.zallaren.utils.DialogUtils;

class PhotoChoiceListener implements DialogUtils.ItemClickCallback {


    final C_MineFragment fragment;

    PhotoChoiceListener(C_MineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            fragment.cameraFile = CropIntentFactory.takePhoto(fragment, AppPaths.filesDir + "/images/");
        } else if (position == 1) {
            CameraUtils.pickPhoto(fragment, 4100);
        }

    }
}
