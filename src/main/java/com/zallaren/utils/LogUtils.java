/*
 * Writes to the Android log only while AppPaths.enabled is true; otherwise every call does
 * nothing.
 */
package com.zallaren.utils;

import android.util.Log;

import app.status.AppPaths;

/**
 * 功能： Log工具类
 */
public class LogUtils {
    /**
     * 功能：打印error类型的log
     */
    public static void logError(String str) {
        // Concatenating with "" turns a null message into the text "null".
        if (AppPaths.enabled)
            Log.e("error", "" + str);
    }

    public static void logInfo(String str) {
        if (AppPaths.enabled)
            Log.i("see", "" + str);
    }

    /**
     * 功能：打印error类型的log
     */
    public static void logError(String logName, String logMsg) {
        // Same rule for a caller-chosen tag: a null message prints as "null".
        if (AppPaths.enabled)
            Log.e(logName, "" + logMsg);
    }

    /**
     * 功能：打印error类型的log
     */
    public static void logError(String logName, String logMsg, Throwable e) {
        // Nothing is logged when e is null, and an empty message is replaced by "error".
        if (AppPaths.enabled && e != null)
            Log.e(logName, StringUtils.isEmpty(logMsg) ? "error" : logMsg, e);
    }

    public static void logError(String logName, Throwable e) {
        logError(logName, "", e);
    }

    public static void logError(Throwable e) {
        logError("error", "", e);
    }
}
