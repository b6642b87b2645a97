/*
 * Catches exceptions that no thread handled and writes a crash report to a timestamped file. The
 * report holds the package version, every static Build field and the full stack trace, and the
 * process ends once it is written. init must run once with the application before any crash: it
 * captures the context and the previous default handler, then installs this singleton. Device info
 * builds up in one shared map, and every saved report writes out the whole map.
 */
package com.zallaren.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.zallaren.base.master.MApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Map<String, String> infos = new HashMap<>();

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private Thread.UncaughtExceptionHandler defaultHandler;

	private MApplication application;

	Context context;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// For any non-null throwable the report is written and the process killed. The previous
		// handler is used only when handleException returns false, which happens only for a null
		// throwable.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The one-second pause gives the CrashHandlerThread started in handleException
				// time to run before the process exits.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			MApplication.exitApp();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}

	}

	/**
	 * Created eagerly; the private constructor makes getInstance the only way to reach it.
	 */
	private static CrashHandler instance = new CrashHandler();

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param application
	 */
	public void init(MApplication application) {
		this.application = application;
		context = application.getApplicationContext();
		// Saved before this handler replaces it, so the rejected case can still be passed on.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 
	 * @param ex
	 * @return true for not null
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		new CrashHandlerThread(this).start();

		collectDeviceInfo(context);
		saveCrashLog(ex);

		return true;
	}

	/**
	 * 收集版本信息和设备信息
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (info != null) {
				String versionName = info.versionName == null ? "null" : info.versionName;
				String versionCode = info.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}

		// Reads each static field of Build by reflection. A field that cannot be read, or whose
		// value is null and so fails toString, is logged and skipped.
		Field field[] = Build.class.getDeclaredFields();

		for (Field field2 : field) {
			try {
				field2.setAccessible(true);
				infos.put(field2.getName(), field2.get(null).toString());
				Log.d("CrashHandler", field2.getName() + " : " + field2.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * 保存
	 * 
	 * @param ex
	 * @return 返回文件名
	 */
	public String saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		// The report starts with one key=value line per collected entry, in HashMap order,
		// followed by the stack trace text.
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);

		// Each cause in the chain is printed again as its own trace after the main one.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String log = sb.append(writer.toString()).toString();

		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The name is crash-, the local time as yyyy-MM-dd-HH-mm-ss, a dash, the epoch
			// milliseconds and .txt. The millisecond part keeps apart two crashes within the same
			// second.
			String fileName = "crash-" + time + "-" + timestamp + ".txt";
			// The file is written only when external storage is mounted. Any write error is
			// logged, and null is returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = CaptchaGenerator.APP_DIR + "Log" + File.separator;
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(log.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {

			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		return null;
	}

}
