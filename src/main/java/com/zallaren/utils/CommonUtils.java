/*
 * Static helpers for Android screens, input, numbers, dates, images and files. The keyboard
 * helpers need an Activity for its window and input service, and the screen-size helpers read
 * display metrics from it. getScreenWidth and isFutureDate keep lazily filled static caches. The
 * image path flows from saveBitmapToFile through getSavePath into buildSavePath, which creates the
 * image directory and returns the full file path. The BigDecimal helpers go through
 * Double.toString so that sums, differences and rounding follow the decimal digits as printed
 * rather than the binary value.
 */
package com.zallaren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zallaren.base.master.MApplication;
import com.zallaren.m.R;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 常用的工具类<br />
 * 
 */
public class CommonUtils {

	/**
	 * Stays 0 until getScreenWidth first measures the display, and getScreenWidth uses 0 to mean
	 * "not yet measured".
	 */
	public static int screenWidth;

	/**
	 * 显示键盘
	 * 
	 * @param activity
	 * @param editText
	 */
	public static void showKeyboard(Activity activity, EditText editText) {
		if (activity != null && editText != null) {
			editText.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, 0);
		}
	}

	/**
	 * 显示软键盘并且清空内容
	 */
	public static void clearAndShowKeyboard(Activity activity, EditText editText) {
		if (activity != null && editText != null) {
			editText.setText("");
			showKeyboard(activity, editText);
		}
	}

	/**
	 * 字符串转数字，如果转换错误，则返回默认值
	 * 
	 * @param intStr
	 */
	public static int parseIntOrDefault(String intStr) {
		// Trimming happens before the emptiness check, so a null argument throws
		// NullPointerException here. Empty or unparseable text returns -1 and is logged, e.g. " 42
		// " gives 42 and "4x" gives -1.
		intStr = intStr.trim();
		int intNum = -1;
		try {
			if (!StringUtils.isEmpty(intStr)) {
				intNum = Integer.parseInt(intStr); // string 转int
			}
		} catch (Exception e) {
			LogUtils.logError("Error:字符转数字异常");
		}
		return intNum;
	}

	/**
	 * 字符串转数字，如果转换错误，返回默认值0
	 * 
	 * @param editText
	 */
	public static int getIntValue(EditText editText) {
		if (editText == null) {
			return 0;
		}
		String intStr = editText.getText().toString().trim();
		// A null view, empty text or unparseable text all give 0, and the parse error is swallowed
		// without logging.
		int intNum = 0;
		try {
			if (!StringUtils.isEmpty(intStr)) {
				intNum = Integer.parseInt(intStr);
			}
		} catch (Exception e) {

		}
		return intNum;
	}

	/**
	 * 隐藏软键盘(可用于所有窗口)
	 */
	public static void hideKeyboard(Activity activity) {

		try {
			View focusView = activity.getCurrentFocus();

			// Without a focused view there is no window token to hide the keyboard from, so the
			// method returns quietly.
			if (focusView == null) {
				return;
			}
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			LogUtils.logError(e);
		}

	}

	/**
	 * 获取屏幕宽度的百分比
	 * 
	 * @param percent
	 *            百分比
	 */
	public static int getScreenWidthPercent(Activity activity, int percent) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Multiplying before dividing keeps integer precision: a width of 1080 at 33 percent gives
		// 35640 / 100 = 356.
		return dm.widthPixels * percent / 100;
	}

	/**
	 * 分割time 计算出天、小时、分钟、秒，并且每个数字分离成两个数字，前一个是十位，后一个是个位。
	 * 如果不满两位，高位填充0补齐两位。
	 * 
	 * @param time
	 */
	public static String[] splitTimeDigits(long time) {
		// For example, 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, which gives
		// {"0","1","0","1","0","1","0","1"}. A day count of three or more digits keeps only its
		// first and last digit, so 123 days gives "1","3".
		String TotalDay = time / (24 * 3600 * 1000) + "";
		String TotalHour = time % (24 * 3600 * 1000) / (3600 * 1000) + "";
		String TotalMinute = time % (3600 * 1000) / (60 * 1000) + "";
		String TotalSecond = time % (60 * 1000) / 1000 + "";

		String strDay1 = "0";
		String strDay2 = "0";
		String strHour1 = "0";
		String strHour2 = "0";
		String strMin1 = "0";
		String strMin2 = "0";
		String strSec1 = "0";
		String strSec2 = "0";

		if (TotalDay.length() > 1) {
			strDay1 = TotalDay.charAt(0) + "";
		}
		strDay2 = TotalDay.charAt(TotalDay.length() - 1) + "";
		if (TotalHour.length() > 1) {
			strHour1 = TotalHour.charAt(0) + "";
		}
		strHour2 = TotalHour.charAt(TotalHour.length() - 1) + "";

		if (TotalMinute.length() > 1) {
			strMin1 = TotalMinute.charAt(0) + "";
		}
		strMin2 = TotalMinute.charAt(TotalMinute.length() - 1) + "";

		if (TotalSecond.length() > 1) {
			strSec1 = TotalSecond.charAt(0) + "";
		}
		strSec2 = TotalSecond.charAt(TotalSecond.length() - 1) + "";

		String[] texts = new String[8];

		texts[0] = strDay1;
		texts[1] = strDay2;
		texts[2] = strHour1;
		texts[3] = strHour2;
		texts[4] = strMin1;
		texts[5] = strMin2;

		texts[6] = strSec1;
		texts[7] = strSec2;

		return texts;
	}

	/**
	 * 根据手机的分辨率dp 的单位 转成px(像素)
	 */
	public static int dpToPx(float dipValue) {
		// densityDpi / 160 is the px-per-dp scale, and the +0.5 rounds positive results to the
		// nearest pixel: at 480 dpi, 10 dp is 30.5 before truncation, which becomes 30.
		float scale = Resources.getSystem().getDisplayMetrics().densityDpi / 160f;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 把时间转成 时分秒
	 * 
	 * @param ms
	 */
	public static String formatDuration(long ms) {
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		// Each unit is taken from what the larger units leave over. Zero parts are still printed,
		// so 90061000 gives "1天1小时1分1秒" and 0 gives "0天0小时0分0秒".
		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;

		String strDay = (int) day + "天";
		String strHour = hour + "小时";
		String strMinute = minute + "分";
		String strSecond = second + "秒";

		String resultText = strDay;
		resultText += strHour;
		resultText += strMinute;
		resultText += strSecond;

		return resultText;
	}

	/**
	 * 设置多个Views点击的监听器
	 * 
	 * @param parentView
	 *            这些子View的父类
	 * @param listener
	 *            监听器
	 * @param ids
	 *            Views的id列表
	 */
	public static void setClickListenersById(View parentView, View.OnClickListener listener, int[] ids) {
		View view;
		// Ids that are not found under parentView are skipped, and a null ids array throws.
		for (int id : ids) {
			view = parentView.findViewById(id);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 设置多个Views点击的监听器
	 * 
	 * @param listener
	 *            监听器
	 * @param viewIds
	 *            Views列表
	 */
	public static void setClickListenersForViews(View.OnClickListener listener, View[] viewIds) {
		// A null array throws at the length check, and null entries inside the array are skipped.
		if (viewIds.length > 0) {
			for (View view : viewIds) {
				if (view != null) {
					view.setOnClickListener(listener);
				}
			}
		}
	}

	/**
	 * 为Activity设置多个Views点击的监听器
	 * 
	 * @param activity
	 *            Activity
	 * @param listener
	 *            监听器
	 * @param ids
	 *            Views的id列表
	 */
	public static void setClickListenersForActivity(Activity activity, View.OnClickListener listener, int[] ids) {
		View view;
		for (int id : ids) {
			view = activity.findViewById(id);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 得到文件要保存的路径
	 * 
	 * @param fileName
	 *            文件的名称
	 * @return 文件存放位置
	 */
	public static String getSavePath(String fileName) {
		// Returns the full path under ImageUtils.IMAGE_DIR and creates that directory if needed.
		// Returns null if buildSavePath fails.
		return buildSavePath(fileName, false);
	}

	/**
	 * 对double型数据的加法
	 * 
	 * @param val1
	 * @param val2
	 */
	public static double addDouble(double val1, double val2) {
		// Building each BigDecimal from the printed string means 0.1 + 0.2 returns 0.3 rather than
		// 0.30000000000000004.
		BigDecimal bigDecimal1 = new BigDecimal(Double.toString(val1));
		BigDecimal bigDecimal2 = new BigDecimal(Double.toString(val2));

		return bigDecimal1.add(bigDecimal2).doubleValue();
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param activity
	 *            上下文
	 */
	public static int getScreenWidth(Activity activity) {
		// After the first measurement, every call returns the cached width and never reads the
		// activity argument again.
		if (screenWidth == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			screenWidth = dm.widthPixels;
		}

		return screenWidth;
	}

	/**
	 * Created on first use by isFutureDate and shared by all later calls.
	 */
	private static SimpleDateFormat dateFormat;

	/**
	 * 检测是否未来某个时间
	 */
	public static boolean isFutureDate(String dataStr) {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
		try {
			// The parsed date is midnight at the start of that day in the default time zone, so
			// today's date already lies in the past and returns false. Text that cannot be parsed
			// also returns false.
			Date dt = dateFormat.parse(dataStr);
			return new Date(System.currentTimeMillis()).before(dt);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 设置窗口透明度
	 * 
	 * 
	 * @param alpha
	 *            [0-1]
	 */
	public static void setWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		// Only an alpha of exactly 1 clears the dim flag; any other value dims whatever is behind
		// the window.
		if (alpha == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 判断是否具有摄像头
	 */
	public static boolean hasCamera() {
		Camera mCamera = null;
		try {
			// Opening camera 0 is the probe: any failure, such as no camera or a camera already in
			// use, returns false. A successfully opened camera is released at once so the probe
			// does not hold it.
			mCamera = Camera.open(0);
		} catch (Exception e) {
			LogUtils.logError(e);
			return false;
		}
		if (mCamera != null) {
			mCamera.release();
		}

		return true;
	}

	/**
	 * 获取相册返回图片的路径
	 * 
	 * @param contentUri
	 * @param context
	 */
	public static String getRealPathFromUri(Uri contentUri, Context context) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// A null cursor would throw at moveToFirst. Once a cursor exists, finally closes it on
		// both the return and the throw paths.
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		try {
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}

	/**
	 * 通过像素点压缩图片
	 * 
	 * @param imgPath
	 * @param reqHeight
	 * @param reqWidth
	 */
	public static Bitmap decodeSampledBitmap(String imgPath, float reqHeight, float reqWidth) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight without allocating pixels, and the
		// flag is turned off again so the second decode loads the image.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		options.inJustDecodeBounds = false;

		// Calculate inSampleSize
		int inSampleSize = 1;
		// Only the longer side is compared: a 4000x3000 image with reqWidth 1000 gives a sample
		// size of 4. A square image matches neither branch and decodes at full size. Note that
		// reqHeight comes before reqWidth in the parameter list.
		if (options.outWidth > options.outHeight && options.outWidth > reqWidth) {
			inSampleSize = (int) (options.outWidth / reqWidth);
		} else if (options.outWidth < options.outHeight && options.outHeight > reqHeight) {
			inSampleSize = (int) (options.outHeight / reqHeight);
		}

		// Keeps the sample size at least 1, since BitmapFactory expects a positive value.
		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}
		options.inSampleSize = inSampleSize;

		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;

		// Decode bitmap with inSampleSize set
		return BitmapFactory.decodeFile(imgPath, options);
	}

	/**
	 * 保存Bitmap图片文件
	 * 
	 * @param imagePath
	 *            图片路径
	 * @param bitmap
	 *            bitmap图片数据
	 */
	public static String saveBitmapToFile(Context context, String imagePath, Bitmap bitmap, boolean overwrite) {
		if (context == null || bitmap == null) {
			return null;
		}

		if (TextUtils.isEmpty(imagePath)) {
			return null;
		} else {
			FileOutputStream fos = null;
			try {
				String filePath = null;
				filePath = getSavePath(imagePath);
				File imageFile = new File(filePath);
				// 如果不覆盖，且文件存在，则跳过
				if (!imageFile.exists() || overwrite) {
					imageFile.delete();
					fos = new FileOutputStream(imageFile);
					// Only the ".jpg" suffix selects JPEG at quality 75; any other name, including
					// ".jpeg", is written as PNG.
					if (imagePath.endsWith(".jpg")) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
					} else {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					}
					fos.flush();

					// 回收资源
					bitmap.recycle();
				}

				return filePath;
			} catch (Exception error) {
				LogUtils.logError("FileSave", "saveDrawableToFile: " + imagePath + " , error", error);

				return null;
			} finally {
				if (null != fos) {
					try {
						fos.close();
					} catch (Exception ex) {
						LogUtils.logError("FileSave", "saveDrawableToFile, close error", ex);
					}
				}
			}
		}
	}

	/**
	 * 构建出要保存的图片的位置
	 * 
	 * @param saveImgName
	 *            文件名
	 * @param isBackground
	 *            为true时返回所在目录，否则返回完整路径
	 * @return the application unique path.
	 */
	private static String buildSavePath(String saveImgName, boolean isBackground) {
		String savePath = "";
		String PATH_DIR = "";
		try {
			String sdState = Environment.getExternalStorageState();

			// Both branches build the same path under ImageUtils.IMAGE_DIR. The mounted case uses
			// mkdirs, which also creates missing parent folders, while the other uses mkdir. Any
			// exception returns null instead of a path.
			if (sdState.equals(Environment.MEDIA_MOUNTED)) {
				savePath = ImageUtils.IMAGE_DIR + saveImgName;
				PATH_DIR = ImageUtils.IMAGE_DIR;

				File f = new File(PATH_DIR);
				if (!f.exists()) {
					f.mkdirs();
				}
			} else {
				savePath = ImageUtils.IMAGE_DIR + saveImgName;
				PATH_DIR = ImageUtils.IMAGE_DIR;
				File f = new File(PATH_DIR);
				if (!f.exists()) {
					f.mkdir();
				}
			}

		} catch (Exception error) {
			return null;
		}

		LogUtils.logError("FileSave", "saveDrawableToFile " + saveImgName + " success, save path is " + savePath);

		return isBackground ? PATH_DIR : savePath;
	}

	/**
	 * 通知系统相册图片入库
	 * 
	 * @param image
	 */
	public static void notifyMediaScanner(File image) {
		// Broadcasting a media-scan intent for the file's Uri asks the system to index it so it
		// shows in the gallery. The application context lets this work without an Activity.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(image);
		mediaScanIntent.setData(contentUri);

		MApplication.getAppContext().sendBroadcast(mediaScanIntent);
	}

	/**
	 * bitmap 获取内存使用大小兼容
	 * 
	 * @param bitmap
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		// API 19 and later report the full allocation, which can exceed the pixel bytes when a
		// bitmap is reused. API 12–18 use getByteCount, and older versions multiply the row stride
		// by the height.
		if (Build.VERSION.SDK_INT >= 19) {
			return bitmap.getAllocationByteCount();
		}
		if (Build.VERSION.SDK_INT >= 12) {
			return bitmap.getByteCount();
		}

		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * 对double型数据的減法
	 * 
	 * @param val1
	 * @param val2
	 */
	public static double subtractDouble(double val1, double val2) {
		// As in addDouble, going through the decimal string avoids binary leftovers, e.g. 0.3 -
		// 0.1 gives 0.2.
		BigDecimal bigDecimal1 = new BigDecimal(Double.toString(val1));
		BigDecimal bigDecimal2 = new BigDecimal(Double.toString(val2));

		return bigDecimal1.subtract(bigDecimal2).doubleValue();
	}

	/**
	 * 设置商品标签的显示
	 * 
	 * @param view
	 * @param type
	 *            类型
	 */
	public static void setGoodsTagVisibility(View view, int type) {
		if (view == null) {
			return;
		}
		// Tag shown per type: 0 shows d; 1 shows g and d; 2 shows g; 3 shows t; 4 shows p and g.
		// Any other value leaves the current visibility unchanged, and each listed id must exist
		// under the view or findViewById returns null and throws.
		switch (type) {
		case 0:
			view.findViewById(R.id.img_home_goods_t).setVisibility(View.GONE);
			view.findViewById(R.id.img_home_goods_p).setVisibility(View.GONE);
			view.findViewById(R.id.img_home_goods_g).setVisibility(View.GONE);
			view.findViewById(R.id.img_home_goods_d).setVisibility(View.VISIBLE);
			break;
		case 1:
			view.findViewById(R.id.img_home_goods_t).setVisibility(View.GONE);
			view.findViewById(R.id.img_home_goods_p).setVisibility(View.GONE);
			view.findViewById(R.id.img_home_goods_g).setVisibility(View.VISIBLE);
			view.findViewById(R.id.img_home_goods_d).setVisibility(View.VISIBLE);
			break;
		case 2:
			view.findViewById(R.id.img_home_goods_t).setVisibility(View.GONE);
			view.findViewById(R.id.img_home_goods_p).setVisibility(View.GONE);
			view.findViewById(R.id.img_home_goods_g).setVisibility(View.VISIBLE);
			view.findViewById(R.id.img_home_goods_d).setVisibility(View.GONE);
			break;
		case 3:
			view.findViewById(R.id.img_home_goods_t).setVisibility(View.VISIBLE);
			view.findViewById(R.id.img_home_goods_p).setVisibility(View.GONE);
			view.findViewById(R.id.img_home_goods_g).setVisibility(View.GONE);
			view.findViewById(R.id.img_home_goods_d).setVisibility(View.GONE);
			break;
		case 4:
			view.findViewById(R.id.img_home_goods_t).setVisibility(View.GONE);
			view.findViewById(R.id.img_home_goods_p).setVisibility(View.VISIBLE);
			view.findViewById(R.id.img_home_goods_g).setVisibility(View.VISIBLE);
			view.findViewById(R.id.img_home_goods_d).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 数组转list
	 * 
	 * @param srcArr
	 */
	public static List toList(Object[] srcArr) {
		@SuppressWarnings("rawtypes")
		List list = new ArrayList();
		// Copies the elements into a new raw ArrayList in array order; a null array throws.
		for (int index = 0; index < srcArr.length; index++) {
			list.add(srcArr[index]);
		}

		return list;
	}

	/**
	 * 四舍五入保留1位
	 * 
	 * @param value
	 */
	public static double roundToOneDecimal(double value) {
		BigDecimal b = new BigDecimal(Double.toString(value));
		// HALF_UP on the decimal string rounds ties away from zero: 2.25 gives 2.3, -2.25 gives
		// -2.3, and 2.24 gives 2.2.
		return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

}
