package com.zallaren.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallaren.entity.UserInfo;
import com.zallaren.utils.CartManager;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.LocalCache;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.status.AppPaths;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part for tests: a fresh stand-in server per test, mounted storage, the app's
 * singletons forgotten between tests (Robolectric keeps static fields), and a main looper run until the server's
 * replies have landed.
 */
public final class TestApp {

    private static StubServer server;

    private TestApp() {
    }

    public static StubServer startServer() {
        stopServer();
        for (Class<?> c : new Class<?>[]{UserManager.class, CartManager.class, LocalCache.class}) {
            clear(c, "instance");
        }
        clear(HttpUtils.class, "loadingDialog");
        clear(ToastUtil.class, "toast");
        // Shared storage is there, and the app's folder is this test's application's (AppPaths
        // keeps the first one it saw).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPaths.filesDir = RuntimeEnvironment.getApplication().getExternalFilesDir("") + "/";
        server = StubServer.start(StubServer.DEFAULT_PORT);
        return server;
    }

    /**
     * Starts a test already logged in as the seed's user with this id (the login screen's own
     * test goes through the screen instead), as UserManager keeps a login.
     */
    public static UserInfo loginAs(int userId) {
        JSONObject row = Screens.record("users", userId);
        row.remove("Password");
        row.remove("PayPass");
        UserInfo user = JSON.parseObject(row.toJSONString(), UserInfo.class);
        UserManager.getInstance().setUser(user);
        return user;
    }

    /** The running stand-in server. */
    public static StubServer server() {
        return server;
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    private static void clear(Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, its clock going on with real time (replies
     * are posted with a delay); fails after ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the main looper for a while, so that replies in flight land.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }
}
