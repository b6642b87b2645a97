/*
 * Shows the user's saved addresses and lets each row set the default, delete or edit its address,
 * with network replies coming back to handleMessage on the shared handler. Each row holder gets
 * its own delete, edit and set-default listeners, and they reach back into the activity through
 * the holder's outer field. Set-default and delete requests tag their replies with 77 and 78, and
 * the add and edit forms are started with request code 79 so that a successful save reloads the
 * list. The activity's items list is the adapter's data and is also read by the add listener to
 * enforce the six-address limit.
 */
package com.zallaren.m_mine.address;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zallaren.base.BaseListActivity;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.AddressInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.UserRequests;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * 收货地址管理
 */
public class AddressListActivity extends BaseListActivity<AddressInfo> {

	private View addButton;

	/**
	 * Matches the what value that ConfirmDeleteListener passes with the delete request, so the
	 * reply lands in this branch.
	 */
	private final int deleteWhat = 78;

	/**
	 * Matches the what value that SetDefaultListener sends with its PUT request.
	 */
	private final int setDefaultWhat = 77;

	/**
	 * The row index whose set-default request is in flight; SetDefaultListener writes it before
	 * sending, and handleMessage reads it when the reply comes back, with -1 meaning none
	 * recorded.
	 */
	int defaultPosition = -1;

	@Override
	protected void afterViews() {
		listView.setDividerHeight(0);
	}

	@Override
	protected void beforeViews() {
		TopBarHelper.setTitle(this, "地址管理");
		addButton = findViewById(R.id.bt_add);
		addButton.setOnClickListener(new AddAddressListener(this));
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new AddressListAdapter(items);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from the first page only when the form returned baseYear, which
		// NewAddressActivity sets just after a successful save; backing out of the form changes
		// nothing.
		if (requestCode == 79 && resultCode == baseYear) {
			loadData(0);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The load state is hidden for every message before the switch, whatever its what value.
		HttpUtils.hideLoadState(this);
		switch (msg.what) {
		case 1:
			HttpUtils.dismissLoadingDialog();
			adapter.notifyDataSetChanged();
			break;
		case deleteWhat:
			// An arg1 of 1001 is treated as success here and in the other reply handlers; a
			// non-null obj is shown as the server's message in place of the default text.
			if (msg.arg1 == 1001) {
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "删除地址成功!");
				// On success the list is fetched again from the top rather than the row being
				// removed locally.
				onRefresh(SwipyRefreshLayoutDirection.TOP);
			} else {
				HttpUtils.dismissLoadingDialog();
				adapter.notifyDataSetChanged();
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "删除地址失败!");
			}
			break;
		case setDefaultWhat:
			HttpUtils.dismissLoadingDialog();
			if (msg.arg1 == 1001) {
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "修改默认地址成功!");
				if (items.size() != 0) {
					// The bounds check guards against the list having changed size since the tap,
					// for example after a refresh.
					if (defaultPosition != -1 && defaultPosition < items.size()) {
						for (int i = 0; i < items.size(); i++) {
							// An isDefault value of 0 marks the default address. With three rows
							// and defaultPosition 1, the values become 1, 0, 1, and refreshView
							// then checks only the middle box.
							items.get(i).setIsDefault(i == defaultPosition ? 0 : 1);
							adapter.notifyDataSetChanged();
						}
					}
				}
			} else {
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "修改默认地址失败!");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void fetchData(int page) {
		// The user id comes from the current session, and the page number and the activity's
		// toString tag are passed along with the handler that receives the reply.
		UserRequests.requestAddress("api/User/GetUserAddList?userId=" + UserManager.getInstance().getUser().getUserID(), handler, page, this
				.toString());
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_address;
	}

	@Override
	protected View getHeaderView() {
		return null;
	}

	private class AddressListAdapter extends ListBaseAdapter<AddressInfo> {

		public AddressListAdapter(List<AddressInfo> dataList) {
			super(dataList);
		}

		@Override
		public BaseViewHolder<AddressInfo> getHolder() {
			return new AddressItemHolder();
		}
	}

	/**
	 * The holder for one address row; its three listeners are built once per holder and read the
	 * holder's current data when they are clicked, so a reused row acts on whatever address it now
	 * shows.
	 */
	class AddressItemHolder extends BaseViewHolder<AddressInfo> {

		/** 所属的地址列表界面，供各按钮监听使用 */
		final AddressListActivity outer = AddressListActivity.this;

		TextView nameView;

		TextView phoneView;

		TextView summaryView;

		CheckBox defaultCheckBox;

		TextView updateView;

		TextView removeView;

		View.OnClickListener defaultClickListener = new SetDefaultListener(this);

		View.OnClickListener deleteClickListener = new DeleteClickListener(this);

		View.OnClickListener updateClickListener = new UpdateClickListener(this);

		@Override
		public View createView() {
			// The inflated row is not attached to a parent; the list attaches it.
			View convertView = LayoutInflater.from(AddressListActivity.this).inflate(R.layout.item_address, null, false);
			nameView = (TextView) convertView.findViewById(R.id.tv_address_name);
			phoneView = (TextView) convertView.findViewById(R.id.tv_address_phone);
			summaryView = (TextView) convertView.findViewById(R.id.tv_address_summary);
			defaultCheckBox = (CheckBox) convertView.findViewById(R.id.ck_address);
			updateView = (TextView) convertView.findViewById(R.id.tv_address_updata);
			removeView = (TextView) convertView.findViewById(R.id.tv_address_remove);
			return convertView;
		}

		@Override
		public void refreshView() {
			AddressInfo address = getData();
			nameView.setText(address.getReciverName());
			phoneView.setText(address.getReciverPhone());
			summaryView.setText(address.getAddress());
			// The box shows checked only when isDefault is 0, the same convention that
			// handleMessage writes after a successful set-default reply.
			defaultCheckBox.setChecked(address.getIsDefault() == 0);
			defaultCheckBox.setOnClickListener(defaultClickListener);
			removeView.setOnClickListener(deleteClickListener);
			updateView.setOnClickListener(updateClickListener);
		}
	}

}
