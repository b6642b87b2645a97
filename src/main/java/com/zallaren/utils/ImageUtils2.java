package com.zallaren.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;

import app.status.AppPaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils2 {
	/**
	 * Built once at class load from the external storage root. It ends with a separator, so file
	 * names can be appended directly.
	 */
	public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xpl" + File.separator
			+ "image" + File.separator;

	/**
	 * 保存Bitmap图片文件
	 * 
	 * @param bitmap
	 *            bitmap图片数据
	 * @param fileName
	 *            文件名
	 * @return 图片路径
	 */
	public static String saveBitmap(Bitmap bitmap, String fileName) {
		// Saves under AppPaths.ezgDir + "images/" at JPEG quality 80.
		String p = AppPaths.ezgDir + "images/" + fileName;
		String saveBitmap = saveBitmapAsJpeg(bitmap, p, 80);
		return saveBitmap;
	}

	/**
	 * Returns the absolute path on success, "" when bitmap is null, and null when the file cannot
	 * be opened or written. q is the JPEG quality passed to compress (0-100).
	 */
	public static String saveBitmapAsJpeg(Bitmap bitmap,String fullFileName,int q){
		if (bitmap == null) {
			return "";
		}
		
		String imgPath = fullFileName;
		// Keeps the trailing slash. A path with no '/' gives lastIndexOf -1, so dirPath becomes
		// "".
		String dirPath = imgPath.substring(0, imgPath.lastIndexOf("/") + 1);
		FileUtils.createDirs(dirPath);
		
		File bitmapFile = new File(imgPath);
		try {
			FileOutputStream out = new FileOutputStream(bitmapFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
			out.flush();
			out.close();
			
			return bitmapFile.getAbsolutePath();
		} catch (FileNotFoundException e) {
			LogUtils.logError(e);
			return null;
		} catch (IOException e) {
			LogUtils.logError(e);
			return null;
		}
	}
	
	
	/**
	 * Drawable转换为Bitmap
	 * 
	 * @param drawable
	 *            图片对象
	 * @return Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Only a BitmapDrawable works here; any other Drawable type throws ClassCastException.
		return ((BitmapDrawable) drawable).getBitmap();
	}

	/**
	 * 保存Drawable图片文件
	 * 
	 * @param drawable
	 *            Drawable图片数据
	 * @param fileName
	 *            文件名
	 * @return 图片路径
	 */
	public static String saveDrawable(Drawable drawable, String fileName) {
		Bitmap bitmap = drawableToBitmap(drawable);
		return saveBitmap(bitmap, fileName);
	}

	/**
	 * 获得图片的旋转角度
	 * 
	 * @return 旋转角度
	 */
	public static int getExifRotation(String path) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
		}
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (ori != -1) {
				switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					break;
				}
			}
		}
		return 0;
	}

	public static Bitmap captureView(View view) {
		// The drawing cache must be enabled before getDrawingCache. The new bitmap is created from
		// it before the cache is turned off again.
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}
}
