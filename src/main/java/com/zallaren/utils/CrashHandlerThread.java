/*
 * Shows the closing toast from a new thread. Looper.prepare gives the thread the message loop that
 * Toast needs, and Looper.loop keeps the thread running while the toast is shown.
 */
package com.zallaren.utils;

import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user, on its own looper, that the app has met an error and is closing.
 */
final class CrashHandlerThread extends Thread {

    final CrashHandler handler;

    CrashHandlerThread(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(handler.context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
