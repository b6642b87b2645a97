/*
 * Shows one voucher. onCreate reads its id from the intent, with 0 if the id is missing, and
 * requests it together with the current user id. A successful reply stores it in voucher and only
 * then runs showTicket, which looks up the views, binds them and wires the share and use buttons.
 * A failed reply shows a toast and leaves the screen unbound.
 */
package com.zallaren.m_mine.goods_ticket;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseActivity;
import com.zallaren.entity.VoucherBase;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.HalfCircleView;

public class TicketDetailsActivity extends BaseActivity {
	VoucherBase voucher;
	private TextView nameText, timeText;
	private SimpleDraweeView headImage;
	private View useButton;
	private HalfCircleView halfCircleView;
	private final int requestCode = 49;

	private void loadTicket() {
		NetworkRequests.getRequest("api/User/GetVoucherById/" + ticketId
				+ "?userId=" + UserManager.getInstance().getUser().getUserID(),
				handler, requestCode, VoucherBase.class, toString());
	}

	private void showTicket() {
		TopBarHelper.setTitle(this, "我的兑换券");
		TopBarHelper.setRightImageButton(this,
				R.drawable.ic_goodsdetail_share, new ShareTicketListener(this));
		halfCircleView = (HalfCircleView) findViewById(R.id.hc_ticket);
		headImage = (SimpleDraweeView) findViewById(R.id.img_ticket_head);
		nameText = (TextView) findViewById(R.id.tv_ticket_name);
		timeText = (TextView) findViewById(R.id.tv_ticket_time);
		useButton = findViewById(R.id.bt_go);
		halfCircleView.showFullCircle();
		// isShare chooses between two wordings built around the user's nick.
		nameText.setText(voucher.isShare() ? "来自 " + voucher.getUserNick()
				+ " 的分享" : voucher.getUserNick() + " 的实物券");
		ImageUtils.displayFrescoImage(voucher.getUserImage(), headImage);
		timeText.setText(voucher.getExpired());
		useButton.setOnClickListener(new OpenCashingFromDetailsListener(this));
	}

	private int ticketId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_details);
		ticketId = getIntent().getIntExtra("PUT_TICKETID", 0);
		loadTicket();
	}

	@Override
	protected void handleMessage(Message msg) {
		// Unlike the list screens, this does not call super.handleMessage, so only messages with
		// requestCode are handled here.
		if (msg.what == requestCode) {
			// Success means arg1 is 1001 and there is a non-null payload. On failure, obj must be
			// a String or null because it is cast to String.
			if (msg.arg1 == 1001 && msg.obj != null) {
				voucher = ((VoucherBase) msg.obj);
				showTicket();
			} else {
				ToastUtil.show(msg.obj == null ? "获取实物券失败"
						: (String) msg.obj);
			}
		}
	}
}
