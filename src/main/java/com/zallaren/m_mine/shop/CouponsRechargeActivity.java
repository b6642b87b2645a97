/*
 * Shows a set of recharge images and three payment options, then turns a recharge order reply into
 * a payment through WeChat or Alipay. Every request passes a what code, and handleMessage routes
 * the replies by that code. An order reply sends the PostPayOrder request. That reply either
 * starts the WeChat pay screen or calls the Alipay SDK, and the Alipay result returns as what 1.
 * The chosen method lives in payMethod and is copied to lastPayMethod when the pay request is
 * sent; a successful payment on any route opens DolePrizeListActivity.
 */
package com.zallaren.m_mine.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.AliPayInfo;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.util.AliPayUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseActivity;
import com.zallaren.base.user.UserApi;
import com.zallaren.entity.Temp_RechargeOrder;
import com.zallaren.entity.UserInfo;
import com.zallaren.entity.WXReturnModel;
import com.zallaren.m.R;
import com.zallaren.m.wxapi.WXPayEntryActivity;
import com.zallaren.shopping.OrderApi;
import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CouponsRechargeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Handler what codes for the order, pay and user-info replies; they must differ from each
	 * other and from 1, which the Alipay result uses.
	 */
	private final int orderWhat = 15;
	private final int payWhat = 16;
	private final int userWhat = 17;
	private LinearLayout couponsContainer;

	private ArrayList<RechargeImage> rechargeItems;

	private CheckBox weixinCheck, yjCheck, zhifubaoCheck;
	private CheckBox[] payCheckBoxes;
	/**
	 * Copy of payMethod taken when the pay request is sent, so the pay reply is cast and handled
	 * by the method it was requested with even if the selection changes before it arrives.
	 */
	private int lastPayMethod;// 201微信  202支付宝 203佣金

	private void loadUserInfo() {
		UserApi.getUserInfo("api/User/GetByUserId?userId=" + UserManager.getInstance().getUser().getUserID(), handler, userWhat, toString());
	}

	private void addRechargeImages() {
		rechargeItems = new ArrayList<RechargeImage>();
		// Heights scale each image's 640-wide proportions to the screen width; multiplying before
		// dividing keeps int precision, e.g. width 1080 gives 1080 * 386 / 640 = 651 px.
		rechargeItems.add(new RechargeImage(R.drawable.recharge_01, (CommonUtils.getScreenWidth(this) * 386 / 640)));
		rechargeItems.add(new RechargeImage(R.drawable.recharge_02, (CommonUtils.getScreenWidth(this) * 553 / 640)));
		rechargeItems.add(new RechargeImage(R.drawable.recharge_03, (CommonUtils.getScreenWidth(this) * 530 / 640)));
		rechargeItems.add(new RechargeImage(R.drawable.recharge_04, (CommonUtils.getScreenWidth(this) * 401 / 640)));
		rechargeItems.add(new RechargeImage(R.drawable.recharge_05, (CommonUtils.getScreenWidth(this) * 454 / 640)));
		rechargeItems.add(new RechargeImage(R.drawable.recharge_06, (CommonUtils.getScreenWidth(this) * 404 / 640)));
		for (int i = 0; i < rechargeItems.size(); i++) {
			RechargeImage img = rechargeItems.get(i);
			SimpleDraweeView image = new SimpleDraweeView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, img.imageHeight);
			image.setLayoutParams(lp);
			image.setBackgroundResource(img.imageRes);
			// Inserting at index i puts the images first, in list order, ahead of any children
			// ll_coupons already holds.
			couponsContainer.addView(image, i);
		}
	}

	private void initViews() {
		couponsContainer = (LinearLayout) findViewById(R.id.ll_coupons);
		weixinCheck = (CheckBox) findViewById(R.id.ck_financed_weixin);
		yjCheck = (CheckBox) findViewById(R.id.ck_financed_yj);
		zhifubaoCheck = (CheckBox) findViewById(R.id.ck_financed_zhifubao);
		// Checked by default to match the initial payMethod of 201.
		weixinCheck.setChecked(true);
		payCheckBoxes = new CheckBox[] { weixinCheck, yjCheck, zhifubaoCheck };
		CommonUtils.setClickListenersForViews(this, payCheckBoxes);
		loadUserInfo();
	}

	private void openPrizeList() {
		Intent intent = new Intent(this, DolePrizeListActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code 13 opens the prize list, whichever request code started the child
		// screen; the WeChat pay screen uses 78.
		if (resultCode == 13) {
			openPrizeList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right:
			DialogUtils.showActionDialog(this, 0, "开店充值", "现在就去开启店铺吗?", new RechargePayListener(this));
			break;
		case R.id.ck_financed_weixin:
			selectPayMethod(weixinCheck);
			payMethod = 201;
			break;
		case R.id.ck_financed_yj:
			selectPayMethod(yjCheck);
			payMethod = 203;
			break;
		case R.id.ck_financed_zhifubao:
			selectPayMethod(zhifubaoCheck);
			payMethod = 202;
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);
		TopBarHelper.setRightTextButton(this, "下一步", this);
		TopBarHelper.setTitle(this, "开店充值");
		// initViews must run first, because addRechargeImages adds to couponsContainer, which
		// initViews assigns.
		initViews();
		addRechargeImages();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case orderWhat:
			// Success needs arg1 1001 and a non-null obj; on failure the loading dialog closes
			// here, while on success it stays up until the pay reply.
			if (msg.arg1 == 1001 && msg.obj != null) {
				Temp_RechargeOrder order = (Temp_RechargeOrder) msg.obj;
				HashMap<String, Object> paramsMap;
				paramsMap = new HashMap<String, Object>();
				paramsMap.put("UserId", UserManager.getInstance().getUser().getUserID());
				paramsMap.put("PayMethod", payMethod);
				paramsMap.put("Flag", 2);
				paramsMap.put("OrderId", order.getR_id());
				lastPayMethod = payMethod;
				// payMethod 201 expects a WXReturnModel reply and any other value expects
				// AliPayInfo; the payWhat branch casts by lastPayMethod to match.
				OrderApi.postWithClass("api/Order/PostPayOrder", handler, payWhat, paramsMap, (payMethod == 201) ? WXReturnModel.class : AliPayInfo.class, toString());
			} else {
				HttpUtils.dismissLoadingDialog();
				ToastUtil.show((msg.obj == null) ? "提交订单失败！" : msg.obj.toString());
			}
			break;
		case payWhat:
			HttpUtils.dismissLoadingDialog();
			if (msg.arg1 == 1001 && msg.obj != null) {
				// 成功弹出支付窗口
				if (lastPayMethod == 202) {
					AliPayInfo aliInfo = (AliPayInfo) msg.obj;
					// The 1 passed here is the what code of the result message handled by case 1
					// below.
					AliPayUtils.aliPay(this, handler, aliInfo, 1);
				}
				if (lastPayMethod == 201) {
					WXReturnModel wxResult = (WXReturnModel) msg.obj;
					Intent intent = new Intent(this, WXPayEntryActivity.class);
					intent.putExtra("PUT_WXPAY", wxResult);
					startActivityForResult(intent, 78);
				}
			} else {
				// Outside the success branch, a reply whose text is "OK" still counts as paid and
				// opens the prize list; other text is shown as is, with a default when obj is
				// null.
				String data = (msg.obj != null) ? msg.obj.toString() : "请求支付失败!";
				if (data.equals("OK")) {
					ToastUtil.show("支付成功！");
					openPrizeList();
				} else {
					ToastUtil.show(data);
				}

			}
			break;
		case userWhat:
			if (msg.arg1 == 1001 && msg.obj != null) {
				UserInfo user = (UserInfo) msg.obj;
				TextView tvMoney = (TextView) findViewById(R.id.tv_yj_money);
				tvMoney.setText(user.getMoney() + "");
			}
			break;
		case 1:
			// 支付宝支付结果
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			String resultInfo = payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// Only result status "9000" counts as success; any other status shows a failure toast.
			if (TextUtils.equals(resultStatus, "9000")) {
				ToastUtil.show("支付成功");
				openPrizeList();
			} else {
				ToastUtil.show("支付失败");
			}
			break;
		}
	}

	private void selectPayMethod(CheckBox checked) {
		// Unchecks all three boxes before checking the chosen one, so they act as a single-choice
		// group and clicking the already checked box leaves it checked.
		for (CheckBox checkBox : payCheckBoxes) {
			checkBox.setChecked(false);
		}
		checked.setChecked(true);
	}

	int payMethod = 201;// 201 微信，202 支付宝，203 佣金

	/**
	 * Pairs a drawable resource with the pixel height computed for it in addRechargeImages.
	 */
	class RechargeImage {

		int	imageRes;
		int	imageHeight;

		public RechargeImage(int imageRes, int imageHeight) {
			super();
			this.imageRes = imageRes;
			this.imageHeight = imageHeight;
		}
		
	}
}
