/*
 * Exercises the main screen's category tab: a left list of top categories, a right list of
 * sub-categories each holding a grid of leaf categories, an ad header shown only for categories
 * that have an ad, and the hand-off to the goods list with its share action. openCategoryTab
 * starts the stub server, builds MainActivity, taps the category tab and waits until four top
 * categories have loaded and the first has its ad info, so every test starts with category 0
 * selected. choose switches categories and waits for that category's async load; grid finds a
 * sub-category's grid by its label.
 */
package com.zallaren.m_type;

import static com.zallaren.test.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallaren.base.master.MainActivity;
import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.m.R;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GoodsTypeFragmentTest {
    MainActivity main;
    GoodsTypeFragment page;
    /**
     * Left list of top categories.
     */
    ListView tops;
    /**
     * Right list of sub-categories; its header holds the ad when the selected category has one.
     */
    ListView subs;

    @Before
    public void openCategoryTab() {
        TestApp.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_type).performClick();
        page = (GoodsTypeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        tops = main.findViewById(R.id.lv_type_bts);
        subs = main.findViewById(R.id.lv_type_items);
        // Waits for both the category list and the first category's ad, since they arrive
        // separately.
        TestApp.waitUntil(() -> page.btsData.size() == 4 && page.btsData.get(0).getAdInfo() != null);
    }

    @After
    public void stop() {
        TestApp.stopServer();
    }

    /**
     * Clicks the left row at this position, then waits until that category either has ad info or
     * is marked as having no ad image, which shows its load has finished.
     */
    private void choose(int position) {
        tops.performItemClick(tops.getChildAt(position), position, position);
        TestApp.waitUntil(() -> page.btsData.get(position).getAdInfo() != null || page.btsData.get(position).isNoAdImg());
    }

    /** A right-hand row's grid, found by the sub-category name it shows. */
    private GridView grid(String name) {
        // Lets the right list lay out first; only laid-out children are searched, so a row
        // scrolled off screen is not found.
        TestApp.settle(100);
        for (int i = 0; i < subs.getChildCount(); i++) {
            TextView label = subs.getChildAt(i).findViewById(R.id.tv_goods_type_item_name);
            if (label != null && name.contentEquals(label.getText())) return subs.getChildAt(i).findViewById(R.id.gv_goods_type);
        }
        // A missing row fails the test rather than returning null.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listsTopCategoriesTheirSubCategoriesAndOpensAGoodsList() {
        assertEquals("服装", text(tops.getChildAt(0), R.id.tv_goods_type_name));
        // Category 0 is marked checked without a click.
        assertTrue(page.btsData.get(0).isCheck());
        assertEquals("男装", page.itemsData.get(0).getName());
        // The second cell of the 男装 grid is the 卫衣 leaf.
        assertEquals("卫衣", ((TextView) grid("男装").getChildAt(1).findViewById(R.id.tv_goods_type_summart)).getText().toString());

        choose(1);
        // After choose(1), selectedIndex points at 数码, whose two sub-categories replace the
        // previous ones.
        assertEquals("数码", page.btsData.get(page.selectedIndex).getName());
        assertEquals(2, page.itemsData.size());
        assertEquals("耳机音箱", page.itemsData.get(1).getName());
        View cell = grid("耳机音箱").getChildAt(0);
        // Tapping the first leaf under 耳机音箱 starts the goods list with that leaf's
        // GoodsCateTreeInfo, GCID 221.
        cell.performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsTypeSecondActivity.class.getName(), next.getComponent().getClassName());
        GoodsCateTreeInfo chosen = (GoodsCateTreeInfo) next.getSerializableExtra("PUT_GOODS_TYPE_MODEL");
        assertEquals(221, chosen.getGCID());
        assertEquals("蓝牙耳机", chosen.getName());

        // Its share names the category in the panel and in the copied link.
        GoodsTypeSecondActivity list = Robolectric.buildActivity(GoodsTypeSecondActivity.class, next).setup().get();
        list.findViewById(R.id.top_right2).performClick();
        assertEquals("蓝牙耳机", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Item 1 of the share dialog copies text made of a prefix, the category name and a link
        // containing GCID 221.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ClipboardManager clip = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Zallaren 蓝牙耳机http://mall.example/list/221.html", clip.getText().toString());
    }

    @Test
    public void adHeaderShowsOnlyForCategoriesWithAnAd() {
        // Category 0 has an ad, so the right list has one header.
        assertEquals(1, subs.getHeaderViewsCount());
        choose(2);
        assertTrue(page.btsData.get(2).isNoAdImg());
        // For a category without an ad image the header is removed.
        assertEquals(0, subs.getHeaderViewsCount());
        choose(1);
        assertEquals(1, subs.getHeaderViewsCount());
        // Going back to category 1 restores the header, with ad link "cate-2".
        assertEquals("cate-2", page.btsData.get(1).getAdInfo().getAD_Link());
    }
}
