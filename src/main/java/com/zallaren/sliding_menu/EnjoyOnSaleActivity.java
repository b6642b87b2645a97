/*
 * Lists one sale period's goods in a grid headed by a countdown. loadOnSaleInfo fetches that
 * period's info under requestCode. handleMessage stores the reply, refreshes the list so loadPage
 * can request goods by the reply's spec id, and starts a timer that fills eight digit views each
 * second. A failed info reply shows the no-data layout and flips period. A finished countdown
 * resets period to 0 and fetches the info again. Sort-tab changes arrive through onProgress and
 * refresh the list.
 */
package com.zallaren.sliding_menu;

import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.base.BaseShareRecyclerActivity;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.EnjoyOnSaleInfo;
import com.zallaren.entity.FootBtInfo;
import com.zallaren.entity.SpecialGoodsInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.decoration.GridSpacingDecoration;
import com.zallaren.utils.title.DrawerMenu;
import com.zallaren.utils.title.TabTop;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import app.callback.ProgressCallback;

/**
 * 优惠特卖 列表
 * 
 */
public class EnjoyOnSaleActivity extends BaseShareRecyclerActivity<SpecialGoodsInfo> implements ProgressCallback{
    /**
     * handleMessage treats messages with this what as the sale-info reply and all others as page
     * replies.
     */
    private final int requestCode = 53;
    /**
     * Null until the first successful info reply; loadPage sends nothing while it is null.
     */
    private EnjoyOnSaleInfo onSaleInfo;
    private TabTop tabTop;
    private DrawerMenu drawerHelper;
    private FootBar footBar;
    private View timeHeadView; // 时间标题
    /**
     * Day, hour, minute and second views, two digits each; onTick fills them only when the split
     * has the same length.
     */
    private TextView[] timeTextViews; // 时间文本
    private OnSaleCountDownTimer countDownTimer; // 时间计时器
    private boolean inStock = false;
    private int orderType = 0;
    /**
     * 0 asks for the running sale and 1 for the next one; handleMessage also uses it to pick the
     * countdown caption and the no-data toast.
     */
    int period = 0;

    /**
     * The reply arrives in handleMessage with what equal to requestCode.
     */
    final void loadOnSaleInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("api/Goods/GetSpecial?");
        sb.append("d=").append(period);
        sb.append("&userId=").append(getUserId());
        NetworkRequests.getRequest(sb.toString(), handler, requestCode, EnjoyOnSaleInfo.class, toString());
    }

    private void initFootButtons() {
        footBar.addFootButtons(new FootBtInfo[] {
                new FootBtInfo("正在进行", R.color.red, new EnjoyOnSaleOffClickListener(this)),
                new FootBtInfo("下期预告", R.color.black, new EnjoyOnSaleOnClickListener(this)) });
    }
    
    @Override
    protected void initData() {
        super.initData();
        GridSpacingDecoration decoration = new GridSpacingDecoration(CommonUtils.dpToPx(5.0F), true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setBackgroundResource(R.color.bg_default);
        drawerHelper = new DrawerMenu(this, (DrawerLayout) findViewById(R.id.dl_left), findViewById(R.id.ll_yaw));
        drawerHelper.refresh();
        initFootButtons();
        tabTop.selectHotTab();
        // Until this reply is handled, loadPage skips its request, so list pages depend on it.
        loadOnSaleInfo();
        pageTitle = "特卖";
        pageType = "sale";
    }

    @Override
    protected void initViews() {
        TopBarHelper.setTitle(this, "享特卖");
        tabTop = new TabTop(this, 101);
        footBar = new FootBar(this);
        // Inflated without a parent, then handed to the base class through getEmptyView.
        timeHeadView = View.inflate(MApplication.getAppContext(), R.layout.head_onsale_time,
                                    null);
        timeTextViews = new TextView[] { // 初始化时间组件
                (TextView) timeHeadView.findViewById(R.id.tv_day_1), (TextView) timeHeadView.findViewById(R.id.tv_day_2),
                (TextView) timeHeadView.findViewById(R.id.tv_hour_1), (TextView) timeHeadView.findViewById(R.id.tv_hour_2),
                (TextView) timeHeadView.findViewById(R.id.tv_min_1), (TextView) timeHeadView.findViewById(R.id.tv_min_2),
                (TextView) timeHeadView.findViewById(R.id.tv_second_1), (TextView) timeHeadView.findViewById(R.id.tv_second_2) };
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        ll.addView(tabTop.getView(), 1);
        // The tab bar goes at index 1 and the footer after every existing child.
        ll.addView(footBar.getRootView(), ll.getChildCount());
    }

    @Override
    protected HeaderFooterRecyclerAdapter createAdapter() {
        return new SpecialGoodsAdapter(dataList);
    }

    @Override
    protected View getEmptyView() {
        return timeHeadView;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so its ticks stop writing to views and onFinish no longer starts a
        // reload after the screen is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what is a page reply; only the loading state is hidden here.
        if (msg.what != requestCode) {
            HttpUtils.hideLoadState(EnjoyOnSaleActivity.this);
        } else {
            // A reply counts as success only with arg1 1001 and a non-null body; anything else
            // shows the no-data state.
            if (msg.arg1 == 1001 && msg.obj != null) {
                timeHeadView.findViewById(R.id.tv_default).setVisibility(View.VISIBLE);
                timeHeadView.findViewById(R.id.timelayout).setVisibility(View.VISIBLE);
                findViewById(R.id.refreshLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.noDataLayout).setVisibility(View.GONE);
                onSaleInfo = (EnjoyOnSaleInfo) msg.obj;
                // Refreshes after onSaleInfo is set, so loadPage can use its spec id.
                onRefresh(SwipyRefreshLayoutDirection.TOP);
                // The previous period's timer is cancelled, so only this period's time is shown.
                if (countDownTimer != null) countDownTimer.cancel();
                countDownTimer = new OnSaleCountDownTimer(onSaleInfo.getOpenMillisecondTime(), 1000);
                // A zero remaining time never starts the timer. A single direct onTick(0) draws
                // the digits instead, and onFinish never runs, so no reload follows.
                if (onSaleInfo.getOpenMillisecondTime() == 0) {
                    countDownTimer.onTick(0);
                } else {
                    countDownTimer.start();
                }
            } else {
                timeHeadView.findViewById(R.id.tv_default).setVisibility(View.GONE);
                timeHeadView.findViewById(R.id.timelayout).setVisibility(View.GONE);
                findViewById(R.id.refreshLayout).setVisibility(View.GONE);
                findViewById(R.id.noDataLayout).setVisibility(View.VISIBLE);
                ToastUtil.show(period == 1 ? "暂无下一期" : "暂无特卖活动");
                HttpUtils.hideLoadState(EnjoyOnSaleActivity.this);
                // Flips period so the next loadOnSaleInfo asks for the other period. For example,
                // a failed request for period 1 sets it to 0, and the caption below then reads
                // 距结束还剩.
                period = period == 0 ? 1 : 0;
            }
            ((TextView) timeHeadView.findViewById(R.id.tv_default)).setText(period == 0 ? "距结束还剩" : "距开始还剩");
        }
        // Runs on every path, so the loading state is hidden even where a branch already hid it.
        HttpUtils.hideLoadState(EnjoyOnSaleActivity.this);
    }

    @Override
    protected void loadPage(int what) {
        if (onSaleInfo != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("api/Goods/GetSpecialGoods?");
            sb.append("specId=").append(onSaleInfo.getSpecID());
            sb.append("&pageIndex=").append(page);
            sb.append("&orderType=").append(orderType);
            // isHave is sent as the text true or false, unlike BusinessZoneActivity's inverted 1/0
            // stock value.
            sb.append("&isHave=").append(inStock);
            sb.append("&userId=").append(getUserId());
            NetworkRequests.sendRequest(sb.toString(), handler, what, SpecialGoodsInfo.class, toString(), null);
        }
    }

    @Override
    public void onItemClick(int position, Object obj) {
        SpecialGoodsInfo item = (SpecialGoodsInfo) obj;
        // A spec id of 0 is passed to the details screen as -1.
        GoodsNavigator.openGoodsDetails(this, item.getIsBuy(), item.getGoodsID(), item.getSpecID() == 0 ? -1 : item.getSpecID());
    }

    @Override
    public void onProgress(int type, int percentage, boolean available) {
        // 根据排序选项换算接口的 orderType
        int oType = 0;
        // Same mapping as the other lists: type 3 gives 1 or 4, type 4 gives 2 or 3, and anything
        // else gives 0.
        if (type == 3) {
            if (percentage == 1) {
                oType = 1;
            } else if (percentage == 2) {
                oType = 4;
            }
        } else if (type == 4) {
            if (percentage == 1) {
                oType = 2;
            } else if (percentage == 2) {
                oType = 3;
            }
        }
        // Reloads only when the order or stock choice actually changed.
        if (this.orderType != oType || this.inStock != available) {
            this.orderType = oType;
            this.inStock = available;
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_menu_recycler;
    }
    
    /** 时间计时器 */
    private class OnSaleCountDownTimer extends CountDownTimer {

        public OnSaleCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Resets to the running sale (period 0) and fetches its info with the loading state
            // shown; that reply starts a new timer.
            period = 0;
            HttpUtils.showLoadingState(EnjoyOnSaleActivity.this);
            loadOnSaleInfo();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String[] digitArr = CommonUtils.splitTimeDigits(millisUntilFinished);
            // If the split does not yield exactly one string per view, the tick is skipped and the
            // previous digits stay.
            if(digitArr.length == timeTextViews.length) {
                for(int i = 0; i < timeTextViews.length; i++) {
                    timeTextViews[i].setText(digitArr[i]);
                }
            }
        }
    }

}
