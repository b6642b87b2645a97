/*
 * Checks the customer list reached from the mine tab: user 1 taps ll_my_kehu, the started screen
 * is built with follow, and the list must show user 2, whose referrer is user 1. The count line
 * then reports one customer.
 */
package com.zallaren.m_mine;

import static com.zallaren.test.Screens.follow;
import static com.zallaren.test.Screens.mineTab;
import static com.zallaren.test.Screens.text;
import static com.zallaren.test.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void listsTheUsersWhoseReferrerIsTheUser() {
        TestApp.loginAs(1);
        MainActivity main = mineTab().get();
        main.findViewById(R.id.ll_my_kehu).performClick();
        FriendActivity friends = follow(main);
        // The list loads asynchronously, so the test polls for the name before checking the id and
        // the count.
        TestApp.waitUntil(() -> texts(friends.getWindow().getDecorView()).contains("|李四|"));
        assertTrue(texts(friends.getWindow().getDecorView()).contains("|ID:2|"));
        // The count text ends with a space, so the expected string includes it.
        assertEquals("您目前有1位顾客 ", text(friends, R.id.tv_friend_count));
    }
}
