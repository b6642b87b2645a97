/*
 * Drives a paged, pull-to-refresh goods list inside a fragment. onCreateView inflates the layout
 * and initView wires the ListView, header views, adapter, refresh layout and scroll listener, and
 * may start the first load. loadData(action) adjusts page and screen state, then calls the
 * subclass's fetchData. handleMessage's cases 0, 1 and 2 mirror those action codes: they merge
 * msg.obj into items, update the footer and pull direction, and stop the spinner. The shared
 * loading flag is set in loadData and cleared by every message, so loadData calls overlap only if
 * a reply is lost; onRefresh ignores the flag.
 */
package com.zallaren.base;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zallaren.m.R;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayout;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseGoodsListFragment<T> extends BaseFragment implements
		SwipyRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	protected ListView listView;
	protected View footerView;
	protected BaseAdapter adapter;

	/**
	 * -1 keeps the ListView's own divider; initView applies any value of 0 or more, so a subclass
	 * must set it in beforeViews.
	 */
	protected int dividerHeight = -1;
	/**
	 * Page to request next: moved forward before a next-page fetch and stepped back in
	 * handleMessage case 2 when that fetch fails, so a retry asks for the same page.
	 */
	protected int page = 1;

	/**
	 * Blocks loadData while a reply is pending; onRefresh neither checks nor sets it.
	 */
	private boolean loading = false;

	protected ArrayList<T> items = new ArrayList<T>();
	private boolean refreshable = true;

	protected void afterViews() {

	}

	protected void beforeViews() {

	}

	private void initView() {
		initRefreshLayout(this);

		listView = (ListView) rootView.findViewById(R.id.list);
		listView.setBackgroundResource(R.color.bg_default);
		footerView = View.inflate(getActivity(), R.layout.foot_no_data, null);
		listView.setOnItemClickListener(this);
		if (dividerHeight > -1)
			listView.setDividerHeight(dividerHeight);

		if (getHeaderViews() != null && getHeaderViews().length > 0) {
			for (View v : getHeaderViews()) {
				listView.addHeaderView(v, null, false);
			}
		}

		// A subclass may assign adapter in beforeViews; createAdapter is used only when none was
		// set.
		if (adapter == null) {
			adapter = createAdapter();
		}
		listView.setAdapter(adapter);

		// The start-up load is skipped when the subclass reports a nonzero total count or items
		// survive from an earlier view; onCountChanged can still start it later while items is
		// empty.
		if (getTotalCount() == 0 && items.size() == 0) {
			loadData(0);
		}

		listView.setOnScrollListener(new GoodsListScrollListener(this));
	}

	/**
	 * The footer is removed first so it is never added twice. Examples: 20 items allows pulling
	 * both ways with no footer, 23 items or 0 items allows only top pulls and shows the no-data
	 * footer.
	 */
	private void updateFooter() {
		listView.removeFooterView(footerView);
		// a full page (multiple of 10) means more data may follow
		if (items.size() == 0 || items.size() % 10 != 0) {
			refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
			listView.addFooterView(footerView, null, false);
		} else {
			refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessage(Message msg) {
		int oldCount = 0;
		// Cleared for every message, including codes the switch ignores such as 66.
		loading = false;
		switch (msg.what) {
		case 0:
			HttpUtils.hideLoadState(rootView);
			// Only arg1 of 1001 with a non-null obj merges data; any other reply leaves items as
			// they were.
			if (msg.arg1 == 1001 && msg.obj != null) {
				items.addAll((ArrayList<T>) msg.obj);
				if (items.size() > 0) {
					adapter.notifyDataSetChanged();
				} else {
					HttpUtils.showNoDataState(rootView);
				}
			} else {
				if (items.size() == 0)
					HttpUtils.showNoDataState(rootView);
			}
			updateFooter();
			refreshLayout.setRefreshing(false);
			break;
		case 1:
			// Clearing and notifying first empties the list even when the reply carries no data.
			items.clear();
			adapter.notifyDataSetChanged();
			if (msg.arg1 == 1001 && msg.obj != null) {
				items.addAll((Collection<T>) msg.obj);
				if (items.size() > 0) {
					adapter.notifyDataSetChanged();
				} else {
					HttpUtils.showNoDataState(rootView);
				}
			} else {
				if (items.size() == 0)
					HttpUtils.showNoDataState(rootView);
			}
			updateFooter();
			refreshLayout.setRefreshing(false);
			break;
		case 2:
			// Saved so the code below can tell whether this page added any rows.
			oldCount = items.size();
			if (msg.arg1 == 1001 && msg.obj != null) {
				items.addAll((Collection<T>) msg.obj);
				if (items.size() > 0) {
					adapter.notifyDataSetChanged();
				} else {
					HttpUtils.showNoDataState(rootView);
				}
			} else {
				page--;
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "");
				if (items.size() == 0)
					HttpUtils.showNoDataState(rootView);
			}
			// An empty or failed page is treated as the end even on a multiple of 10: with 20
			// items and an empty reply, the no-data footer shows and only top pulls remain.
			if (oldCount == items.size()) {
				refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView, null, false);
			} else {
				updateFooter();
			}
			refreshLayout.setRefreshing(false);
			break;
		// On success this reloads from page 1 through onRefresh, then shows obj or a default text.
		case 66:
			HttpUtils.dismissLoadingDialog();
			if (msg.arg1 == 1001) {
				onRefresh(SwipyRefreshLayoutDirection.TOP);
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "请求成功!");
			} else {
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "请求失败!");
			}
			break;
		default:
			break;
		}
	}

	protected abstract BaseAdapter createAdapter();

	protected abstract int getTotalCount();

	/**
	 * Retries the initial load when the count changes, but only if no load is pending and the list
	 * is still empty.
	 */
	@Override
	public void onCountChanged(int count) {
		super.onCountChanged(count);
		if (!loading && items.size() == 0)
			loadData(0);
	}

	/**
	 * Action 0 clears items and shows the loading state, but it does not notify the adapter.
	 * Action 1 resets page to 1. Action 2 advances page and shows the spinner. Any other value
	 * goes straight to fetchData.
	 */
	protected void loadData(int action) {
		if (loading)
			return;
		loading = true;
		switch (action) {
		case 0:
			HttpUtils.showLoadingState(rootView);
			items.clear();
			break;
		case 1:
			page = 1;
			break;
		case 2:
			page++;
			refreshLayout.setRefreshing(true);
			break;
		default:
			break;
		}
		fetchData(action);
	}

	protected abstract void fetchData(int action);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_notopbar_list, null);
		// beforeViews runs before initView so dividerHeight, adapter and items are already in
		// place when the list is wired.
		beforeViews();
		initView();
		afterViews();
		return rootView;
	}

	protected View[] getHeaderViews() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the AdapterView's adapter, not from items, because position also
		// counts header views. The cast is unchecked.
		if (items.size() != 0)
			onItemSelected((T) parent.getAdapter().getItem(position), position);
	}

	protected void onItemSelected(T data, int position) {

	}

	protected void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	/**
	 * TOP clears items immediately and fetches action 1. BOTTOM advances page and fetches action
	 * 2. Any other direction does nothing.
	 */
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		switch (direction) {
		case TOP:
			page = 1;
			items.clear();
			adapter.notifyDataSetChanged();
			fetchData(1);
			break;
		case BOTTOM:
			page++;
			fetchData(2);
			break;
		default:
			break;
		}
	}

}
