/*
 * Opens a finished system download, but only when the broadcast's download id equals the id stored
 * in MainActivity.downloadId; broadcasts for other downloads are ignored.
 */
package com.zallaren.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zallaren.base.master.MainActivity;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 means no download is being tracked, so the broadcast is ignored without reading its
        // extras.
        if(MainActivity.downloadId==-1) {
            return;
        }
        // A broadcast without the id extra also yields -1, which can never equal a tracked id.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (MainActivity.downloadId == id) {
            DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The downloaded file's URI comes from the system DownloadManager and is passed to
            // CameraUtils to open.
            Uri uri = dManager.getUriForDownloadedFile(id);
            CameraUtils.openDownloadedFile(context,uri);
        }
    }
}
