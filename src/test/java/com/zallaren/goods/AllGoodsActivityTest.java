package com.zallaren.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListPopupWindow;

import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.goods.details.LuckDetailsActivity;
import com.zallaren.m.R;
import com.zallaren.test.TestApp;
import com.zallaren.view.spinner.NiceSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AllGoodsActivityTest {
    AllGoodsActivity screen;

    @Before
    public void open() {
        TestApp.startServer();
        screen = Robolectric.buildActivity(AllGoodsActivity.class).setup().get();
    }

    @After
    public void stop() {
        TestApp.stopServer();
    }

    /** Waits for the list to show these goods ids, in this order. */
    private void shows(String ids) {
        TestApp.waitUntil(() -> {
            ArrayList<Integer> now = new ArrayList<>();
            for (GoodsDetailsInfo g : screen.items) now.add(g.getGoodsID());
            return now.toString().equals(ids);
        });
    }

    private void chooseInSpinner(int position) throws Exception {
        NiceSpinner spinner = screen.findViewById(R.id.spinner_allgoods);
        spinner.performClick();
        Field f = NiceSpinner.class.getDeclaredField("dropDown");
        f.setAccessible(true);
        ((ListPopupWindow) f.get(spinner)).performItemClick(position);
    }

    @Test
    public void spinnerAndTabsSwitchKindAndOrderAndItemsOpenDetails() throws Exception {
        shows("[13, 15, 16]");
        NiceSpinner spinner = screen.findViewById(R.id.spinner_allgoods);
        assertEquals("全部商品", spinner.getText().toString());

        screen.findViewById(R.id.tv_allgoods_needs).performClick();
        shows("[15, 16, 13]");
        screen.findViewById(R.id.tv_allgoods_needs).performClick();
        shows("[13, 16, 15]");
        chooseInSpinner(4);
        assertEquals("家居", spinner.getText().toString());
        shows("[16, 15]");
        screen.findViewById(R.id.tv_allgoods_ten).performClick();
        shows("[13, 15]");

        android.widget.ListView rows = screen.findViewById(R.id.list);
        rows.performItemClick(null, 1, 1);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(LuckDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(13, details.getIntExtra("PUT_GOODSID_EXTRA", 0));
    }
}
