/*
 * Reuses the address list screen to pick one address, with rows that show a checkbox in place of
 * the edit, delete and default controls. Tapping a row makes its address the only chosen one, and
 * the confirm button in the top bar passes the choice to ConfirmChooseListener. With no
 * PUT_LUCKY_ID extra that listener returns the address to the caller; with one, it sends a claim
 * request, and the reply comes back here with what 78. Loading and the other replies still go
 * through AddressListActivity.
 */
package com.zallaren.m_mine.address;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.AddressInfo;
import com.zallaren.m.R;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.title.TopBarHelper;

import java.util.List;

/**
 * 选择收货地址
 */
public class ChooseAddressActivity extends AddressListActivity {

	/**
	 * Matches the what value that ConfirmChooseListener sends with the claim request.
	 */
	private final int claimWhat = 78;

	private class ChooseAddressAdapter extends ListBaseAdapter<AddressInfo> {

		public ChooseAddressAdapter(List<AddressInfo> dataList) {
			super(dataList);
		}

		@Override
		public BaseViewHolder<AddressInfo> getHolder() {
			return new ChooseAddressHolder();
		}

	}

	/**
	 * The outer field lets ChooseItemListener reach the activity's items, adapter and
	 * chosenAddress.
	 */
	class ChooseAddressHolder extends BaseViewHolder<AddressInfo> {

		/** 所属的选择地址界面，供条目监听使用 */
		final ChooseAddressActivity outer = ChooseAddressActivity.this;

		TextView nameView;

		TextView phoneView;

		TextView summaryView;

		CheckBox chooseBox;

		View chooseArea;

		/**
		 * One listener per holder; it reads the holder's current data on each tap, so it follows
		 * the row when the view is reused.
		 */
		View.OnClickListener chooseListener = new ChooseItemListener(this);

		private ChooseAddressHolder() {
		}

		@Override
		public View createView() {
			// Because attachToRoot is true, inflate returns the new FrameLayout wrapper rather
			// than the item layout; the lookups below still find the child views inside it.
			View convertView = LayoutInflater.from(ChooseAddressActivity.this).inflate(R.layout.item_choose_address, new FrameLayout(ChooseAddressActivity.this), true);
			nameView = (TextView) convertView.findViewById(R.id.tv_address_name);
			phoneView = (TextView) convertView.findViewById(R.id.tv_address_phone);
			summaryView = (TextView) convertView.findViewById(R.id.tv_address_summary);
			chooseBox = (CheckBox) convertView.findViewById(R.id.ck_choose_address);
			chooseArea = convertView.findViewById(R.id.cv_choose);
			return convertView;
		}

		@Override
		public void refreshView() {
			AddressInfo address = getData();
			nameView.setText(address.getReciverName());
			phoneView.setText(address.getReciverPhone());
			summaryView.setText(address.getAddress());
			// The checkbox shows the isChoose flag kept on each AddressInfo, which
			// ChooseItemListener keeps true for at most one address.
			chooseBox.setChecked(address.isChoose());
			// The click is taken on the whole choose area, not only the checkbox.
			chooseArea.setOnClickListener(chooseListener);
		}

	}

	/**
	 * -1 means no claim is in progress, so confirming returns the address instead of calling the
	 * server.
	 */
	int luckyId = -1;

	int skuId = 0;

	@Override
	protected void beforeViews() {
		super.beforeViews();
		luckyId = this.getIntent().getIntExtra("PUT_LUCKY_ID", -1);
		// A missing PUT_SKU_ID extra gives -1 here, not the field's initial 0; this value is sent
		// as-is in the claim URL.
		skuId = this.getIntent().getIntExtra("PUT_SKU_ID", -1);
		TopBarHelper.setTitle(this, "选择收货地址");
		// The title and button are set after super.beforeViews, so they replace the address list's
		// title.
		TopBarHelper.setRightTextButton(this, "确定", new ConfirmChooseListener(this));
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new ChooseAddressAdapter(items);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case claimWhat:
			HttpUtils.dismissLoadingDialog();
			// A successful claim closes the screen; on failure it stays open so another address
			// can be tried.
			if (msg.arg1 == 1001) {
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "领奖成功!");
				finish();
			} else {
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "领奖失败!");
			}
			break;
		}
	}

	/**
	 * Set by ChooseItemListener and read by ConfirmChooseListener; it stays null until a row is
	 * tapped.
	 */
	AddressInfo chosenAddress = null;

}
