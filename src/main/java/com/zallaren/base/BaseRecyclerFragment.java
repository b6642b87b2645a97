/*
 * Runs the same load cycle as the activity version, but shows the loading and no-data states on
 * rootView. The list survives view re-creation, because onCreateView starts a first load only
 * while dataList is empty. A top pull goes through the loading guard like any other load, so it is
 * dropped while a load is out. Paging is judged against a fixed size of 10 and ignores extraCount.
 */
package com.zallaren.base;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.m.R;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayout;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Fragment version of BaseRecyclerActivity: a paged RecyclerView with pull-down refresh and
 * pull-up paging; loadPage(action) posts its reply to handler with what = action: 0 first load,
 * 1 reload from page 1, 2 next page.
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment implements
        SwipyRefreshLayout.OnRefreshListener, HeaderFooterRecyclerAdapter.ItemClickCallback {

    public RecyclerView recyclerView;
    public HeaderFooterRecyclerAdapter adapter;
    public ArrayList<T> dataList = new ArrayList<>();
    protected int page = 1;
    /**
     * Only handleMessage clears this, so until loadPage's reply arrives, every later load is
     * dropped, top pulls included.
     */
    private boolean loading = false;
    /**
     * Whether a failed load's server message is shown.
     */
    protected boolean showErrorMsg = true;
    View scrollButton;
    /**
     * The list's scroll offset, summed from its scroll steps.
     */
    int extraCount = 0;
    private View footerView;

    protected int getLayoutId() {
        return R.layout.fragment_recycler;
    }

    /**
     * A layout shown above the items when getEmptyView gives none; 0 for none.
     */
    protected int getHeaderLayoutId() {
        return 0;
    }

    /**
     * This page's index among its pager's tabs; 0 outside a pager.
     */
    protected int getTabItemCount() {
        return 0;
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
     * Collection as obj.
     */
    protected abstract void loadPage(int action);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set first because loadData and handleMessage pass it to HttpUtils for the
        // loading and no-data states.
        rootView = inflater.inflate(getLayoutId(), container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        footerView = View.inflate(getActivity(), R.layout.foot_no_data, null);
        initViews();
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        View header = getEmptyView();
        // An empty view takes precedence over the header layout; the header is inflated without
        // attaching it, using recyclerView only as the parent for layout params.
        if (header == null && getHeaderLayoutId() != 0) {
            header = inflater.inflate(getHeaderLayoutId(), recyclerView, false);
        }
        if (header != null) adapter.setHeader(header);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        initRefreshLayout(this);
        recyclerView.addOnScrollListener(new FragmentScrollListener(this));
        scrollButton = rootView.findViewById(R.id.bt_back_top);
        if (scrollButton != null) scrollButton.setOnClickListener(new FragmentBackToTopListener(this));
        initData();
        // When the view is re-created with items still kept, they are reused and no fetch is made.
        if (dataList.size() == 0) loadData(0);
        return rootView;
    }

    public void loadData(int action) {
        if (loading) return;
        loading = true;
        switch (action) {
            case 0:
                // On a first load, the loading state is shown over rootView and the list is
                // emptied; page is not reset.
                HttpUtils.showLoadingState(rootView);
                dataList.clear();
                break;
            case 1:
                page = 1;
                break;
            case 2:
                // page moves before the fetch, so loadPage asks for the next page; for example, 2
                // becomes 3.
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
            loadData(1);
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            loadData(2);
        }
    }

    /**
     * The no-more footer is removed first so it is never added twice; BOTH keeps bottom pulls on,
     * and TOP ends them.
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
        // Other what codes are left to the subclass and do not touch loading or the list.
        if (msg.what < 0 || msg.what > 2) return;
        loading = false;
        HttpUtils.hideLoadState(rootView);
        int oldCount = dataList.size();
        // Success needs arg1 1001 and a non-null obj, which is cast to a Collection of T.
        boolean ok = msg.arg1 == 1001 && msg.obj != null;
        if (msg.what != 2) {
            dataList.clear();
        }
        if (ok) {
            dataList.addAll((Collection<T>) msg.obj);
        } else {
            // The early page++ is undone so the next pull-up retries the same page.
            if (msg.what == 2) page--;
            if (showErrorMsg) ToastUtil.show(msg.obj instanceof String ? (String) msg.obj : "");
        }
        adapter.notifyDataSetChanged();
        // This also checks the adapter's own count, so the state appears only when the adapter
        // reports no items at all.
        if (dataList.size() == 0 && adapter.getItemCount() == 0) {
            HttpUtils.showNoDataState(rootView);
        }
        // Example: a first reply of 10 items gives added 10, so pull-up stays on; a next page that
        // adds 4 gives 4 and ends paging.
        int added = msg.what == 2 ? dataList.size() - oldCount : dataList.size();
        updateFooter(ok && added > 0 && added % 10 == 0);
        refreshLayout.setRefreshing(false);
    }
}
