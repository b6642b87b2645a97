/*
 * Fragment version of the grade-VIP goods grid, with the same request, adapter, two-column grid
 * and item click. It differs in three ways: it hides the top bar instead of setting a title, reads
 * the user id from UserManager, and reports zero tab items to the base fragment.
 */
package com.zallaren.m_discovery.activities;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallaren.base.BaseRecyclerFragment;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsBase;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.sliding_menu.NewArrivalAdapter;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.decoration.GridSpacingDecoration;
import com.zallaren.utils.title.TopBarHelper;

public class ActivityesFragment extends BaseRecyclerFragment<GoodsBase> {
	private View headView;

	@Override
	public void onItemClick(int position, Object item) {
		// The detail screen is opened from the host activity, so the fragment must be attached,
		// because getActivity() returns null otherwise.
		GoodsBase goods = (GoodsBase) item;
		GoodsNavigator.openGoodsDetails(getActivity(), goods.getIsBuy(), goods.getGoodsID());
	}

	@Override
	protected void loadPage(int handlerId) {
		// UserManager must hold a logged-in user here. If getUser() returns null, getUserID()
		// throws a NullPointerException before any request is sent.
		NetworkRequests.sendRequest("api/Goods/GetGradeVip?pageIndex=" + page
				+ "&userid=" + UserManager.getInstance().getUser().getUserID(),
				handler, handlerId, GoodsBase.class, this.toString(), null);
	}

	@Override
	protected void initData() {
		showErrorMsg = false;
		TopBarHelper.hideTopBar(rootView);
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
		return headView;
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new GridLayoutManager(getActivity(), 2);
	}

	@Override
	protected int getTabItemCount() {
		return 0;
	}

}
