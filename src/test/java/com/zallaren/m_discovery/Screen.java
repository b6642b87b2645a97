/*
 * Holds the shared steps for the discovery tests. It starts the main screen and switches to the
 * discovery tab or its posts tab, waiting for known text each time. It finds views inside the
 * discovery page only, because the home page reuses the same ids. It also sends synthetic taps at
 * a given point and time.
 */
package com.zallaren.m_discovery;

import static com.zallaren.test.Screens.find;
import static com.zallaren.test.TestApp.waitUntil;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;

import org.robolectric.Robolectric;

/** The discovery tests' steps: the page opened from the start, its list of selected goods, taps. */
public final class Screen {
    private Screen() {
    }

    /** Starts the app, taps the discovery tab and waits for its first list, the selected goods. */
    public static MainActivity discovery() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_discovery).performClick();
        // The discovery tab counts as ready once this goods text appears.
        waitUntil(() -> find(main, "办公室零食推荐") != null);
        return main;
    }

    /** Taps the discovery page's second tab and waits for its list, the posts. */
    public static MainActivity postsTab(MainActivity main) {
        View strip = main.findViewById(R.id.tabstrip_cart);
        // A tap at three quarters of the strip's width lands in its right half, on the second tab.
        touch(strip, strip.getWidth() * 0.75f, strip.getHeight() / 2f, 0);
        waitUntil(() -> find(main, "一次就中了空气炸锅") != null);
        return main;
    }

    /** The discovery page's message button (the home page's top bar has one too). */
    public static ImageButton messageButton(MainActivity main) {
        return page(main).findViewById(R.id.top_right2);
    }

    /** The discovery page's list of selected goods (the home page's list has its id too). */
    public static RecyclerView selected(MainActivity main) {
        return page(main).findViewById(R.id.recyclerView);
    }

    /**
     * Searches the fragment manager for the DiscoveryFragment so lookups skip the home page's
     * views with the same ids. An AssertionError makes the calling test fail if the page is
     * absent.
     */
    private static View page(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DiscoveryFragment) return f.getView();
        throw new AssertionError("no discovery page");
    }

    /** A finger's tap at x, y of the view, starting this many milliseconds from now. */
    public static void touch(View view, float x, float y, long later) {
        // The down and up events share a down time. Up comes 50 ms after down, and later shifts
        // both events, so two taps 150 ms apart read as a double tap.
        long t = SystemClock.uptimeMillis() + later;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
