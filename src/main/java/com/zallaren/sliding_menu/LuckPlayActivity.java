/*
 * Shows a paged list of lucky-play goods with a tab bar above and a foot bar below. initViews
 * creates the adapters, topBar and footBar, and initData uses them, so initViews must run first.
 * loadPage picks one of two server lists using useLuckyList, and each list has its own page
 * counter. Changing the tab calls onProgress, which sets orderType and refreshes from the top.
 * When a countdown in playController ends, LuckPlayRefreshListener either marks a pending refresh
 * or reloads.
 */
package com.zallaren.sliding_menu;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zallaren.base.BaseShareRecyclerActivity;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.entity.FootBtInfo;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.m.R;
import com.zallaren.m_home.HomeDataLoader;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.sliding_menu.countdown.CountdownAdapter;
import com.zallaren.sliding_menu.countdown.GoodsCountdownLoader;
import com.zallaren.utils.title.DrawerMenu;
import com.zallaren.utils.title.TabTop;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;
import app.callback.ProgressCallback;

import java.util.ArrayList;

public class LuckPlayActivity extends BaseShareRecyclerActivity<GoodsDetailsInfo> implements ProgressCallback {

    /**
     * Adapter for the main list, backed by goodsList.
     */
    private LuckPlayAdapter adapter3;
    /**
     * Countdown adapter over sideList; its timer is stopped in onDestroy.
     */
    private CountdownAdapter playController;
    private ArrayList<GoodsDetailsInfo> sideList = new ArrayList<>();
    private ArrayList<GoodsDetailsInfo> goodsList = new ArrayList<>();
    private DrawerMenu leftDrawer;
    private int orderType = 0;
    /**
     * true loads GetLuckyList sorted by orderType, false loads GetByNewList; onItemClick and
     * LuckPlayRefreshListener also branch on it.
     */
    boolean useLuckyList = true;
    /**
     * Separate counters keep each list's page position apart; the shared page field is copied from
     * whichever one is active.
     */
    private int luckyPage = 1;
    private int newPage = 1;
    /**
     * Set by LuckPlayRefreshListener when a countdown ends while the lucky list is shown.
     */
    boolean pendingRefresh = false;
    private TabTop topBar;
    private FootBar footBar;

    @Override protected int getLayoutId() {
        return R.layout.activity_menu_recycler;
    }

    @Override protected View getEmptyView() {
        return null;
    }

    private void addFootBarButtons() {
        // Adds one red "我的伙拼" button whose listener opens the login or lucky-code screen.
        FootBtInfo info = new FootBtInfo("我的伙拼", R.color.red, new LuckPlayLoginClickListener(this));
        footBar.addFootButtons(new FootBtInfo[]{info});
    }

    @Override protected void initData() {
        super.initData();
        // The drawer menu uses the same dl_left and ll_yaw views that FootBar looks up.
        leftDrawer = new DrawerMenu(this, (DrawerLayout) findViewById(R.id.dl_left), findViewById(R.id.ll_yaw));
        leftDrawer.refresh();
        addFootBarButtons();
        topBar.selectHotTab();
        pageTitle = "伙拼";
        pageType = "duo";
    }

    @Override protected void initViews() {
        TopBarHelper.setTitle(this, "玩伙拼");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This repeats the keep-screen-on flag, so the window stays awake while this activity is
        // visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adapter3 = new LuckPlayAdapter(goodsList);
        playController = new CountdownAdapter(this, sideList);
        playController.setItemClickListener(this);
        playController.setItemClickListener(new LuckPlayRefreshListener(this));
        // dataList points at goodsList, so pages the base class loads into dataList show up in
        // adapter3.
        dataList = goodsList;
        topBar = new TabTop(this, 102);
        footBar = new FootBar(this);
        footBar.hideCartButton();
        LinearLayout rootRl = (LinearLayout) findViewById(R.id.ll);
        // The tab bar goes in at index 1 and the foot bar is appended last, so it sits at the
        // bottom of the layout.
        rootRl.addView(topBar.getView(), 1);
        rootRl.addView(footBar.getRootView(), rootRl.getChildCount());
    }

    @Override protected HeaderFooterRecyclerAdapter createAdapter() {
        return adapter3;
    }

    @Override protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The timer is stopped only when playController exists.
        if (playController != null)
            playController.stopTimer();
    }

    // pageType 1 restarts from the first page, 2 loads the next page
    @Override protected void loadPage(int pageType) {
        // A pageType other than 1 or 2 reuses the current counter; for example, luckyPage 3 with
        // pageType 2 becomes 4 and requests pageIndex=4.
        if (!useLuckyList) {
            if (pageType == 1) newPage = 1;
            if (pageType == 2) ++newPage;
            page = newPage;
            GoodsCountdownLoader.load("api/Lucky/GetByNewList?pageIndex=" + page, handler, pageType, toString(), page);
        } else {
            if (pageType == 1) luckyPage = 1;
            if (pageType == 2) ++luckyPage;
            page = luckyPage;
            HomeDataLoader.loadGoods("api/Goods/GetLuckyList?pageIndex=" + page + "&orderType=" + orderType, handler, pageType, toString());
        }
    }

    @Override public void onItemClick(int position, Object item) {
        GoodsDetailsInfo obj = (GoodsDetailsInfo) item;
        // The luck id is passed only for the new list; the lucky list passes 0.
        GoodsNavigator.openGoodsDetails(this, obj.getIsBuy(), obj.getGoodsID(), useLuckyList ? 0 : obj.getLuckID());
    }

    // maps the selected tab to the server's orderType and reloads when it changes
    @Override
    public void onProgress(int status, int finished, boolean searching) {
        // The mapping is not in order: tab 1 (or an unknown status) gives 0, 2 gives 1, 3 gives 3,
        // and 4 gives 2.
        int orderBy = 0;
        switch (status) {
            // default sits directly above case 1 and shares its body, so any unknown status sorts
            // like tab 1.
            default:
            case 1: {
                orderBy = 0;
                break;
            }
            case 2: {
                orderBy = 1;
                break;
            }
            case 3: {
                orderBy = 3;
                break;
            }
            case 4: {
                orderBy = 2;
                break;
            }
        }
        // Selecting tab 3 after tab 1 sets orderType to 3 and refreshes from the top; reselecting
        // the current tab does not reload.
        if (orderType != orderBy) {
            orderType = orderBy;
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }
}
