/*
 * Launches MainActivity, takes its first fragment as the home page, and checks each section the
 * server fills: banners, categories, the ad strip, the group, sale, lucky and hot grids, and the
 * paged recommended list. launchLoaded is the usual entry point. It waits until UserManager
 * reports the shop opened, the HTTP client has no calls running or queued, and the fragment's
 * handler holds no pending message of the checked kinds, so every section has settled before any
 * assertion. Tests then tap views and read the next started intent, or change store rows and
 * reload with a pull-down gesture. The fixed qualifiers give a known screen size and density for
 * the gesture and for which grid cells exist.
 */
package com.zallaren.m_home;

import static com.zallaren.test.Screens.next;
import static com.zallaren.test.Screens.nextScreen;
import static com.zallaren.test.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zallaren.base.master.MainActivity;
import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.goods.details.FightGroupsDetailsActivity;
import com.zallaren.goods.details.LuckDetailsActivity;
import com.zallaren.goods.details.OnlyByGoodsDetailsActivity;
import com.zallaren.m.R;
import com.zallaren.m_type.GoodsTypeSecondActivity;
import com.zallaren.test.TestApp;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;
import stubserver.StubServer;

/**
 * The home page, as the app opens on it (page 0 of MainActivity), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeGoodsFragmentTest {

    private StubServer server;
    private MainActivity activity;
    private HomeGoodsFragment home;

    @Before
    public void setUp() {
        // Kept so tests can edit store rows before a load or a refresh.
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 0 of MainActivity is the home page, so the first fragment in the manager is cast to
        // HomeGoodsFragment.
        home = (HomeGoodsFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** Launches and waits until the first load and the reload after the shop reply have landed. */
    private void launchLoaded() {
        launch();
        TestApp.waitUntil(() -> {
            Dispatcher calls = HttpUtils.getClient().dispatcher();
            // The shop reply triggers a second load, so an idle client alone is not enough: the
            // wait could end between the first load and the reload.
            if (!UserManager.getInstance().isShopOpened() || calls.runningCallsCount() + calls.queuedCallsCount() > 0) return false;
            // A message still pending on the fragment's handler means some reply is not yet
            // applied to the views.
            for (int what = 0; what <= 24; what++) if (home.handler.hasMessages(what)) return false;
            return true;
        });
    }

    private GridView grid(int id) {
        return (GridView) home.rootView.findViewById(id);
    }

    private void assertOpens(Class<?> screen, int goodsId, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A default of -1 makes a missing extra fail instead of matching a goods id.
        assertEquals(goodsId, intent.getIntExtra("PUT_GOODSID_EXTRA", -1));
    }

    /** A finger pulling the list down by 250 pixels. */
    private void pullDown() {
        View layout = home.refreshLayout;
        long t = SystemClock.uptimeMillis();
        // Down at y=200, moves to 300 and then 450, and up at 450: a 250-pixel drag with steps 10
        // ms apart, which is far enough for the refresh layout to start refreshing.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 450, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 450, 0));
    }

    /** The banner page on screen (the pager keeps its neighbours too). */
    private View shownBanner(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen; its
            // neighbours sit one page width away.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i).findViewById(R.id.image);
        }
        throw new AssertionError("no banner page on screen");
    }

    @Test
    public void showsEverySectionFromTheServer() {
        launchLoaded();
        // Banners: shown and current ones, by AD_Sort (the expired and the hidden one left out).
        assertEquals("爆款T恤", home.bannerAds.get(0).getAD_Title());
        // Three banners remain, and the dot row ll_point gets one child per banner.
        assertEquals(3, home.bannerAds.size());
        assertEquals(3, ((ViewGroup) home.rootView.findViewById(R.id.ll_point)).getChildCount());
        GridView categories = grid(R.id.gridview_home);
        assertEquals(8, categories.getAdapter().getCount());
        assertEquals("服装", text(categories.getChildAt(0), R.id.tv_home_class));
        RecyclerView ads = (RecyclerView) home.rootView.findViewById(R.id.recyclerView_ad);
        assertEquals("耳机专场", text(ads.getChildAt(1), R.id.tv_title));
        assertEquals(View.VISIBLE, home.rootView.findViewById(R.id.pingtuanLayout).getVisibility());
        assertEquals(View.VISIBLE, home.rootView.findViewById(R.id.temaiLayout).getVisibility());
        // Goods sections: group buying, special sale (with its countdown), lucky draw, hot.
        assertEquals("3人团", text(grid(R.id.gridview_home_group).getChildAt(0), R.id.tv_discount));
        assertEquals("4.0折", text(grid(R.id.gridview_home_temai).getChildAt(0), R.id.tv_discount));
        assertEquals("23", text(home.rootView, R.id.tv_time_hor));
        assertEquals("剩余113次", text(grid(R.id.gridview_home_luck).getChildAt(0), R.id.tv_luck_count));
        View hot = grid(R.id.gridview_home_hot).getChildAt(0);
        assertEquals("每日坚果礼盒750g", text(hot, R.id.tv_title));
        assertEquals("1", text(hot, R.id.tv_hot_ranking));
        // Recommended goods: the first page of ten, IsTop first.
        assertEquals(10, home.dataList.size());
        assertEquals("纯棉圆领男士T恤", home.dataList.get(0).getName());
    }

    @Test
    public void loggedInUserWithoutShopStillGetsRecommendedGoods() {
        // Logged in, the first load leaves the recommended goods to the shop reply's reload.
        TestApp.loginAs(2);
        launchLoaded();
        assertEquals(10, home.dataList.size());
    }

    @Test
    public void pullDownRefreshesThePage() {
        launchLoaded();
        synchronized (server.store()) {
            // Renaming goods 1 in the store, then finding the new name at the head of the list,
            // proves the pull reloads from the server instead of keeping the old page.
            server.store().table("goods").get(1).put("Name", "新款纯棉T恤");
        }
        pullDown();
        // The refresh starts as soon as the gesture ends, before any reply has arrived.
        assertTrue(home.refreshLayout.isRefreshing());
        TestApp.waitUntil(() -> !home.refreshLayout.isRefreshing());
        assertEquals("新款纯棉T恤", home.dataList.get(0).getName());
        assertEquals(10, home.dataList.size());
    }

    @Test
    public void scrollingToTheEndLoadsMoreAndBackToTopReturns() {
        launchLoaded();
        RecyclerView list = home.recyclerView;
        // Scrolling to the last item loads the next page: 10 plus 5 gives 15 goods.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        TestApp.waitUntil(() -> home.dataList.size() == 15 && !home.refreshLayout.isRefreshing());
        // Five on the second page: no more pages, the "no more" footer shows.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        TestApp.settle(500);
        // The adapter holds 17 items for 15 goods, two beyond the data, one of them the "no more"
        // footer; a second scroll to the end adds no goods.
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals(15, home.dataList.size());
        View backTop = home.rootView.findViewById(R.id.bt_back_top);
        assertEquals(View.VISIBLE, backTop.getVisibility());
        // Back-to-top shows once the list is scrolled down; tapping it returns to position 0 and
        // hides the button again.
        backTop.performClick();
        TestApp.settle(300);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, backTop.getVisibility());
    }

    @Test
    public void tappingGoodsOpensDetailsOfItsKind() {
        launchLoaded();
        // Scrolling and settling first makes sure the view holder for position 1 exists before it
        // is clicked.
        home.recyclerView.scrollToPosition(1);
        TestApp.settle(200);
        home.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertOpens(OnlyByGoodsDetailsActivity.class, 1, next(activity));
        GridView lucky = grid(R.id.gridview_home_luck);
        lucky.performItemClick(lucky.getChildAt(0), 0, 0);
        assertOpens(LuckDetailsActivity.class, 13, next(activity));
        GridView group = grid(R.id.gridview_home_group);
        // Each grid opens its own kind of details: the lucky cell opens goods 13 in
        // LuckDetailsActivity, and the second group cell opens goods 18 in
        // FightGroupsDetailsActivity.
        group.performItemClick(group.getChildAt(1), 1, 1);
        assertOpens(FightGroupsDetailsActivity.class, 18, next(activity));
    }

    @Test
    public void bannerOpensItsAdOnTapNotOnPageChange() {
        launchLoaded();
        ViewPager pager = (ViewPager) home.rootView.findViewById(R.id.viewpager);
        // Moving on page by page (as the auto-scroll does) opens nothing, even past the last banner.
        for (int i = 1; i <= 4; i++) pager.setCurrentItem(i, false);
        TestApp.settle(800);
        assertNull(nextScreen(activity));
        // Page 4 shows the second banner, "cate-1".
        shownBanner(pager).performClick();
        Intent intent = next(activity);
        assertEquals(GoodsTypeSecondActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, ((GoodsCateTreeInfo) intent.getSerializableExtra("PUT_GOODS_TYPE_MODEL")).getGCID());
        // The first banner, "good-1", looks the goods up and opens its details.
        pager.setCurrentItem(3, false);
        TestApp.settle(800);
        shownBanner(pager).performClick();
        // This banner fetches the goods before opening them, so the intent appears only after a
        // reply; peek waits without taking the intent off the queue.
        TestApp.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertOpens(OnlyByGoodsDetailsActivity.class, 1, next(activity));
    }

    @Test
    public void categoriesAndAdsOpenWhatTheyPointAt() {
        synchronized (server.store()) {
            // With AD_Extra3 set to "keys-蓝牙-耳机" before launch, the ad opens the second-level type
            // screen with the text after the keys- prefix, "蓝牙-耳机", as its keyword.
            server.store().table("ads").get(15).put("AD_Extra3", "keys-蓝牙-耳机");
        }
        launchLoaded();
        GridView categories = grid(R.id.gridview_home);
        // Category cell 4 opens NewArrivalActivity.
        categories.performItemClick(categories.getChildAt(4), 4, 4);
        assertEquals("NewArrivalActivity", nextScreen(activity));
        RecyclerView ads = (RecyclerView) home.rootView.findViewById(R.id.recyclerView_ad);
        ads.getChildAt(1).findViewById(R.id.ll_1).performClick();
        Intent keys = next(activity);
        assertEquals(GoodsTypeSecondActivity.class.getName(), keys.getComponent().getClassName());
        assertEquals("蓝牙-耳机", ((GoodsCateTreeInfo) keys.getSerializableExtra("PUT_GOODS_TYPE_MODEL")).getKeyWord());
        home.rootView.findViewById(R.id.img_home_group_group).performClick();
        assertEquals("FightGroupsActivity", nextScreen(activity));
    }

    @Test
    public void serverDownShowsFailureAndRetryLoads() {
        // With the server stopped before launch, the first load fails; the test waits for the
        // failure toast, the refresh to stop and the list to stay empty.
        TestApp.stopServer();
        launch();
        TestApp.waitUntil(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast())
                && !home.refreshLayout.isRefreshing() && home.dataList.isEmpty());
        TestApp.settle(500);
        assertEquals(0, grid(R.id.gridview_home).getAdapter().getCount());
        assertEquals(View.GONE, home.rootView.findViewById(R.id.ll_load_state).getVisibility());
        // The banner's placeholder page opens nothing.
        shownBanner((ViewPager) home.rootView.findViewById(R.id.viewpager)).performClick();
        assertNull(nextScreen(activity));
        // After restarting the server, a pull-down must fill the list, the banners and the
        // categories again.
        TestApp.startServer();
        pullDown();
        TestApp.waitUntil(() -> home.dataList.size() == 10 && home.bannerAds.size() == 3
                && grid(R.id.gridview_home).getAdapter().getCount() == 8);
    }
}
