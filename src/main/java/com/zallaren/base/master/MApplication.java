/*
 * An Application that observes its own activity lifecycle: each created activity is added to a
 * list and removed when destroyed, which lets exitApp finish all of them. onCreate stores the
 * instance first, so getAppContext returns it to code that runs afterwards. It then sets up the
 * HTTP client, Fresco, the image loader and the crash handler before any activity starts.
 */
package com.zallaren.base.master;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zallaren.utils.CrashHandler;
import com.zallaren.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: makes the shared HTTP client, Fresco, the image loader and the crash handler
 * ready before any screen runs, and keeps the open activities so that exitApp() can close them.
 */
public class MApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static MApplication instance;
    /**
     * Touched only from lifecycle callbacks and exitApp.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static Context getAppContext() {
        // This returns the Application itself, so the context lives as long as the process.
        return instance;
    }

    /**
     * Finishes every open activity.
     */
    public static void exitApp() {
        if (instance == null) return;
        // A copy is iterated, so the loop never walks the list that onActivityDestroyed edits.
        for (Activity activity : new ArrayList<>(instance.activities)) {
            activity.finish();
        }
        // The list is cleared at once instead of waiting for each onActivityDestroyed, so later
        // removals find nothing to remove.
        instance.activities.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this line runs.
        instance = this;
        registerActivityLifecycleCallbacks(this);
        // This is called to create the shared client early; the returned client is not kept.
        HttpUtils.getClient();
        Fresco.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CrashHandler.getInstance().init(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
