/*
 * Robolectric tests of goods search. Each test taps the home search bar to capture the intent that
 * opens the search screen, then builds that screen from it. A searched keyword is trimmed, saved
 * at the head of the local history and sent on to the goods list screen, which loads matching
 * goods from the stub server. History rows can be tapped to search again or long-pressed and
 * confirmed to delete them, and a blank keyword is refused.
 */
package com.zallaren.goods;

import static com.zallaren.test.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zallaren.base.master.MainActivity;
import com.zallaren.entity.GoodsBase;
import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.m.R;
import com.zallaren.m_type.GoodsTypeSecondActivity;
import com.zallaren.test.TestApp;
import com.zallaren.utils.LocalCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchGoodsActivityTest {
    /**
     * Captured in setUp and reused to build every search screen.
     */
    Intent openSearch;

    /** The home page's search bar opens the search screen. */
    @Before
    public void tapSearchBar() {
        TestApp.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_shops_search_top).performClick();
        // getNextStartedActivity takes the intent from the shadow's record of started activities;
        // nothing is actually started.
        openSearch = shadowOf(main).getNextStartedActivity();
    }

    @After
    public void stop() {
        TestApp.stopServer();
    }

    private ActivityController<SearchGoodsActivity> search(String keyword) {
        // A fresh screen on each call; callers destroy each one before opening the next.
        ActivityController<SearchGoodsActivity> c = Robolectric.buildActivity(SearchGoodsActivity.class, openSearch).setup();
        // A null keyword opens the screen without searching, to look at its history.
        if (keyword != null) {
            ((EditText) c.get().findViewById(R.id.edt_search)).setText(keyword);
            c.get().findViewById(R.id.bt_search).performClick();
        }
        return c;
    }

    private static ArrayList<String> history() {
        ArrayList<String> out = new ArrayList<>();
        // History is read from LocalCache under key_search, as each entry's keyword in stored
        // order.
        for (GoodsCateTreeInfo h : LocalCache.getInstance().getList("key_search", GoodsCateTreeInfo.class)) out.add(h.getKeyWord());
        return out;
    }

    @Test
    public void aKeywordListsMatchingGoodsAndIsKeptInHistory() {
        // The first search is made and its screen destroyed, so it is in the history before the
        // second.
        search("T恤").destroy();
        // Spaces around the keyword are trimmed, so it is stored and titled as 耳机.
        ActivityController<SearchGoodsActivity> c = search(" 耳机 ");
        Intent results = shadowOf(c.get()).getNextStartedActivity();
        // A successful search starts the results screen and finishes the search screen.
        assertTrue(c.get().isFinishing());
        c.destroy();
        // Newest first: the later search heads the list.
        assertEquals("[耳机, T恤]", history().toString());

        // The captured results intent is replayed into the list screen, whose request goes to the
        // stub server.
        GoodsTypeSecondActivity list = Robolectric.buildActivity(GoodsTypeSecondActivity.class, results).setup().get();
        // The wait ends when the list screen's loading flag drops after its request.
        TestApp.waitUntil(() -> !list.loading);
        assertEquals("耳机", text(list, R.id.top_title));
        // Three goods in the stub data match, and each name contains the keyword.
        assertEquals(3, list.dataList.size());
        for (GoodsBase g : list.dataList) assertTrue(g.getName(), g.getName().contains("耳机"));
    }

    @Test
    public void historyEntriesReopenTheirSearchAndAreRemovedOnConfirm() {
        search("T恤").destroy();
        search("耳机").destroy();
        // Opened without a keyword, to show the two saved entries.
        ActivityController<SearchGoodsActivity> c = search(null);
        ListView rows = c.get().findViewById(R.id.list);
        assertEquals(2, c.get().historyList.size());

        // The listener is called directly at position 1. That row is 耳机, the newest entry, as the
        // final history left after the confirm shows.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm posted to the main looper before the list is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, c.get().historyList.size());
        // Position 1 now holds T恤, the entry that is left.
        rows.performItemClick(null, 1, 1);
        Intent results = shadowOf(c.get()).getNextStartedActivity();
        // The keyword travels in the PUT_GOODS_TYPE_MODEL extra of the results intent.
        assertEquals("T恤", ((GoodsCateTreeInfo) results.getSerializableExtra("PUT_GOODS_TYPE_MODEL")).getKeyWord());
        c.destroy();
        assertEquals("[T恤]", history().toString());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        // Only spaces, so the keyword is empty once trimmed.
        ActivityController<SearchGoodsActivity> c = search("   ");
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        // Nothing is started, the screen stays open and no history entry is kept.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertFalse(c.get().isFinishing());
        c.destroy();
        assertTrue(history().isEmpty());
    }
}
