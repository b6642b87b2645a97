/*
 * Lists goods that can be redeemed with a voucher, loading one page per fetchData call, and runs a
 * two-step pick. Tapping a row's inner button records the row and requests that goods' SKUs; the
 * reply reaches handleMessage, which fills and shows a bottom popup. The popup reports the chosen
 * SKU to SkuPickHandler, which reads selectedPosition and items from this activity to build the
 * order. Tapping the row itself opens the goods details screen instead.
 */
package com.zallaren.m_mine.goods_ticket;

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
import com.zallaren.entity.GoodsInfo;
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

public class CashingAreaActivity extends BaseListActivity<GoodsDetailsInfo>{
	/**
	 * Tag for SKU replies; handleMessage only acts on messages with this what value, and
	 * everything else is left to the base handler.
	 */
	private final int goodsRequestCode = 133;
	
	private GoodsDetailsPopup skuPopup;

	GoodsBase selectedGoods;
	/**
	 * -1 means no row has been picked yet, and SkuPickHandler does nothing while it holds -1.
	 */
	int selectedPosition = -1;
	private List<GoodsSKU> skuList;

	@Override
	protected BaseAdapter createAdapter() {
		return new CashingAdapter(items);
	}

	@Override
	protected void afterViews() {
		TopBarHelper.setTitle(this, "实物券兑换区");
		listView.setDividerHeight(0);
	}

	GoodsSkuCallback skuListener =new SkuPickHandler(this) ;

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == goodsRequestCode) {
			HttpUtils.dismissLoadingDialog();
			// On success the popup is created once and reused, so later picks only rebind it with
			// the new goods and SKU list.
			if (msg.arg1 == 1001 && msg.obj != null) {
				skuList = (List<GoodsSKU>) msg.obj;
				if(selectedGoods!=null){
					if(skuPopup==null){
						skuPopup = new GoodsDetailsPopup(this);
						skuPopup.setButtonText("立即兑换");
						skuPopup.setCallback(skuListener );
						skuPopup.showCountPanel();
					}
					skuPopup.bindGoods(selectedGoods,skuList);
					// Anchored to the decor view so it appears at the bottom of the whole window.
					skuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);	
				}
			} else {
				// A failure payload has to be a String or null, because a non-null obj is cast to
				// String here.
				ToastUtil.show(msg.obj == null ? "获取商品规格失败！" : (String) msg.obj);
			}
		}
	}

	@Override
	protected void fetchData(int message) {
		GoodsRequests.getGoodsDetailsInfo(
				"api/Goods/GetVoucher?pageIndex=" + page, handler, message,
				toString());
	}

	@Override
	protected void onItemSelected(GoodsDetailsInfo entity, int position) {
		// isBuy is set to 5 on the entity before it is read back, so the details screen always
		// receives 5 from this list.
		entity.setIsBuy(5);
		GoodsNavigator.openGoodsDetails(this, entity.getIsBuy(), entity.getGoodsID() );
		
	}

	@Override
	protected View getHeaderView() {
		return null;
	}

	private class CashingAdapter extends ListBaseAdapter {

		public CashingAdapter(List listData) {
			super(listData);
		}

		@Override
		public BaseViewHolder getHolder() {
			return new CashingItemHolder();
		}

	}

	class CashingItemHolder extends BaseViewHolder<GoodsDetailsInfo> {
		ImageView coverImage;
		TextView summaryText;
		View dividerView,clickView;

		private CashingItemHolder() {
		}

		@Override
		public View createView() {
			View view = View.inflate(CashingAreaActivity.this, R.layout.item_cashing,
					null);
			coverImage = (ImageView) view.findViewById(R.id.img_cashing);
			summaryText = (TextView) view.findViewById(R.id.tv_cashing_summary);
			dividerView= view.findViewById(R.id.v_1);
			clickView=view.findViewById(R.id.tv_1);
			return view;
		}

		@Override
		public void refreshView() {
			GoodsInfo data = getData();
			ImageUtils
					.displayImage(data.getImage(), coverImage, R.color.bg_nav);
			summaryText.setText(data.getName());
			// The last item has no divider below it
			dividerView.setVisibility(getPosition()!=items.size()-1?View.VISIBLE:View.GONE);
			clickView.setOnClickListener(itemClickListener);
		}
		// Remembers the chosen item and loads its SKUs for the popup
		View.OnClickListener itemClickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only price and image are copied into selectedGoods, and that is all bindGoods
				// gets besides the SKU list. The request carries the goods id and the current user
				// id.
				selectedPosition=getPosition();
				selectedGoods=new GoodsBase();
				selectedGoods.setPrice(getData().getPrice());
				selectedGoods.setImage(getData().getImage());
				HttpUtils.showLoading(CashingAreaActivity.this);
				GoodsRequests
						.getGoodsSku("api/Goods/GetByGoodsSKU?goodsId="
								+ getData().getGoodsID() + "&userId="+getUserId(), handler,
								goodsRequestCode, CashingAreaActivity.this.toString());
			}
		};
	}
}
