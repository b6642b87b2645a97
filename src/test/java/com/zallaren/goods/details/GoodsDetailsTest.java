/*
 * Robolectric tests that open the goods details screen through the Screens helpers against a test
 * server that is started before each test and stopped after it. Each test checks the rendered
 * screen: the goods data and pictures, the video toggle, the SKU popup with its price, stock and
 * quantity rules, and sharing. The SKU and share tests also check where the app goes next (cart,
 * login or nowhere) and what ends up in the cart or on the clipboard. Login state is set through
 * TestApp.loginAs before the screen is opened.
 */
package com.zallaren.goods.details;

import static com.zallaren.test.Screens.find;
import static com.zallaren.test.Screens.nextScreen;
import static com.zallaren.test.Screens.popup;
import static com.zallaren.test.Screens.tap;
import static com.zallaren.test.Screens.text;
import static com.zallaren.test.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.webkit.WebView;

import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.m.R;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;
import com.zallaren.utils.CartManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Goods details (here an only-buy goods), its SKU popup, its video and its share. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsTest {

    @Before
    public void setUp() {
        // The server runs only for the length of one test, so every screen opened here reads from
        // a server started for that test alone.
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void showsTheGoodsWithPicturesPageRecommendationsAndPosts() {
        OnlyByGoodsDetailsActivity a = Screens.open(2, 1, -1);
        // The remaining screen fields are read only after waitFor finds this title, so they are
        // checked once the goods data has been shown.
        waitFor(a, "纯棉圆领男士T恤");
        assertEquals("59.0", text(a, R.id.tv_price_money));
        assertEquals("价格:", text(a, R.id.tv_type));
        // self-run (supplier 0), with its 15 goods on sale
        assertEquals("官方自营", text(a, R.id.tv_SupplierName));
        assertEquals("15", text(a, R.id.tv_goods_allcount));
        waitFor(a, "T恤很舒服");
        assertEquals("http://mall.example/goods/detail?id=1",
                shadowOf((WebView) a.findViewById(R.id.webViewNet)).getLastLoadedUrl());
        // the other goods of its category on sale: 2 and 18
        GridView recommended = (GridView) a.findViewById(R.id.gridview_details);
        // The recommendations arrive after the title is shown, so the adapter count is polled
        // until it reaches 2 rather than read at once.
        TestApp.waitUntil(() -> recommended.getAdapter().getCount() == 2);
        // its 3 pictures; a swipe lights the next dot
        LinearLayout dots = (LinearLayout) a.advertView.getRootView().findViewById(R.id.ll_point);
        assertEquals(3, dots.getChildCount());
        ((ViewPager) a.advertView.getRootView().findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
    }

    @Test
    public void videoOpensAndCloses() {
        OnlyByGoodsDetailsActivity a = Screens.open(2, 27, -1);
        waitFor(a, "便携无线榨汁杯");
        // Each click on the video layout toggles it: the first click shows the video, hides the
        // picture pager and changes the label; the second click restores both.
        a.findViewById(R.id.vedioLayout).performClick();
        assertEquals("关闭", text(a, R.id.vediostateText));
        assertEquals(View.VISIBLE, a.videoView.getVisibility());
        assertEquals(View.GONE, a.advertView.getRootView().getVisibility());
        a.findViewById(R.id.vedioLayout).performClick();
        assertEquals("视频", text(a, R.id.vediostateText));
        assertEquals(View.GONE, a.videoView.getVisibility());
    }

    @Test
    public void volumeWaitsForTheReopenedVideo() throws Exception {
        OnlyByGoodsDetailsActivity a = Screens.open(2, 27, -1);
        waitFor(a, "便携无线榨汁杯");
        View video = a.findViewById(R.id.vedioLayout);
        video.performClick();
        // Registering media info for the source "v" lets the shadow player prepare without real
        // media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("v"), new ShadowMediaPlayer.MediaInfo());
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("v");
        player.prepare();
        // Calling the video view's prepared listener with this player simulates the first video
        // finishing loading.
        shadowOf(a.videoView).getOnPreparedListener().onPrepared(player);
        // Closing and reopening the video leaves the screen with a new, unprepared player.
        video.performClick();
        video.performClick();
        // the closed video's player is released; the new one is not prepared yet
        a.voiceButton.performClick();
        assertTrue(a.isVisible);
    }

    @Test
    public void skuChoiceSetsPriceAndStockAndAddsToTheCart() {
        TestApp.loginAs(1);
        OnlyByGoodsDetailsActivity a = Screens.open(2, 27, -1);
        tap(a, "购买");
        View pop = popup();
        // Before any SKU is chosen the popup shows ¥79.0; choosing 500ml switches it to ¥99.0 and
        // a stock of 5.
        assertEquals("¥79.0", text(pop, R.id.tv_pop_money));
        find(pop, "500ml").performClick();
        assertEquals("¥99.0", text(pop, R.id.tv_pop_money));
        assertEquals("容量:500ml 库存5件", text(pop, R.id.tv_));
        EditText count = (EditText) pop.findViewById(R.id.edt_cart);
        // Six taps on plus stop at 5, the chosen SKU's stock, and typing 9 is reset to 5 as well.
        for (int i = 0; i < 6; i++) pop.findViewById(R.id.tv_goodscart_right).performClick();
        assertEquals("5", count.getText().toString());
        count.setText("9");
        assertEquals("5", count.getText().toString());
        count.setText("1");
        // Minus at 1 leaves the count at 1, so the count never goes below one.
        pop.findViewById(R.id.tv_goodscart_left).performClick();
        assertEquals("1", count.getText().toString());
        count.setText("2");
        // With count 2 and SKU 51 chosen, confirming adds exactly one cart line with quantity 2 at
        // the SKU price of 99.0, then opens the cart.
        pop.findViewById(R.id.bt_go).performClick();
        List<GoodsDetailsInfo> cart = CartManager.getInstance().getModel().getCarts();
        assertEquals(1, cart.size());
        assertEquals(51, cart.get(0).getGoodsSKU().getSkuID());
        assertEquals(2, cart.get(0).getPurchaseNumber());
        assertEquals(99.0, cart.get(0).getPrice(), 0);
        assertEquals("ShoppingCartActivity", nextScreen(a));
    }

    @Test
    public void skuChoiceAsksForLoginAndRefusesWithoutStock() {
        OnlyByGoodsDetailsActivity guest = Screens.open(2, 27, -1);
        tap(guest, "购买");
        // A guest who confirms in the popup is sent to login instead of the cart.
        popup().findViewById(R.id.bt_go).performClick();
        assertEquals("LoginActivity", nextScreen(guest));

        TestApp.loginAs(1);
        OnlyByGoodsDetailsActivity a = Screens.open(2, 9, -1);
        tap(a, "购买");
        popup().findViewById(R.id.bt_go).performClick();
        // The out-of-stock toast is polled because it appears after the confirm tap rather than at
        // once; no screen opens and the cart stays empty.
        TestApp.waitUntil(() -> "暂无库存".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextScreen(a));
        assertTrue(CartManager.getInstance().getModel().getCarts().isEmpty());
    }

    @Test
    public void shareGoesToTheShareSdkOrToLogin() {
        OnlyByGoodsDetailsActivity guest = Screens.open(2, 1, -1);
        waitFor(guest, "纯棉圆领男士T恤");
        // Sharing as a guest leads to login; only a logged-in user reaches the share step.
        guest.findViewById(R.id.bt_share).performClick();
        assertEquals("LoginActivity", nextScreen(guest));

        TestApp.loginAs(1);
        OnlyByGoodsDetailsActivity a = Screens.open(2, 1, -1);
        waitFor(a, "纯棉圆领男士T恤");
        a.findViewById(R.id.bt_share).performClick();
        String shared = ShadowLog.getLogsForTag("ShareSDK-stand-in").get(0).msg;
        // The shared message carries the title and a link whose uid matches the user logged in as
        // 1.
        assertTrue(shared, shared.contains("纯棉圆领男士T恤 http://w.shop.example/item/1.html?uid=1"));
        // The panel's copy entry puts the promo text with the link on the clipboard.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied text ends with the link on the m. host, while the shared message above uses
        // the w. host.
        assertTrue(clip.getText().toString(), clip.getText().toString().endsWith("http://m.shop.example/item/1.html?uid=1"));
        assertEquals("推广链接复制成功", ShadowToast.getTextOfLatestToast());
    }
}
