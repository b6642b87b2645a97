/*
 * Handles the reply to a download started by HttpUtils.downloadFile. It streams the response body
 * into the target file, then reports to the caller's Handler through HttpUtils.sendResult, using
 * the given what code. Success carries the file's absolute path, and failure carries a message.
 */
package com.zallaren.utils;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final  class FileDownloadCallback implements Callback {
    final Handler handler;
    final int what;
    final File file;
    FileDownloadCallback(Handler handler, int what, File file) {
        this.handler = handler;
        this.what = what;
        this.file = file;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        // A connection failure happens before the file is opened, so there is nothing to delete.
        HttpUtils.sendResult(handler, what, false, "下载失败！", 200);
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // A status outside 2xx returns before the file is opened, so no file is created for an
            // error page.
            if (!response.isSuccessful()) {
                HttpUtils.sendResult(handler, what, false, "下载失败！", 200);
                return;
            }
            fos = new FileOutputStream(file);
            // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();

            LogUtils.logError("filepath： " + file.getAbsolutePath());
            HttpUtils.sendResult(handler, what, true, file.getAbsolutePath(), 200);
        } catch (IOException e) {
            // The partly written file is deleted because downloadFile treats any existing file as
            // already downloaded.
            file.delete();
            HttpUtils.sendResult(handler, what, false, "下载异常！", 200);
        } finally {
            // Each stream is closed in its own try, so a failing close on one still closes the
            // other; close errors are ignored.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }
}
