/*
 * Drives the discovery page's selected-goods list and the one-goods screen through Robolectric
 * against a local stub server. setUp starts the server and tearDown stops it for every test. Each
 * test logs in, or deliberately doesn't, and opens a screen through the Screen and Screens
 * helpers. It then clicks the share or copy button in the first row, or the row itself. Results
 * are read from what the app leaves behind: the system clipboard, the latest toast, the log
 * entries under the share tag, and the next started activity. Where a result only appears later,
 * tests poll with waitUntil or let time pass with settle before asserting.
 */
package com.zallaren.m_discovery.optimization;

import static com.zallaren.test.Screens.nextScreen;
import static com.zallaren.test.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.zallaren.base.master.MainActivity;
import com.zallaren.goods.details.OnlyByGoodsDetailsActivity;
import com.zallaren.m.R;
import com.zallaren.m_discovery.Screen;
import com.zallaren.m_discovery.ShadowFrescoMemory;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The selected goods: the discovery page's first list and the one-goods screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFrescoMemory.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptimizationTest {

    @Before
    public void setUp() {
        // The lists, texts and links all come from the server, so it must be running before any
        // screen is built.
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    private static ClipboardManager clipboard() {
        // Reads the application's clipboard service, so assertions see exactly what the copy
        // button wrote; a null text means nothing was copied.
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** "下载文案" saves the poster and the pictures, then copies the text with the user's link. */
    @Test
    public void copiesText() {
        // The copied link carries the logged-in user's id as its uid parameter, so logging in as
        // user 1 makes it end in uid=1.
        TestApp.loginAs(1);
        MainActivity main = Screen.discovery();
        Screens.row(Screen.selected(main), 0).findViewById(R.id.bt_copy).performClick();
        // The text reaches the clipboard only after the saving steps finish, so the test polls
        // until it appears rather than asserting straight after the click.
        waitUntil(() -> clipboard().getText() != null);
        assertEquals("每日一包，营养均衡\n  http://m.mall.example/item/7.html?uid=1", clipboard().getText().toString());
        assertEquals("复制文案成功", ShadowToast.getTextOfLatestToast());
    }

    /** "分享" hands the goods' title and the user's link to the share panel; a row opens its goods. */
    @Test
    public void sharesAndOpensGoods() {
        TestApp.loginAs(1);
        MainActivity main = Screen.discovery();
        Screens.row(Screen.selected(main), 0).findViewById(R.id.bt_share).performClick();
        // The share message is read back from the first log entry under this tag, so the check
        // needs no share panel on screen.
        String shared = ShadowLog.getLogsForTag("ShareSDK-stand-in").get(0).msg;
        // Only the title and link at the end are fixed, hence endsWith; passing shared as the
        // message prints the whole text if the check fails.
        assertTrue(shared, shared.endsWith("办公室零食推荐 http://m.mall.example/item/7.html?uid=1"));

        // Clicking the row itself, not a button in it, opens the goods; getNextStartedActivity
        // takes that intent off the queue.
        Screens.row(Screen.selected(main), 0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlyByGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Goods 7 is the first selected row, the same id that appears in its shared and copied
        // link.
        assertEquals(7, details.getIntExtra("PUT_GOODSID_EXTRA", 0));
    }

    /** Without a login, sharing, copying and the message button open the login screen instead. */
    @Test
    public void withoutLoginAsksToLogIn() {
        // No loginAs call here, so every tap below meets a logged-out user.
        MainActivity main = Screen.discovery();
        Screen.messageButton(main).performClick();
        assertEquals("LoginActivity", nextScreen(main));
        Screens.row(Screen.selected(main), 0).findViewById(R.id.bt_share).performClick();
        assertEquals("LoginActivity", nextScreen(main));
        Screens.row(Screen.selected(main), 0).findViewById(R.id.bt_copy).performClick();
        assertEquals("LoginActivity", nextScreen(main));
        // The clicks get 1.5 seconds to show that no share or copy runs late behind the login
        // screen; then both the share log and the clipboard must still be empty.
        TestApp.settle(1500);
        assertTrue(ShadowLog.getLogsForTag("ShareSDK-stand-in").isEmpty());
        assertNull(clipboard().getText());
    }

    /**
     * Opened for one goods (as the shop's goods list opens it), the screen lists only its texts,
     * shared with the goods' link; ending the download in its step sheet stops the copy.
     */
    @Test
    public void oneGoodsScreenAndItsReset() {
        TestApp.loginAs(1);
        // This screen reads its goods id from PUT_GOODSID_CODE, not the PUT_GOODSID_EXTRA the
        // details screen uses; 5 selects the goods whose title the test waits for.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OptimizationOnlyGoodsActivity.class)
                .putExtra("PUT_GOODSID_CODE", 5);
        OptimizationOnlyGoodsActivity screen = Robolectric.buildActivity(OptimizationOnlyGoodsActivity.class, open).setup().get();
        // Waiting for the title shows the load has landed; a dataList of one entry then proves
        // only goods 5's texts are listed.
        waitUntil(() -> Screens.find(screen, "通勤必备的蓝牙耳机") != null);
        assertEquals(1, screen.dataList.size());
        Screens.row(screen.recyclerView, 0).findViewById(R.id.bt_share).performClick();
        String shared = ShadowLog.getLogsForTag("ShareSDK-stand-in").get(0).msg;
        // Unlike the discovery page's link, this one has no uid part even though user 1 is logged
        // in.
        assertTrue(shared, shared.endsWith("通勤必备的蓝牙耳机 http://m.mall.example/item/5.html"));

        Screens.row(screen.recyclerView, 0).findViewById(R.id.bt_copy).performClick();
        // The copy click shows the step sheet; bt_dismiss asks to end the download, and the
        // alert's positive button confirms it.
        screen.stepPopup.getContentView().findViewById(R.id.bt_dismiss).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm click before the sheet's
        // state and currentInfo are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.stepPopup.isShowing());
        assertNull(screen.currentInfo);
        // Four seconds gives any copy still in flight time to land, so an empty clipboard proves
        // the reset stopped it.
        TestApp.settle(4000);
        assertNull(clipboard().getText());
    }
}
