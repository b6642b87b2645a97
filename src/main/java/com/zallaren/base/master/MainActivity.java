/*
 * Keeps one fragment per bottom tab. Each is created the first time it is shown, then only hidden
 * or shown, so a page keeps its state while another is visible. showPage is the single switch: it
 * hides the old page, adds or shows the new one tagged with its class name, commits at once, marks
 * the tab, then notifies both pages. After a restore, the pages the fragment manager brings back
 * are found by tag and hidden, and home is shown.
 */
package com.zallaren.base.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zallaren.base.BaseActivity;
import com.zallaren.base.BaseFragment;
import com.zallaren.m.R;
import com.zallaren.m_discovery.DiscoveryFragment;
import com.zallaren.m_home.HomeGoodsFragment;
import com.zallaren.m_mine.MineFragment;
import com.zallaren.m_type.GoodsTypeFragment;
import com.zallaren.shopping.ShoppingCartFragment;

/**
 * The app's start: a tab host whose pages are fragments, switched from the bottom
 * bar. A page is shown with onCountChanged and left with onPageSelected.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the download that DownLoadBroadcastReceiver waits for; -1 while there is none.
     */
    public static long downloadId = -1;

    /**
     * Set by the home page once its first data has arrived.
     */
    public boolean dataReady = false;

    /**
     * The bottom bar's tabs, in page order.
     */
    private static final int[] TAB_IDS = {R.id.rl_main, R.id.rl_type, R.id.rl_discovery, R.id.rl_cart, R.id.rl_mine};

    /**
     * The page of each tab.
     */
    private static final Class<?>[] PAGES = {
            HomeGoodsFragment.class,
            GoodsTypeFragment.class,
            DiscoveryFragment.class,
            ShoppingCartFragment.class,
            MineFragment.class,
    };

    /**
     * Indexed like PAGES and TAB_IDS; an entry is null until its page is first shown or restored.
     */
    private final BaseFragment[] pages = new BaseFragment[PAGES.length];
    /**
     * This is -1 until the first showPage, so that first call always goes through.
     */
    private int currentIndex = -1;

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setOnClickListener(this);
        }
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < PAGES.length; i++) {
                // The lookup uses the class name, the same tag showPage uses when adding a page.
                pages[i] = (BaseFragment) getSupportFragmentManager().findFragmentByTag(PAGES[i].getName());
                // Restored pages start hidden, so only the one showPage picks is visible.
                if (pages[i] != null) transaction.hide(pages[i]);
            }
            // The commit happens now, so showPage below works on the hidden state.
            transaction.commitNowAllowingStateLoss();
        }
        // A restore always lands on home, whatever tab was open.
        showPage(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Its callers mean the home page; only PUT_CART_HOME false keeps the page shown.
        if (intent.getBooleanExtra("PUT_CART_HOME", true)) {
            showPage(0);
        }
    }

    /**
     * Switches pages by the tapped tab's id; a null view, or a view with the home tab's id, goes
     * back to the home page.
     */
    @Override
    public void onClick(View v) {
        // A view whose id is not in TAB_IDS also leads to index 0.
        int index = 0;
        if (v != null) {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == v.getId()) index = i;
            }
        }
        showPage(index);
    }

    private void showPage(int index) {
        // Tapping the current tab does nothing and notifies no page.
        if (index == currentIndex) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment old = currentIndex >= 0 ? pages[currentIndex] : null;
        if (old != null) transaction.hide(old);
        if (pages[index] == null) {
            // Fragment.instantiate needs a public no-argument constructor in each page class.
            pages[index] = (BaseFragment) Fragment.instantiate(this, PAGES[index].getName());
            transaction.add(R.id.fl_main_content, pages[index], PAGES[index].getName());
        } else {
            transaction.show(pages[index]);
        }
        currentIndex = index;
        // The commit runs synchronously, so the view check below sees the page's current state;
        // allowing state loss lets a switch happen even after onSaveInstanceState.
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // After each switch exactly one tab is marked selected.
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        // The old page is told the new index, not its own.
        if (old != null) old.onPageSelected(index);
        // A page whose view does not exist yet gets no onCountChanged from here.
        if (pages[index].getView() != null) pages[index].onCountChanged(index);
    }
}
