/*
 * Main-thread handler for save results sent with code 4. It dismisses the loading dialog, then
 * toasts either success with the saved path or failure.
 */
package com.zallaren.m_discovery;

import android.os.Handler;
import android.os.Message;

import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ToastUtil;

class SaveResultHandler extends Handler {
    final ImagePagerActivity activity;

    SaveResultHandler(ImagePagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4) {
            HttpUtils.dismissLoadingDialog();
            if (msg.arg1 == 1001) {
                StringBuilder builder = new StringBuilder();
                builder.append("已保存到手机相册");
                // A null body drops the location part, leaving only the saved-to-album text.
                builder.append(msg.obj == null ? "" : ",位置:" + msg.obj.toString());
                ToastUtil.show(builder.toString());
            } else {
                ToastUtil.show("保存到手机相册失败");
            }
        }
    }
}
