/*
 * Starts other apps for two jobs. One is picking an image from the gallery, with the result
 * delivered under the caller's request code to the calling activity or fragment. The other is
 * viewing a downloaded file by uri, with the MIME type its content resolver reports. Each start
 * catches ActivityNotFoundException and shows a toast instead of crashing when no app can handle
 * the intent. Both pickPhoto variants use createPickIntent, so they always ask for the same thing.
 */
package com.zallaren.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Opens the gallery to pick a photo, and opens a file that the download manager has finished.
 */
public class CameraUtils {

    /**
     * Opens the gallery; the picked image's content uri comes back as the reply's data, with the
     * given request code.
     */
    public static void pickPhoto(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(createPickIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("打开图库失败");
        }
    }

    /**
     * Same as pickPhoto(Activity, int), with the reply going to the fragment.
     */
    public static void pickPhoto(Fragment fragment, int requestCode) {
        try {
            fragment.startActivityForResult(createPickIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("打开图库失败");
        }
    }

    /**
     * Opens a finished download (such as a new version's package) with the app that handles its
     * type; a failed download has no uri and opens nothing.
     */
    public static void openDownloadedFile(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // If the resolver reports no type, null is passed as the type and the match depends on the
        // uri alone.
        intent.setDataAndType(uri, context.getContentResolver().getType(uri));
        // Started from a broadcast receiver, so it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("无法打开下载的文件");
        }
    }

    private static Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images in the external media store.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
