/*
 * Exercises the posting flow through Robolectric, from the posts list on the discovery page to a
 * post's details, the user's own posts, and writing a new post. setUp starts the stub server and
 * logs in as user 1 before every test, so each screen sees a logged-in user. The helpers open,
 * choose, type and tapRow perform the taps a user would and return the intents the app started.
 * Tests either inspect those intents or answer them with receiveResult, the way a gallery, camera
 * or crop app would. Server tables are read while holding the store object's monitor, and
 * assertions there check what the app actually sent.
 */
package com.zallaren.m_discovery.show;

import static com.zallaren.test.Screens.follow;
import static com.zallaren.test.Screens.text;
import static com.zallaren.test.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.m_discovery.Screen;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
/** The posts: the discovery page's list, a post's details, the user's own posts, writing one. */
public class ShowTest {
    /**
     * Kept from setUp so tests can read the tables the app wrote to.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
        // Writing a post and listing one's own posts both need a user; user 1 is the poster whose
        // rows are checked.
        TestApp.loginAs(1);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** The show-order screen for the paid order 5's goods, as the order list opens it. */
    private static ShowOrderActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening through GoodsNavigator, not by building the activity directly, gives the screen
        // the same extras the order list passes for paid order 5.
        GoodsNavigator.openShowOrder(main, 5, 6, 0, "http://127.0.0.1:18765/img/goods/18.jpg");
        return follow(main);
    }

    private static Bitmap picture(int width, int height) {
        // Blank bitmaps are enough, since only their sizes matter: the uploaded picture is later
        // recognised by its width and height.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Taps a picture slot and picks the option; returns the intent started for its result. */
    private static IntentForResult choose(Activity activity, int slot, String option) throws Exception {
        // The slot tap opens a chooser dialog; the option is found by its text and the click goes
        // to the text's parent view, the row that reacts to taps.
        activity.findViewById(slot).performClick();
        ((View) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option).getParent()).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void type(Activity activity, String title, String summary) {
        Screens.type(activity, R.id.ed_title, title);
        Screens.type(activity, R.id.ed_summary, summary);
    }

    /**
     * A post with a picture from the gallery and a photo taken and cropped: both are uploaded,
     * the post is stored with their addresses, and the screen closes.
     */
    @Test
    public void postsTextAndPictures() throws Exception {
        ShowOrderActivity screen = open();

        IntentForResult pick = choose(screen, R.id.img_show_order1, "从相册选取");
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real PNG is written to the cache dir, and a cursor for the content URI returns its
        // path from any column, so whichever column the screen reads resolves to the file.
        File picked = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture(40, 40).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri media = Uri.parse("content://gallery.test/images/7");
        shadowOf(screen.getContentResolver()).setCursor(media, new BaseCursor() {
            // moveToFirst returning true with every column at index 0 makes a one-row cursor whose
            // getString ignores the column asked for.
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public String getString(int column) { return picked.getPath(); }
            @Override public void close() { }
        });
        // Answers the ACTION_PICK intent with the content URI, as a gallery would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(media));

        IntentForResult camera = choose(screen, R.id.img_show_order2, "拍照");
        // The screen expects the camera to write into its photoFile, so the test writes a 60x60
        // JPEG there before reporting success with no data intent.
        try (FileOutputStream out = new FileOutputStream(screen.photoFile)) {
            picture(60, 60).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The crop request is started shortly after the camera result, so the test settles 100 ms
        // before taking it.
        TestApp.settle(100);
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop answer carries its bitmap in the data extra; the 30x39 size is what identifies
        // this upload on the server.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture(30, 39)));

        type(screen, "卫衣很暖和", "加绒的，冬天穿正好");
        screen.findViewById(R.id.bt_send).performClick();
        // The screen finishes only after uploading and storing the post, so waiting for
        // isFinishing covers the whole network sequence.
        waitUntil(screen::isFinishing);
        assertEquals("评价晒单成功", ShadowToast.getTextOfLatestToast());

        synchronized (server.store()) {
            // Row 3 is the new post, since refusesEmptyPost shows that the shares table starts
            // with two rows.
            JSONObject share = server.store().table("shares").get(3);
            assertEquals("卫衣很暖和", share.getString("Title"));
            // The post takes goods 18 from order 5, and posting moves that order's first item to
            // ShipState 3.
            assertEquals(18, share.getIntValue("GoodsID"));
            assertEquals(3, server.store().table("orders").get(5).getJSONArray("Items").getJSONObject(0).getIntValue("ShipState"));
            List<String> images = share.getJSONArray("ShareImages").toJavaList(String.class);
            assertEquals(2, images.size());
            List<JSONObject> uploads = server.store().table("uploads").rows();
            // The second upload's Url matches the post's second picture, and its Base64 data
            // decodes to 30x39, so the cropped bitmap was sent, not the 60x60 photo.
            assertEquals(images.get(1), uploads.get(1).getString("Url"));
            byte[] second = Base64.getDecoder().decode(uploads.get(1).getString("Data"));
            Bitmap uploaded = BitmapFactory.decodeByteArray(second, 0, second.length);
            assertEquals(30, uploaded.getWidth());
            assertEquals(39, uploaded.getHeight());
        }
    }

    /** An empty title, an empty text or no picture is refused before anything is sent. */
    @Test
    public void refusesEmptyPost() {
        ShowOrderActivity screen = open();
        // Checks run in order: title, then text, then picture. Each send stops at the first
        // failing rule, so the test fixes one rule per step.
        screen.findViewById(R.id.bt_send).performClick();
        assertEquals("晒单评价不能为空", ShadowToast.getTextOfLatestToast());
        // A summary of a single space is refused, so text that is only blank counts as empty.
        type(screen, "卫衣很暖和", " ");
        screen.findViewById(R.id.bt_send).performClick();
        assertEquals("晒单心得不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, "卫衣很暖和", "加绒的");
        screen.findViewById(R.id.bt_send).performClick();
        assertEquals("请至少提交一张晒单图片", ShadowToast.getTextOfLatestToast());
        TestApp.settle(500);
        // After the refusals the screen stays open, the shares table keeps its two rows, and
        // nothing was uploaded.
        assertTrue(!screen.isFinishing());
        synchronized (server.store()) {
            assertEquals(2, server.store().table("shares").rows().size());
            assertTrue(server.store().table("uploads").rows().isEmpty());
        }
    }

    private static Intent tapRow(Activity activity, String text) {
        ListView list = Screens.list(activity.getWindow().getDecorView());
        // The row's position is taken from the view showing the text and clicked through the
        // ListView, so the list's own item listener runs.
        list.performItemClick(null, list.getPositionForView(Screens.find(activity, text)), 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The discovery page's first tab lists the selected goods, its second the posts; a post
     * opens its details: text, poster, goods and pictures.
     */
    @Test
    public void tabsSwitchAndPostOpensDetails() {
        MainActivity main = Screen.discovery();
        // The post title is absent before switching tabs, because the first tab shows the selected
        // goods.
        assertNull(Screens.find(main, "一次就中了空气炸锅"));
        Intent open = tapRow(Screen.postsTab(main), "一次就中了空气炸锅");
        // PUT_SHOWLIST_ID carries the post's id, 1 for this post.
        assertEquals(1, open.getIntExtra("PUT_SHOWLIST_ID", 0));

        ShowListDetailsActivity details = Robolectric.buildActivity(ShowListDetailsActivity.class, open).setup().get();
        waitUntil(() -> Screens.find(details, "运气太好了，做薯条很香") != null);
        assertEquals("一次就中了空气炸锅", text(details, R.id.tv_showdetails_title));
        assertEquals("李四", text(details, R.id.tv_name));
        // ll holds one child per picture; this post has two.
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.ll)).getChildCount());

        // Details that could not load leave the goods links inert.
        TestApp.stopServer();
        // The same intent is used with the server stopped: the screen shows no_data, and a tap on
        // the goods summary starts nothing.
        ShowListDetailsActivity failed = Robolectric.buildActivity(ShowListDetailsActivity.class, open).setup().get();
        waitUntil(() -> Screens.find(failed, failed.getString(R.string.no_data)) != null);
        failed.findViewById(R.id.tv_goods_summary).performClick();
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    /** "My posts" lists only the user's own posts. */
    @Test
    public void myPostsAreOwnOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoodsNavigator.openMyShows(main);
        MyShowListActivity mine = follow(main);
        waitUntil(() -> Screens.find(mine, "T恤很舒服") != null);
        // The other user's post is absent, and the user's own post opens with id 2.
        assertNull(Screens.find(mine, "一次就中了空气炸锅"));
        assertEquals(2, tapRow(mine, "T恤很舒服").getIntExtra("PUT_SHOWLIST_ID", 0));
    }
}
