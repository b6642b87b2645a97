/*
 * Shows the first tab of the voucher screen, loading the user's vouchers with state=0, one page
 * per fetchData call, with pull-to-refresh turned off. After each handled message, it copies the
 * current item count onto the user's ticketCount, which SkuPickHandler checks before allowing a
 * redemption. Tapping a row opens TicketDetailsActivity for that voucher.
 */
package com.zallaren.m_mine.goods_ticket;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaren.base.BaseGoodsListFragment;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.VoucherBase;
import com.zallaren.m.R;
import com.zallaren.m_mine.UserRequests;
import com.zallaren.utils.UserManager;

import java.util.List;

public class NormalTicketFragment extends BaseGoodsListFragment<VoucherBase> {

	@Override
	protected int getTotalCount() {
		return 0;
	}

	@Override
	protected void fetchData(int message) {
		UserRequests
				.requestVoucher(
						"api/User/GetVoucher?userId="
								+ UserManager.getInstance().getUser()
										.getUserID() + "&state=0&pageIndex="
								+ page, handler, message, toString());
	}

	@Override
	protected void afterViews() {
		listView.setDividerHeight(0);
		listView.setBackgroundColor(getResources()
				.getColor(R.color.bg_default));
	}
	@Override
	protected void handleMessage(Message msg) {
		// Runs on every message, not only on data replies, and reads items after the base class
		// has handled the message. With three rows loaded, ticketCount becomes 3; with none, it
		// becomes 0 and redemption is refused.
		super.handleMessage(msg);
		// The number of usable tickets is kept on the user
		UserManager.getInstance().getUser().ticketCount = items.size();
		
	}

	@Override
	protected void beforeViews() {
		setRefreshable(false);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new NormalTicketAdapter(items);
	}

	@Override
	protected void onItemSelected(VoucherBase entity, int position) {

		Intent intent = new Intent(getActivity(), TicketDetailsActivity.class);
		// TicketDetailsActivity reads this key with a default of 0, so the key name must match on
		// both sides.
		intent.putExtra("PUT_TICKETID", entity.getVoucherID());
		startActivity(intent);
	}

	private class NormalTicketAdapter extends ListBaseAdapter {

		public NormalTicketAdapter(List listData) {
			super(listData);
		}

		@Override
		public BaseViewHolder getHolder() {
			return new NormalTicketHolder();
		}

	}

	private class NormalTicketHolder extends BaseViewHolder<VoucherBase> {
		TextView expiredTimeText;

		@Override
		public View createView() {
			View view = View.inflate(getActivity(), R.layout.item_ticket_normal,
					null);
			expiredTimeText = (TextView) view.findViewById(R.id.tv_ticket_time);
			return view;
		}

		@Override
		public void refreshView() {
			VoucherBase data = getData();
			expiredTimeText.setText("有效期至" + data.getExpired());
		}
	}

}
