package com.zallaren.m_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void listsTheUsersWhoseReferrerIsTheUser() {
        TestApp.loginAs(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_mine).performClick();
        main.findViewById(R.id.ll_my_kehu).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        TestApp.waitUntil(() -> {
            shown.clear();
            texts(friends.getWindow().getDecorView(), shown);
            return shown.contains("李四");
        });
        assertTrue(shown.toString(), shown.contains("ID:2"));
        assertEquals("您目前有1位顾客 ", ((TextView) friends.findViewById(R.id.tv_friend_count)).getText().toString());
    }
}
