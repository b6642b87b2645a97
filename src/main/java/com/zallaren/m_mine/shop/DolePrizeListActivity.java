/*
 * Lists gift goods page by page from api/Goods/GetByGift and shows each as an image, name and
 * price row. Paging, the items list and the handler come from BaseListActivity; fetchData only
 * builds the request for the current page. Tapping a row opens the goods details, while a row's
 * inner button uses DolePrizeItemClickListener. A SKU reply (goodsSpecWhat) opens a
 * GoodsDetailsPopup for goods, with DolePrizeSkuListener as its callback.
 */
package com.zallaren.m_mine.shop;

import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.GoodsSkuCallback;

import com.zallaren.base.BaseListActivity;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.GoodsBase;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.popup.GoodsDetailsPopup;

import java.util.List;

public class DolePrizeListActivity extends BaseListActivity<GoodsDetailsInfo> {

	private final int goodsSpecWhat = 133;
	private GoodsDetailsPopup prizePopup;
	private List<GoodsSKU> skuList;
	GoodsBase goods;
	int selectedPosition = -1;

	@Override
	protected BaseAdapter createAdapter() {
		// The adapter wraps the same items list whose size each holder reads.
		return new DolePrizeAdapter(items);
	}

	@Override
	protected void afterViews() {
		TopBarHelper.setTitle(this, "店主专享");
		listView.setDividerHeight(0);
		listView.setBackgroundResource(R.color.bg_default);
	}

	@Override
	protected void handleMessage(Message msg) {
		// The base class handles its own replies first; only the SKU reply is handled here.
		super.handleMessage(msg);
		switch (msg.what) {
		case goodsSpecWhat:
			HttpUtils.dismissLoadingDialog();
			if (msg.arg1 == 1001 && msg.obj != null) {
				// skuList is kept until the next SKU load; the popup is bound to it below.
				skuList = (List<GoodsSKU>) msg.obj;
				// The popup is shown only when goods is non-null; the SKU list is stored either
				// way.
				if (goods != null) {
					// Created once and reused; button text, callback and count panel are set only
					// at creation, and later replies just rebind goods and SKUs.
					if (prizePopup == null) {
						prizePopup = new GoodsDetailsPopup(this);
						prizePopup.setButtonText("立即领取");
						prizePopup.setCallback(popupListener);
						prizePopup.showCountPanel();
					}
					prizePopup.bindGoods(goods, skuList);
					prizePopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}

			} else {
				ToastUtil.show((msg.obj == null) ? "获取商品规格失败！" : (String) msg.obj);
			}
			break;
		}
	}

	@Override
	protected void fetchData(int pageWhat) {
		// page comes from the base class, which passes pageWhat so its handler can match the
		// reply.
		GoodsRequests.getGoodsDetailsInfo("api/Goods/GetByGift?pageIndex=" + page, handler, pageWhat, toString());
	}

	@Override
	protected void onItemSelected(GoodsDetailsInfo item, int position) {
		GoodsNavigator.openGoodsDetails(this, item.getIsBuy(), item.getGoodsID());
	}

	@Override
	protected View getHeaderView() {
		return null;
	}

	@SuppressWarnings("rawtypes")
	private class DolePrizeAdapter extends ListBaseAdapter {

		public DolePrizeAdapter(List mDatas) {
			super(mDatas);
		}

		@Override
		public BaseViewHolder getHolder() {
			return new DolePrizeHolder();
		}

	}

	class DolePrizeHolder extends BaseViewHolder<GoodsDetailsInfo> {
		final DolePrizeListActivity activity = DolePrizeListActivity.this;

		ImageView imgCashing;
		TextView tvSummary, tvMoney;
		View dividerView, clickView;

		@Override
		public View createView() {
			View view = View.inflate(DolePrizeListActivity.this, R.layout.item_dole_prize, null);
			imgCashing = (ImageView) view.findViewById(R.id.img_cashing);
			tvSummary = (TextView) view.findViewById(R.id.tv_cashing_summary);
			tvMoney = (TextView) view.findViewById(R.id.tv_money);
			dividerView = view.findViewById(R.id.v_1);
			clickView = view.findViewById(R.id.tv_1);
			return view;
		}

		@Override
		public void refreshView() {
			GoodsDetailsInfo detailInfo = getData();
			ImageUtils.displayImage(detailInfo.getImage(), imgCashing, R.color.bg_nav);
			tvSummary.setText(detailInfo.getName());
			tvMoney.setText("¥" + detailInfo.getPrice());
			// Only the last row shows the divider, e.g. with 5 items only position 4.
			dividerView.setVisibility((getPosition() == items.size() - 1) ? View.VISIBLE : View.GONE);
			clickView.setOnClickListener(clickListener);
		}

		/**
		 * Built with this holder when the holder is created, before createView, so each row has
		 * its own listener.
		 */
		View.OnClickListener clickListener = new DolePrizeItemClickListener(this);

	}

	GoodsSkuCallback popupListener = new DolePrizeSkuListener(this);

}
