/*
 * Checks the mine tab of MainActivity against the stub server. The tests cover what a logged-in
 * user sees and which screens its rows open, and what a logged-out user is offered. They also
 * cover updating the head picture through camera and crop, and logging out through the settings
 * screen. Started screens are read as intents, and the camera, crop and settings results are fed
 * back with receiveResult, as the system returns activity results. Server rows are read while
 * holding the store object's monitor.
 */
package com.zallaren.m_mine;

import static com.zallaren.test.Screens.mineTab;
import static com.zallaren.test.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.zallaren.base.master.MainActivity;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.base.user.RegisterActivity;
import com.zallaren.m.R;
import com.zallaren.m_mine.goods_ticket.MyTicketActivity;
import com.zallaren.m_mine.goodsorindiana.GetGoodsCodeActivity;
import com.zallaren.m_mine.my_money_related.MoneyRelatedActivity;
import com.zallaren.test.TestApp;
import com.zallaren.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private StubServer server;

    @Before
    public void setUp() {
        // Kept for the store reads that check the uploaded head picture.
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** Taps the view and returns the class name of the screen it opens. */
    private static String opens(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the queue, so successive opens calls each
        // see only their own click's screen.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheUserAndOpensOrdersTicketsMoneyFriendsAndSettings() {
        TestApp.loginAs(1);
        MainActivity main = mineTab().get();
        assertEquals("张三", text(main, R.id.tv_mine_name));
        assertEquals("ID:1", text(main, R.id.tv_mine_id));
        assertEquals("100.5", text(main, R.id.tv_shop_yj));
        // The amounts show their decimal part, 15.0 rather than 15.
        assertEquals("15.0", text(main, R.id.tv_shop_xfq));
        assertEquals(GetGoodsCodeActivity.class.getName(), opens(main, R.id.ll_goumai));
        assertEquals(MyTicketActivity.class.getName(), opens(main, R.id.ll_shiwuquan));
        assertEquals(MoneyRelatedActivity.class.getName(), opens(main, R.id.ll_shop_yj));
        assertEquals(FriendActivity.class.getName(), opens(main, R.id.ll_my_kehu));
        assertEquals(UserSettingActivity.class.getName(), opens(main, R.id.ll_shezhi));
    }

    @Test
    public void loggedOutOffersLoginAndRegistration() {
        MainActivity main = mineTab().get();
        assertEquals("登录", text(main, R.id.tv_mine_login));
        assertEquals(RegisterActivity.class.getName(), opens(main, R.id.tv_mine_register));
        // Logged out, the orders row opens the login screen instead of the orders.
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.ll_goumai));
    }

    @Test
    public void updatesThePictureTakenWithTheCamera() {
        TestApp.loginAs(1);
        MainActivity main = mineTab().get();
        main.findViewById(R.id.img_mine_head).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ((ViewGroup) choice.findViewById(R.id.ll_container)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // The camera reply carries no data; the crop request follows later, so the test waits with
        // peek before taking it.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestApp.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns a 300x300 bitmap in the data extra, which the screen uploads as the new
        // head picture.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, cropped);

        TestApp.waitUntil(() -> "修改头像成功！".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.store()) {
            String image = server.store().table("users").get(1).getString("Image");
            // The server stores the picture under /img/upload/header/, and the local user must
            // hold the same address, proving the app kept the reply.
            assertTrue(image, image.contains("/img/upload/header/"));
            assertEquals(image, UserManager.getInstance().getUser().getImage());
        }
    }

    @Test
    public void logsOutFromTheSettingsAndStaysLoggedOut() {
        TestApp.loginAs(1);
        MainActivity main = mineTab().get();
        main.findViewById(R.id.ll_shezhi).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class, settings.intent).setup().get();
        screen.findViewById(R.id.bt_left_user).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitUntil(screen::isFinishing);
        // The settings screen's result code and intent are handed back to main as the system
        // would, which moves main to page 0.
        shadowOf(main).receiveResult(settings.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(0, main.getCurrentIndex());
        assertFalse(UserManager.getInstance().isLoggedIn());

        // Starting the server again must not restore the login, so the logout is kept by the app
        // itself.
        TestApp.startServer();
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
