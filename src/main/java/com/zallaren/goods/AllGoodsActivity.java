/*
 * Shows a paged goods list under a header that holds a category spinner and sort tabs. beforeViews
 * builds the header and requests the category list. handleMessage receives that list, puts an
 * all-goods entry first, fills the spinner and starts the first load. Each tab click and spinner
 * pick goes through setFilter, which resets paging, records categoryId and orderType, updates tab
 * and arrow highlights, and calls fetchData. fetchData picks one of three goods endpoints from
 * categoryId.
 */
package com.zallaren.goods;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaren.base.BaseListActivity;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsIfication;
import com.zallaren.m.R;
import com.zallaren.m_home.close.HotGoodsAdapter;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.ArrowView;
import com.zallaren.view.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 全部商品Activity
 *
 */
public class AllGoodsActivity extends BaseListActivity<GoodsDetailsInfo> implements View.OnClickListener {

	private View headerView;
	private NiceSpinner categorySpinner;
	private ArrowView bottomArrow;
	private ArrowView topArrow;
	TextView tenTab;
	private TextView hotTab;
	private TextView newsTab;
	private TextView needsTab;
	/**
	 * Passed with the category request; handleMessage treats any message whose what equals 18 as
	 * the category reply.
	 */
	private final int pageSize2 = 18;
	/**
	 * -1 means no category has been chosen yet; fetchData does nothing while it holds.
	 */
	private int categoryId = -1;
	private int orderType = 0;
	/**
	 * Negative values that are not real category ids; fetchData maps this one and allCategoryId to
	 * their own endpoints instead of the by-category one.
	 */
	private final int tenCategoryId = -10086; // 十元
	private final int allCategoryId = -10000; // 全部
	/**
	 * Direction for the next needs-tab click: true sends order 3, false sends order 4, and the ten
	 * tab resets it to true.
	 */
	boolean ascending = true;


	/**
	 * Maps an order to arrow colours: 1 highlights the top arrow, 2 the bottom, and 0 greys both;
	 * any other value leaves the arrows unchanged.
	 */
	private void setArrowState(int order) {
		switch (order) {
		case 1:
			topArrow.setRedColor();
			bottomArrow.setFaintRedColor();
			break;
		case 2:
			topArrow.setFaintRedColor();
			bottomArrow.setRedColor();
			break;
		case 0:
			topArrow.setGrayColor();
			bottomArrow.setGrayColor();
			break;
		}
	}

	public AllGoodsActivity() {
		// Created here so the listener already exists when beforeViews attaches it to the spinner.
		spinnerItemListener = new GoodsCategoryClickListener(this);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new HotGoodsAdapter(this, items);
	}

	@Override
	protected void beforeViews() {
		TopBarHelper.setTitle(this, "全部商品");
		headerView = LayoutInflater.from(this).inflate(R.layout.header_allgoods, null, false);
		categorySpinner = (NiceSpinner) headerView.findViewById(R.id.spinner_allgoods);
		categorySpinner.setOnItemClickListener(spinnerItemListener);
		bottomArrow = (ArrowView) headerView.findViewById(R.id.av_bootom);
		topArrow = (ArrowView) headerView.findViewById(R.id.av_top);
		tenTab = (TextView) headerView.findViewById(R.id.tv_allgoods_ten);
		hotTab = (TextView) headerView.findViewById(R.id.tv_allgoods_hot);
		newsTab = (TextView) headerView.findViewById(R.id.tv_allgoods_news);
		needsTab = (TextView) headerView.findViewById(R.id.tv_allgoods_needs);

		CommonUtils.setClickListenersById(headerView, this,
				new int[] { R.id.tv_allgoods_hot, R.id.tv_allgoods_ten, R.id.tv_allgoods_news, R.id.tv_allgoods_needs });

		// Category id passed in by the caller. If it is absent, handleMessage falls back to the
		// first spinner entry once categories arrive.
		categoryId = getIntent().getIntExtra("PUT_GCID", -1);
		GoodsRequests.getGoodsIfication("api/Category/GetAll", handler, pageSize2, toString());
	}

	@Override
	protected View getHeaderView() {
		return headerView;
	}

	@Override
	protected void onItemSelected(GoodsDetailsInfo info, int position) {
		GoodsNavigator.openGoodsDetails(this, info.getIsBuy(), info.getGoodsID());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_allgoods_hot:
			setFilter(categoryId, 0);
			break;
		case R.id.tv_allgoods_ten:
			ascending = true;
			tenTab.setSelected(true);
			setFilter(tenCategoryId, 0);
			break;
		case R.id.tv_allgoods_news:
			setFilter(categoryId, 2);
			break;
		case R.id.tv_allgoods_needs:
			// Alternates on each click: the first click requests order 3 with the top arrow red,
			// the next requests 4, then 3 again.
			setFilter(categoryId, ascending ? 3 : 4);
			ascending = !ascending;
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		HttpUtils.dismissLoadingDialog();
		HttpUtils.hideLoadState(this);
		// Refreshes the adapter whenever items is empty, such as after setFilter has cleared it.
		if (items.size() == 0) {
			adapter.notifyDataSetChanged();
		}

		if (msg.what == pageSize2) {
			if (msg.arg1 == 1001 && msg.obj != null) {
				categories.addAll((Collection<? extends GoodsIfication>) msg.obj);
				GoodsIfication gi = new GoodsIfication();
				gi.setName("全部商品");
				gi.setGCID(allCategoryId);
				// Inserted at index 0 after the fetched entries are added, so the all-goods entry
				// comes first and spinner positions line up with categories indexes.
				categories.add(0, gi);
				if (categories.size() == 0) {
					ToastUtil.show("商品分类异常!");
					return;
				}

				categorySpinner.setDataSource(categories);
				// Example: with no PUT_GCID extra, id becomes -10000, so the first load goes to
				// the keyword endpoint.
				int id = categoryId == -1 ? categories.get(0).getGCID() : categoryId;
				setFilter(id, 0);
			} else {
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "获取商品分类失败！");
			}
		}
	}

	@Override
	protected void fetchData(int pageSize) {
		if (categoryId == -1)
			return;
		HttpUtils.showLoading(this);
		if (categoryId == tenCategoryId) {
			GoodsRequests.getGoodsDetailsInfo("api/Goods/GetByPriceTen?pageIndex=" + page + "&orderType=" + orderType,
					handler, pageSize, toString());
		} else if (categoryId == allCategoryId) {
			// The all-goods entry sends an empty keyword.
			GoodsRequests.getGoodsDetailsInfo(
					"api/Goods/GetPageByKeyword?keyword=" + "" + "&pageIndex=" + page + "&orderType=" + orderType,
					handler, pageSize, toString());
		} else {
			GoodsRequests.getGoodsDetailsInfo("api/Goods/GetPageByCategory?categoryId=" + categoryId + "&pageIndex="
					+ page + "&orderType=" + orderType, handler, pageSize, toString());
		}
	}

	void setFilter(int gcid, int order) {
		// Clearing the list and returning to page 1 keep results of the new filter from being
		// appended to the old list.
		items.clear();
		page = 1;
		orderType = order;
		categoryId = gcid;

		hotTab.setSelected(false);
		newsTab.setSelected(false);
		needsTab.setSelected(false);
		switch (orderType) {
		case 2:
			setArrowState(0);
			newsTab.setSelected(true);
			break;
		case 3:
			setArrowState(1);
			needsTab.setSelected(true);
			break;
		case 4:
			setArrowState(2);
			needsTab.setSelected(true);
			break;
		case 0:
			setArrowState(0);
			hotTab.setSelected(true);
			break;
		}

		fetchData(0);
	}

	final ArrayList<GoodsIfication> categories = new ArrayList<GoodsIfication>();
	AdapterView.OnItemClickListener spinnerItemListener;

	class GoodsCategoryClickListener implements AdapterView.OnItemClickListener {

		AllGoodsActivity self;

		public GoodsCategoryClickListener(AllGoodsActivity self) {
			this.self = self;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// Treats the spinner position as an index into categories. The current orderType is
			// passed on, so switching category keeps the chosen sort.
			GoodsIfication item = self.categories.get(position);
			self.setFilter(item.getGCID(), orderType);

		}
	};

}
