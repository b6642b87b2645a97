/*
 * Prepares a photo for upload: if its EXIF rotation is 90, 180 or 270 degrees, it decodes the
 * file, rotates the pixels and hands them with the same path to ImageUtils.saveBitmapAsJpeg. A
 * successful save, or a photo needing no rotation, sends an empty message with the given what
 * after 300 ms. A failed save posts ImageErrorTask instead.
 */
package com.zallaren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

public class ImageUploadTask implements Runnable {

    private Handler handler;
    private int what;
    private String path;

    public ImageUploadTask(String path, Handler handler, int what) {
        this.path = path;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        int angle = ImageUtils.getExifRotation(path);
        if (angle == 90 || angle == 180 || angle == 270) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            BitmapFactory.Options op = new BitmapFactory.Options();
            // This first decode only fills outWidth and outHeight; the second decodes the pixels
            // and createBitmap rotates the full area, so a 4000x3000 photo at 90 degrees becomes
            // 3000x4000.
            op.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(path, op);
            op.inJustDecodeBounds = false;
            Bitmap cropBitmap = BitmapFactory.decodeFile(path, op);
            cropBitmap = Bitmap.createBitmap(cropBitmap, 0, 0, op.outWidth, op.outHeight,
                    matrix, true);
            String saveResult = ImageUtils.saveBitmapAsJpeg(cropBitmap, path, 30);
            if (!StringUtils.isEmpty(saveResult)) {
                //保存成功
                handler.sendEmptyMessageDelayed(what, 300);
            } else {
                //保存失败
                handler.post(new ImageErrorTask(this));
            }
        } else {
            //不用处理，直接发送
            handler.sendEmptyMessageDelayed(what, 300);
        }
    }
}
