/*
 * Saves the image on the gallery's current page from a worker thread. It writes the displayed
 * drawable to a file, asks the media scanner to index it and posts the outcome to the activity's
 * saveHandler.
 */
package com.zallaren.m_discovery;

import android.content.Intent;
import android.net.Uri;

import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;

class SaveImageRunnable implements Runnable {
    final SaveConfirmListener saveCallback;

    SaveImageRunnable(SaveConfirmListener saveCallback) {
        super();
        this.saveCallback = saveCallback;
    }

    @Override
    public void run() {
        try {
            // The URL and the fragment both come from currentPosition, so the file name and the
            // saved drawable belong to the same page.
            String url = this.saveCallback.activity.imageUrls.get(this.saveCallback.activity.currentPosition);
            ImageDetailFragment fragment = ((ImagePagerActivity.ImagePagerAdapter) this.saveCallback.activity.pager.getAdapter()).fragments.get(this.saveCallback.activity.currentPosition);
            // The file name is the URL's last path segment, so .../a/pic.jpg gives pic.jpg. A URL
            // with no slash is used whole, since lastIndexOf returns -1.
            String filePath = "file://" + ImageUtils.saveDrawable(fragment.imageView.getDrawable(), url.substring(url.lastIndexOf("/") + 1));
            Uri uri = Uri.parse(filePath);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
            this.saveCallback.activity.sendBroadcast(intent);
            HttpUtils.sendResult(this.saveCallback.activity.saveHandler, 4, true, filePath, 200);
        } catch (Exception e) {
            // Any failure, from a missing page to a failed write, is reported as a failed save
            // with an empty path.
            HttpUtils.sendResult(this.saveCallback.activity.saveHandler, 4, false, "", 200);
        }
    }
}
