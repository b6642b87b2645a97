/*
 * Posted by ImageRotateTask when saving the rotated photo fails; it dismisses the loading dialog
 * and shows an error toast on the handler's thread.
 */
package com.zallaren.m_mine.close;

import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ToastUtil;

class PhotoErrorTask implements Runnable {
    final C_MineFragment.ImageRotateTask task;

    PhotoErrorTask(C_MineFragment.ImageRotateTask rotateTask) {
        task = rotateTask;
    }

    @Override
    public void run() {
        HttpUtils.dismissLoadingDialog();
        ToastUtil.show("照片处理出错");
    }
}
