/*
 * Shows a paged two-column grid of goods from the grade-VIP goods endpoint, and opens a goods
 * detail screen when an item is tapped. The base recycler activity drives the screen: it calls
 * loadPage with a handler id, and it uses the adapter, layout manager and empty view that the
 * overrides supply.
 */
package com.zallaren.m_discovery.activities;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallaren.base.BaseRecyclerActivity;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsBase;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.sliding_menu.NewArrivalAdapter;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.decoration.GridSpacingDecoration;
import com.zallaren.utils.title.TopBarHelper;

public class ActivityesActivity extends BaseRecyclerActivity<GoodsBase> {
	private View headView;

	@Override
	protected void loadPage(int handlerId) {
		// Requests the page held in the base class field page for the current user. The reply is
		// parsed as GoodsBase and delivered to the shared handler under handlerId, tagged with
		// this activity's string form.
		NetworkRequests.sendRequest("api/Goods/GetGradeVip?pageIndex=" + page
				+ "&userid=" + getUserId(), handler, handlerId, GoodsBase.class,
				this.toString(), null);
	}

	@Override
	protected void initData() {
		showErrorMsg = false;
		TopBarHelper.setTitle(this, "活动");
		GridSpacingDecoration decoration = new GridSpacingDecoration(
				CommonUtils.dpToPx(5.0F), true);
		recyclerView.addItemDecoration(decoration);
		recyclerView.setBackgroundResource(R.color.bg_default);
	}

	@Override
	protected void initViews() {
		headView = View.inflate(MApplication.getAppContext(),
				R.layout.head_activity, null);
	}

	@Override
	protected HeaderFooterRecyclerAdapter createAdapter() {
		return new NewArrivalAdapter(dataList, false);
	}

	@Override
	protected View getEmptyView() {
		// Returns the header inflated in initViews, so it is still null if the base class asks for
		// it before that method runs.
		return headView;
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new GridLayoutManager(this, 2);
	}

	@Override
	public void onItemClick(int position, Object item) {
		GoodsBase goods = (GoodsBase) item;
		GoodsNavigator.openGoodsDetails(this, goods.getIsBuy(), goods.getGoodsID());
	}

}
