/*
 * Tests the discovery page's message button and message list for a logged-in user. The button's
 * icon shows whether there are unread messages. Tapping a message opens its screen and marks it
 * read on the server. The icon updates once the main screen is paused and resumed. Server state is
 * read under the store's lock while it is polled.
 */
package com.zallaren.m_discovery.message;

import static com.zallaren.test.Screens.follow;
import static com.zallaren.test.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;

import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.m_discovery.Screen;
import com.zallaren.m_mine.goodsorindiana.DealCodeActivity;
import com.zallaren.m_mine.goodsorindiana.GetGoodsCodeActivity;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /**
     * Returns the resource ID the button's drawable was created from, which identifies the icon
     * being shown.
     */
    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * The icon tells of unread messages; the list shows the user's messages; a tapped one is
     * marked read on the server and opens its screen; once all are read the icon says so.
     */
    @Test
    public void listMarksReadAndCountsNew() {
        TestApp.loginAs(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rl_discovery).performClick();
        ImageButton button = Screen.messageButton(main);
        // ic_message_yes means unread messages exist; it appears only after the server answers, so
        // it is polled for.
        waitUntil(() -> icon(button) == R.drawable.ic_message_yes);

        button.performClick();
        MessageListActivity list = follow(main);
        waitUntil(() -> Screens.find(list, "拼团成功") != null);

        // Rows 1 and 2 open different screens, DealCodeActivity and GetGoodsCodeActivity.
        Screens.row(list.recyclerView, 1).performClick();
        assertEquals(DealCodeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        Screens.row(list.recyclerView, 2).performClick();
        assertEquals(GetGoodsCodeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Waits for both reads on the server: one message stores a ReadState of 1 and the other
        // stores a ReadBy list.
        waitUntil(() -> {
            synchronized (server.store()) {
                return server.store().table("messages").get(2).getIntValue("ReadState") == 1
                        && server.store().table("messages").get(1).getJSONArray("ReadBy") != null;
            }
        });

        // Pausing and resuming the main screen refreshes the icon, which turns to ic_message_no
        // once every message is read.
        controller.pause().resume();
        waitUntil(() -> icon(button) == R.drawable.ic_message_no);
    }
}
