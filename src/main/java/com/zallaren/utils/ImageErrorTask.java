/*
 * Runs on the handler's thread after a failed photo save, closing the loading dialog and toasting
 * an error.
 */
package com.zallaren.utils;

class ImageErrorTask implements Runnable {
    final ImageUploadTask task;

    ImageErrorTask(ImageUploadTask imageUploadTask) {
        task = imageUploadTask;
    }

    @Override
    public void run() {
        HttpUtils.dismissLoadingDialog();
        ToastUtil.show("照片处理出错");
    }
}
