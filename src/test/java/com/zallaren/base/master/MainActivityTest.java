/*
 * Robolectric tests of the main screen against a stub server that TestApp starts. One checks that
 * the launcher intent resolves to MainActivity and that the home page shows category and goods
 * names from the server. The other recreates the activity after moving to the mine tab and counts
 * the page fragments that survive. The server is stopped after each test.
 */
package com.zallaren.base.master;

import static com.zallaren.test.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;

import com.zallaren.m_home.HomeGoodsFragment;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // Runs after each test, so each test works against its own server.
        TestApp.stopServer();
    }

    /** The launcher opens MainActivity on its home page, which shows the server's categories and goods. */
    @Test
    public void launcherStartsOnTheHomePageWithTheServersGoods() {
        TestApp.startServer();
        // Limiting the intent to the app's package makes the resolve find only this app's launcher
        // entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        // setup() drives the activity through create, start, resume and visible, so the page is on
        // screen before the waits.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // One text is a category name and the other a goods name, so both the category and the
        // goods data must have arrived.
        waitFor(activity, "服装");
        waitFor(activity, "每日坚果礼盒750g");
    }

    /** Recreated, as on a rotation, it keeps one copy of each page it had and shows home alone. */
    @Test
    public void recreatingKeepsOneCopyOfEachPage() {
        TestApp.startServer();
        // Starting on the mine tab means two pages exist before the recreate.
        ActivityController<MainActivity> main = Screens.mineTab();
        main.recreate();
        List<Fragment> pages = main.get().getSupportFragmentManager().getFragments();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment page : pages) if (!page.isHidden()) shown.add(page);
        // Two pages in all shows the recreate added no duplicates. Home alone is visible even
        // though the mine tab was shown before.
        assertEquals(2, pages.size());
        assertEquals(1, shown.size());
        assertEquals(HomeGoodsFragment.class, shown.get(0).getClass());
    }
}
