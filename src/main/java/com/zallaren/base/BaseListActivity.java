/*
 * Activity form of the paged, pull-to-refresh list. onCreate sets the layout from getLayoutResId,
 * or the default list layout when that is negative, then runs beforeViews, initView and
 * afterViews. initView wires the list, headers, adapter, refresh layout and scroll listener, then
 * always loads action 0. loadData and onRefresh call the subclass's fetchData. handleMessage's
 * cases 0, 1 and 2 merge the replies into items and set the footer and pull direction. No
 * pending-load flag is kept, and showMessage controls whether error texts reach the toast.
 */
package com.zallaren.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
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

public abstract class BaseListActivity<T> extends BaseActivity implements
		SwipyRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	protected ListView listView;
	protected View footerView;
	public BaseAdapter adapter;

	/**
	 * The footer rule depends on this: a total that is a multiple of 10 (and not 0) allows pulling
	 * for more.
	 */
	private final int pageSize = 10;
	protected int page = 1;
	public ArrayList<T> items = new ArrayList<T>();

	protected void afterViews() {

	}

	protected void beforeViews() {

	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list);
		
		footerView = View.inflate(getApplicationContext(), R.layout.foot_no_data, null);
		listView.setOnItemClickListener(this);

		adapter = createAdapter();
		// A single getHeaderView wins; getHeaderViews is used only when getHeaderView returns
		// null.
		if (getHeaderView() != null){		
			listView.addHeaderView(getHeaderView(), null, false);
		} else if (getHeaderViews() != null){
			for (View v : getHeaderViews()){
				listView.addHeaderView((v), null, false);
			}
		}
			
		listView.setAdapter(adapter);

		// Must run before any reply reaches handleMessage, because every case there uses
		// refreshLayout.
		initRefreshLayout(this);

		loadData(0);

		listView.setOnScrollListener(new ListScrollListener(this));
	}

	private void updateFooter() {
		listView.removeFooterView(footerView);
		if (items.size() == 0 || items.size() % pageSize != 0) {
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
		switch (msg.what) {
		case 0:
			HttpUtils.hideLoadState(this);
			if (msg.arg1 == 1001 && msg.obj != null) {
				items.addAll((Collection<T>) msg.obj);
				if (items.size() > 0) {
					adapter.notifyDataSetChanged();
				}else{
					HttpUtils.showNoDataState(this);
				}
			} else {				
				if (items.size() == 0) 
					HttpUtils.showNoDataState(this);
				// When showMessage is false or obj is null, an empty string is passed to the toast
				// instead of the reply text.
				ToastUtil.show(msg.obj != null && showMessage  ? (String) msg.obj : "");				
			}
			updateFooter();
			refreshLayout.setRefreshing(false);
			break;
		case 1:
			items.clear();
			adapter.notifyDataSetChanged();
			// Page is reset again when the reply arrives, not only in loadData or onRefresh.
			page = 1;
			if (msg.arg1 == 1001 && msg.obj != null) {
				items.addAll((Collection<T>) msg.obj);
				if (items.size() > 0) {
					adapter.notifyDataSetChanged();
				}else{
					HttpUtils.showNoDataState(this);
				}
			} else {				
				ToastUtil.show(msg.obj != null && showMessage ? (String) msg.obj : "");	
				if (items.size() == 0)
					HttpUtils.showNoDataState(this);
			}
			updateFooter();
			refreshLayout.setRefreshing(false);
			break;
		case 2:
			oldCount = items.size();
			if (msg.arg1 == 1001 && msg.obj != null) {
				items.addAll((Collection<T>) msg.obj);
				if (items.size() > 0) {
					adapter.notifyDataSetChanged();
				}else{
					HttpUtils.showNoDataState(this);
				}
			} else {
				// Stepping back means the next bottom pull asks for the same page again.
				page--;
				ToastUtil.show(msg.obj != null && showMessage ? (String) msg.obj : "");
				if (items.size() == 0)
					HttpUtils.showNoDataState(this);
			}
			// An empty or failed page ends paging. For example, with 30 items and an empty reply,
			// the footer is shown even though 30 % 10 is 0.
			if (oldCount == items.size()) {
				refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView, null, false);
			} else {
				updateFooter();
			}
			refreshLayout.setRefreshing(false);
			break;
		default:
			break;
		}
	}

	// 1 onRefresh 2 滚动
	protected void loadData(int action) {
		// Action 0 clears the list and notifies the adapter immediately. Action 1 resets page.
		// Action 2 advances page and shows the spinner. Other values are passed to fetchData
		// unchanged.
		switch (action) {
		case 0:
			HttpUtils.showLoadingState(this);	
			items.clear();
			adapter.notifyDataSetChanged();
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

	protected abstract BaseAdapter createAdapter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout supplied by a subclass must still contain R.id.list, which initView looks up.
		setContentView(getLayoutResId() < 0 ? R.layout.activity_list
				: getLayoutResId());
		beforeViews();
		initView();
		afterViews();
	}

	protected int getLayoutResId() {
		return -1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position includes header rows, so the item is taken from the AdapterView's own adapter.
		// The cast is unchecked.
		if (items.size() != 0)
			onItemSelected((T) parent.getAdapter().getItem(position), position);
	}

	protected void onItemSelected(T data, int position) {

	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		switch (direction) {
		// Unlike the fragment version, items are not cleared here; old rows stay visible until the
		// case 1 reply replaces them.
		case TOP:
			page = 1;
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
	/**
	 * Defaults to showing reply texts in toasts; setting it to false sends empty strings instead.
	 */
	protected boolean showMessage = true;
	protected abstract View getHeaderView();
	protected View[] getHeaderViews() {
		return null;
	}

}
