/*
 * Tests the path from the home page's activity ad to the activities screen, and from there to a
 * goods's details. Each hop captures the intent the current screen started and builds the next
 * screen from it.
 */
package com.zallaren.m_discovery.activities;

import static com.zallaren.test.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zallaren.base.master.MainActivity;
import com.zallaren.goods.details.OnlyByGoodsDetailsActivity;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityesActivityTest {

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /**
     * The home page's activity ad opens the activities screen, which lists the members' goods
     * on sale from the server; a goods opens its details.
     */
    @Test
    public void adOpensActivitiesAndGoods() {
        TestApp.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ad is ready once its caption appears. The click goes to the caption's parent, the
        // ad's view.
        waitUntil(() -> Screens.find(main, "限时开抢 低至五折") != null);
        ((View) Screens.find(main, "限时开抢 低至五折").getParent()).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityesActivity.class.getName(), open.getComponent().getClassName());

        // The activities screen is built from the captured intent, so it receives what the ad
        // sent.
        ActivityesActivity activities = Robolectric.buildActivity(ActivityesActivity.class, open).setup().get();
        waitUntil(() -> Screens.find(activities, "入耳式蓝牙耳机") != null);
        // The list holds three goods, and this goods must not appear among them.
        assertEquals(3, activities.dataList.size());
        assertNull(Screens.find(activities, "不锈钢保温杯"));

        Screens.row(activities.recyclerView, 1).performClick();
        Intent details = shadowOf(activities).getNextStartedActivity();
        assertEquals(OnlyByGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 1 opens the details screen for goods 5.
        assertEquals(5, details.getIntExtra("PUT_GOODSID_EXTRA", 0));
    }
}
