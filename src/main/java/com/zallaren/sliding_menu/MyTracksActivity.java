/*
 * Shows the user's browsing history as a list. Logged-in users get pages from
 * GetUserHistoryGoodsList. Guests get the list stored locally under key_look_goods, read in
 * initViews and written back from dataList in onDestroy. A long press asks whether to delete one
 * entry, the 清空 button clears all, and the outcome of a clear comes back through handleMessage as
 * a clearWhat message.
 */
package com.zallaren.sliding_menu;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.zallaren.base.BaseRecyclerActivity;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.LocalCache;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.decoration.DividerDecoration;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * 我的足迹
 */
public class MyTracksActivity extends BaseRecyclerActivity<GoodsDetailsInfo> implements AdapterView.OnItemLongClickListener {
    /**
     * Message id for the outcome of a clear request.
     */
    private final int clearWhat = 0x5b;

    @Override protected View getEmptyView() {
        return null;
    }

    @Override protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Only a guest's history is written locally; a logged-in user's list comes from the
        // server.
        if (!UserManager.getInstance().isLoggedIn()) {
            LocalCache.getInstance().saveList(dataList, "key_look_goods");
        }
    }

    @Override public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is passed so the confirm listener knows which entry to remove; returning true
        // consumes the long press.
        DialogUtils.showConfirmDialog(this, "提示", "是否确定删除这条足迹?", new RemoveTrackClickListener(this, position));
        return true;
    }

    @Override protected void handleMessage(Message msg) {
        // For guests this returns before super, so neither this class nor the base class handles
        // any message.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case clearWhat: {
                HttpUtils.dismissLoadingDialog();
                // arg1 1001 means the clear succeeded, and the list reloads from the first page;
                // on failure the server text in obj is shown, or a default message when obj is
                // null.
                if (msg.arg1 == 1001) {
                    ToastUtil.show("清除记录成功");
                    refreshData(1);
                } else {
                    ToastUtil.show(msg.obj == null ? "清除记录失败" : msg.obj.toString());
                }
                break;
            }
        }
        // While both refresh directions are active and fewer than 5 items are shown, the next page
        // is requested after each handled message.
        if (refreshLayout.getDirection() == SwipyRefreshLayoutDirection.BOTH && dataList.size() < 5) {
            refreshData(2);
        }
    }

    @Override protected void initData() {
        // Pull-to-refresh is turned off for this screen.
        refreshLayout.setEnabled(false);
        DividerDecoration itemDecoration = new DividerDecoration(this, R.drawable.shape_linear_decoration_min,
                1);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override protected void initViews() {
        TopBarHelper.setTitle(this, "我的足迹");
        TopBarHelper.setRightTextButton(this, "清空", new ClearTracksClickListener(this));
        setPageSize(1);
        if (!UserManager.getInstance().isLoggedIn()) {
            loading = true;
            // Guests replace dataList with the cached list here, before createAdapter wraps it.
            dataList = (ArrayList<GoodsDetailsInfo>) LocalCache.getInstance().getList(
                    "key_look_goods", GoodsDetailsInfo.class);
            LogUtils.logError("mDatasSize:" + dataList.size());
        }
    }

    @Override protected HeaderFooterRecyclerAdapter createAdapter() {
        // The adapter wraps whatever dataList holds at this point, so it sees the guest's cached
        // list only if initViews has already run.
        HeaderFooterRecyclerAdapter<GoodsDetailsInfo> adapter = new TracksAdapter(dataList);
        adapter.setItemLongClickListener(this);
        return adapter;
    }

    @Override protected void loadPage(int pageType) {
        if (UserManager.getInstance().isLoggedIn()) {
            // page is the base class's current page index, and the user id limits results to that
            // user's history.
            NetworkRequests.sendRequest("api/Goods/GetUserHistoryGoodsList?index=" + page + "&userId="
                            + UserManager.getInstance().getUser().getUserID(), handler, pageType,
                    GoodsDetailsInfo.class, toString(), null);
        } else {
            // Guests send no request; their data is already in dataList, so only the loading state
            // is hidden.
            HttpUtils.hideLoadState(this);
        }
    }

    @Override public void onItemClick(int position, Object item) {
        GoodsDetailsInfo obj = (GoodsDetailsInfo) item;
        GoodsNavigator.openGoodsDetails(this, obj.getIsBuy(), obj.getGoodsID());
    }
}
