/*
 * Shows the second tab of the voucher screen, loading the user's vouchers with state=1, one page
 * per fetchData call. Each row shows the expiry text, and one of two icons is chosen from the
 * voucher's own state. Pull-to-refresh is turned off, and tapping a row does nothing.
 */
package com.zallaren.m_mine.goods_ticket;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaren.base.BaseGoodsListFragment;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.VoucherBase;
import com.zallaren.m.R;
import com.zallaren.m_mine.UserRequests;
import com.zallaren.utils.UserManager;

import java.util.List;

public class ExpiredTicketFragment extends BaseGoodsListFragment<VoucherBase> {
	@Override
	protected void fetchData(int message) {
		// state=1 selects this tab's vouchers, while NormalTicketFragment asks for state=0 with
		// the same endpoint and paging.
		UserRequests
				.requestVoucher(
						"api/User/GetVoucher?userId="
								+ UserManager.getInstance().getUser()
										.getUserID() + "&state=1&pageIndex="
								+ page, handler, message, toString());

	}

	@Override
	protected int getTotalCount() {
		return 0;
	}

	@Override
	protected void afterViews() {
		listView.setDividerHeight(0);
		listView.setBackgroundColor(getResources()
				.getColor(R.color.bg_default));
	}

	@Override
	protected void beforeViews() {
		// Set in beforeViews, so it is applied before the list view is configured in afterViews.
		setRefreshable(false);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new ExpiredTicketAdapter(items);
	}

	@Override
	protected void onItemSelected(VoucherBase entity, int position) {
	}

	private class ExpiredTicketAdapter extends ListBaseAdapter {

		public ExpiredTicketAdapter(List listData) {
			super(listData);
		}

		@Override
		public BaseViewHolder getHolder() {
			return new ExpiredTicketHolder();
		}

	}

	private class ExpiredTicketHolder extends BaseViewHolder<VoucherBase> {
		TextView expiredTimeText;
		ImageView typeImage;

		@Override
		public View createView() {
			View view = View.inflate(getActivity(), R.layout.item_ticket_expired,
					null);
			expiredTimeText = (TextView) view.findViewById(R.id.tv_ticket_time);
			typeImage = (ImageView) view.findViewById(R.id.img_type);
			return view;
		}

		@Override
		public void refreshView() {
			VoucherBase data = getData();
			expiredTimeText.setText("有效期至" + data.getExpired());
			// A state of 0 gets the first drawable, and any other value, such as 1 or 2, gets the
			// second one.
			typeImage
					.setImageResource(data.getState() == 0 ? R.drawable.ic_ticket_yiguoqi
							: R.drawable.ic_ticket_yishiyong);
		}
	}

}
