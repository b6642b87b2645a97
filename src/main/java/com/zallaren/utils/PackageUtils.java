/*
 * Reads this app's PackageInfo once through the application context and caches it. Both version
 * getters read from that cached info; getVersionNumber also caches its parsed result.
 */
package com.zallaren.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zallaren.base.master.MApplication;

public class PackageUtils {

	private static PackageInfo packageInfo;

	private static int cachedVersionNumber;

	/**
	 * 获取PackageInfo
	 */
	public static PackageInfo getPackageInfo() {
		if (packageInfo == null) {
			PackageManager packageManager = MApplication.getAppContext().getPackageManager();

			try {
				packageInfo = packageManager.getPackageInfo(MApplication.getAppContext().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				LogUtils.logError("get packageInfo error", e);
			}
		}

		return packageInfo;
	}

	/**
	 * 取得当前包的系统版本号
	 */
	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		// Returns 0 when the package lookup failed and no info is cached.
		return info != null ? info.versionCode : 0;
	}

	/**
	 * 取得当前包的显示版本号
	 */
	public static int getVersionNumber() {
		if (cachedVersionNumber == 0) {
			// Dots are removed and the rest is parsed, so "1.2.3" becomes 123. Other non-digit
			// characters, or a null info, throw. A result of 0 is never cached, so it is computed
			// again on each call.
			String vername = getPackageInfo().versionName.replaceAll("\\.", "");
			cachedVersionNumber = Integer.parseInt(vername);
		}
		return cachedVersionNumber;
	}
}
