/*
 * onCreate wires the views and calls refreshData(0). refreshData marks a load as out, adjusts page
 * and dataList, then calls the subclass's loadPage. The reply arrives in handleMessage, which
 * rebuilds dataList, updates the adapter and uses the reply's size to decide whether pull-up
 * paging stays on. The loading flag is the only guard against overlapping loads; handleMessage
 * clears it, and so does a top pull. Replies whose what lies outside 0..2 are ignored here, so
 * subclasses may use other codes for their own requests.
 */
package com.zallaren.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.m.R;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayout;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base for a paged RecyclerView screen with pull-down refresh and pull-up paging. Subclasses give
 * the adapter, the layout manager and the fetch; loadPage(action) posts its reply to handler with
 * what = action: 0 first load, 1 reload from page 1, 2 next page.
 */
public abstract class BaseRecyclerActivity<T> extends BaseActivity implements
        SwipyRefreshLayout.OnRefreshListener, HeaderFooterRecyclerAdapter.ItemClickCallback {

    public RecyclerView recyclerView;
    public HeaderFooterRecyclerAdapter adapter;
    /**
     * The list the adapter shows; it is emptied on a first load and by every reply that is not a
     * next page.
     */
    public ArrayList<T> dataList = new ArrayList<>();
    /**
     * A 1-based page index read by loadPage. refreshData moves it before the call, and a failed
     * next-page reply steps it back.
     */
    protected int page = 1;
    /**
     * A reply page with a multiple of pageSize items means more pages may follow.
     */
    private int pageSize = 10;
    /**
     * Set while a load is out; a load asked for meanwhile is dropped.
     */
    public boolean loading = false;
    /**
     * Whether a failed load's server message is shown.
     */
    protected boolean showErrorMsg = true;
    View scrollButton;
    int scrollOffset = 0;
    /**
     * Items of a page-1 reply that the list did not keep (a callback took them out); paging counts
     * them too.
     */
    private int extraCount = 0;
    private View footerView;

    /**
     * An overridable layout; it must still contain a view with id recyclerView, which onCreate
     * casts to RecyclerView.
     */
    protected int getLayoutId() {
        return R.layout.activity_recycler;
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract HeaderFooterRecyclerAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * A view shown above the items, whether or not there are any; null for none.
     */
    protected abstract View getEmptyView();

    /**
     * Must post its reply to handler with what equal to action, and on success arg1 1001 with a
     * Collection as obj; until a reply arrives, loading stays set and other loads are dropped.
     */
    protected abstract void loadPage(int action);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        footerView = View.inflate(this, R.layout.foot_no_data, null);
        initViews();
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        // getEmptyView is called again on each use, here and in handleMessage, rather than stored.
        if (getEmptyView() != null) adapter.setHeader(getEmptyView());
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // This must run before any load, because refreshData(2) and handleMessage both use
        // refreshLayout.
        initRefreshLayout(this);
        recyclerView.addOnScrollListener(new ActivityScrollListener(this));
        scrollButton = findViewById(R.id.bt_back_top);
        if (scrollButton != null) scrollButton.setOnClickListener(new ActivityBackToTopListener(this));
        // initData runs before the first load, so whatever it sets is in place when loadPage(0)
        // runs.
        initData();
        refreshData(0);
    }

    /**
     * This only decides whether more pages may follow, so it must be set before the first reply
     * arrives.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    public void refreshData(int action) {
        // A request made while one is out is dropped, not queued, so a pull-up during a load does
        // nothing.
        if (loading) return;
        loading = true;
        switch (action) {
            case 0:
                // On a first load, the full-screen loading state is shown and the list is emptied;
                // page is left as is, which is 1 right after creation.
                HttpUtils.showLoadingState(this);
                dataList.clear();
                break;
            case 1:
                // On a reload, the old items stay on screen until the reply clears them.
                page = 1;
                break;
            case 2:
                // page is advanced before the fetch so loadPage asks for the next page directly;
                // for example, page 3 becomes 4.
                page++;
                refreshLayout.setRefreshing(true);
                break;
            default:
                break;
        }
        loadPage(action);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A reload from page 1 goes out even while a load is marked out: a new sort replaces
            // it, and EnjoyOnSaleActivity asks for it once its sale info has come, after a first
            // load that sent nothing.
            loading = false;
            refreshData(1);
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            refreshData(2);
        }
    }

    /**
     * BOTH lets the layout fire BOTTOM pulls, and TOP turns paging off. The footer is removed
     * first so it is never added twice.
     */
    private void updateFooter(boolean more) {
        adapter.removeFooter();
        if (more) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            if (dataList.size() > 0) adapter.addFooter(footerView);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void handleMessage(Message msg) {
        // Messages with other what codes belong to the subclass and leave loading, page and the
        // list untouched.
        if (msg.what < 0 || msg.what > 2) return;
        loading = false;
        HttpUtils.hideLoadState(this);
        int oldCount = dataList.size();
        // Success needs arg1 1001 and a non-null obj, which is cast to a Collection of T; anything
        // else counts as a failure.
        boolean ok = msg.arg1 == 1001 && msg.obj != null;
        // A failed first load or reload still clears the list and leaves it empty.
        if (msg.what != 2) {
            dataList.clear();
        }
        if (ok) {
            dataList.addAll((Collection<T>) msg.obj);
        } else {
            // This undoes the early page++, so the next pull-up asks for the same page again.
            if (msg.what == 2) page--;
            // Only a String obj is shown as text; any other obj gives the toast an empty string.
            if (showErrorMsg) ToastUtil.show(msg.obj instanceof String ? (String) msg.obj : "");
        }
        adapter.notifyDataSetChanged();
        // The no-data state appears only when there is no header view; when there is one, the
        // header stays visible instead.
        if (dataList.size() == 0 && getEmptyView() == null) {
            HttpUtils.showNoDataState(this);
        }
        // For a next page, added counts only the items this reply brought; otherwise it is the
        // whole list plus extraCount. Example with pageSize 10: a page-1 reply of 8 items with
        // extraCount 2 gives 10, so paging stays on; a next page of 7 items gives 7, so paging
        // stops.
        int added = msg.what == 2 ? dataList.size() - oldCount : dataList.size() + extraCount;
        // A failure or an empty reply always ends paging; the footer then shows only if the list
        // still has items.
        updateFooter(ok && added > 0 && added % pageSize == 0);
        refreshLayout.setRefreshing(false);
    }
}
