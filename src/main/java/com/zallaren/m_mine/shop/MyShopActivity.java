/*
 * Shows the user's shop page: shop header, balances, prize count and links to other screens.
 * onCreate binds views and sends the shop and user-info requests, and onResume sends the gift
 * request each time the screen returns. Replies reach handleMessage by what code. Shop info is
 * kept in shopInfo and UserManager, user info is copied into UserManager's current user and
 * redrawn from there, and the gift count toggles the prize section. needRefresh marks clicks after
 * which the next resume must redraw the balances.
 */
package com.zallaren.m_mine.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.status.UrlBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseActivity;
import com.zallaren.base.user.UserApi;
import com.zallaren.entity.DolePrizeInfo;
import com.zallaren.entity.UserInfo;
import com.zallaren.entity.UserShopInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.FriendActivity;
import com.zallaren.m_mine.goodsorindiana.DealCodeActivity;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.m_mine.my_money_related.MoneyRelatedActivity;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.popup.ShopCodePopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @description:我的店铺
 */

public class MyShopActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Handler what codes for the four requests; they must stay distinct so handleMessage can tell
	 * the replies apart.
	 */
	private final int shopWhat = 10;
	private final int qrcodeWhat = 11;
	private final int giftWhat = 12;
	private final int userInfoWhat = 189;

	private SimpleDraweeView headImage, backgroundImage;
	private TextView shopNameView, goodsCountView, expireView, xfqView, ddbView, yjView, supplierView, pfjView, prizeCountView;

	private ShopCodePopup qrPopup;
	/**
	 * Stays null until the first successful shop reply; the bt_manager click does nothing while it
	 * is null.
	 */
	private UserShopInfo shopInfo = null;
	private DolePrizeInfo prizeInfo = null;

	/**
	 * Shared by the click cases that open MoneyRelatedActivity and ShopSettingActivity; each case
	 * overwrites it.
	 */
	Intent intent;

	/**
	 * Requests the QR code only when logged in; the reply arrives as qrcodeWhat and fills qrPopup.
	 */
	private void loadShopQrcode() {
		if (UserManager.getInstance().isLoggedIn()) {
			NetworkRequests.authorizeRequest("api/Shop/GetShopQrcode?userId=" + UserManager.getInstance().getUser().getUserID(), handler, qrcodeWhat, null, "GET", toString());
		}
	}

	private void loadGiftBase() {
		if (UserManager.getInstance().isLoggedIn()) {
			NetworkRequests.getRequest("api/User/GetGiftBase?userId=" + UserManager.getInstance().getUser().getUserID(), handler, giftWhat, DolePrizeInfo.class, toString());
		}
	}

	private void loadShop() {
		// Sent without a login check, so a current user must exist before initViews runs.
		NetworkRequests.getRequest("api/Shop/GetShop?userId=" + UserManager.getInstance().getUser().getUserID(), handler, shopWhat, UserShopInfo.class, toString());
	}

	private void loadUserInfo() {
		if (UserManager.getInstance().isLoggedIn()) {
			UserApi.getUserInfo("api/User/GetByUserId?userId=" + UserManager.getInstance().getUser().getUserID(), handler, userInfoWhat, toString());
		}
	}

	private void initViews() {
		TopBarHelper.setTitle(this, "我的店铺");
		headImage = (SimpleDraweeView) findViewById(R.id.img_shop_head);
		backgroundImage = (SimpleDraweeView) findViewById(R.id.img_shop_bc);
		shopNameView = (TextView) findViewById(R.id.tv_shop_name);
		goodsCountView = (TextView) findViewById(R.id.tv_shop_goods_count);
		expireView = (TextView) findViewById(R.id.tv_shop_time);
		prizeCountView = (TextView) findViewById(R.id.tv_prize_count);
		supplierView = (TextView) findViewById(R.id.tv_shop_Supplier);
		pfjView = (TextView) findViewById(R.id.tv_shop_pfj);
		xfqView = (TextView) findViewById(R.id.tv_shop_xfq);
		ddbView = (TextView) findViewById(R.id.tv_shop_dbb);
		yjView = (TextView) findViewById(R.id.tv_shop_yj);

		// Every id listed here routes to onClick; an id left out never reaches its case.
		CommonUtils.setClickListenersForActivity(this, this, new int[] { R.id.ll_hk, R.id.ll_wx_code, R.id.bt_go_code, R.id.ll_coupons, R.id.ll_goods_sales_list, R.id.img_shop_head,
				R.id.bt_manager, R.id.ll_shop_xfq, R.id.ll_shop_ddb, R.id.ll_shop_yj, R.id.ll_shop_pfj, R.id.ll_goods_manager, R.id.ll_my_kehu, R.id.ll_luck_prize, R.id.ll_money_summary,
				R.id.ll_erweima, R.id.bt_go_dole, R.id.ll_tenyear, R.id.ll_yunyingzhongxin, R.id.ll_dailizhangdan });
		// Both requests start here once; after that only onActivityResult reloads the shop.
		loadShop();
		loadUserInfo();
	}

	/**
	 * Reads everything from the cached user in UserManager, so it shows whatever the last
	 * user-info reply copied there.
	 */
	private void refreshMoneyViews() {
		xfqView.setText("" + UserManager.getInstance().getUser().getCoupon());
		ddbView.setText("" + UserManager.getInstance().getUser().getCoins());
		yjView.setText("" + UserManager.getInstance().getUser().getMoney());
		supplierView.setText("" + UserManager.getInstance().getUser().getCost());
		pfjView.setText("" + UserManager.getInstance().getUser().getWholesale());
		// Supplier is an int flag compared to 1, while the operator and agent flags below are
		// strings compared to "true"; each toggles its row between VISIBLE and GONE.
		if (UserManager.getInstance().getUser().getIsSupplier() == 1) {
			findViewById(R.id.ll_hk).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_hk).setVisibility(View.GONE);
		}
		// 运营中心
		if (UserManager.getInstance().getUser().getIsOper().equals("true")) {
			findViewById(R.id.ll_yunyingzhongxin).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_yunyingzhongxin).setVisibility(View.GONE);
		}
		// 代理商
		if (UserManager.getInstance().getUser().getIsAgent().equals("true")) {
			findViewById(R.id.ll_dailizhangdan).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_dailizhangdan).setVisibility(View.GONE);
		}
	}

	private void bindShopInfo() {
		// A null shopInfo leaves the header as it is.
		if (shopInfo != null) {
			ImageUtils.displayFrescoImage(shopInfo.getIcon(), headImage);
			ImageUtils.displayFrescoImage(shopInfo.getImage(), backgroundImage);
			shopNameView.setText(shopInfo.getName() + "优店");
			goodsCountView.setText(shopInfo.getCount() + "件商品在售");
			expireView.setText(shopInfo.getExpireDate() + "到期");
			// Grade 2 hides the expiry line.
			expireView.setVisibility((UserManager.getInstance().getUser().getGrade() == 2) ? View.GONE : View.VISIBLE);
			
			// Exactly one of the two is visible: bt_go_code when the shop has no QR code,
			// ll_wx_code when it has one.
			findViewById(R.id.bt_go_code).setVisibility((StringUtils.isEmpty(shopInfo.getQrcode())) ? View.VISIBLE : View.GONE);
			findViewById(R.id.ll_wx_code).setVisibility((StringUtils.isEmpty(shopInfo.getQrcode())) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case shopWhat:
			// On failure shopInfo keeps its earlier value, and bindShopInfo below redraws that
			// value or does nothing if it is still null.
			if (msg.arg1 == 1001 && msg.obj != null) {
				shopInfo = (UserShopInfo) msg.obj;
				UserManager.getInstance().setShopInfo(shopInfo);
			} 
			bindShopInfo();
			break;
		case qrcodeWhat:
			// Closes the loading dialog that the ll_erweima click opened before the request.
			HttpUtils.dismissLoadingDialog();
			if (msg.arg1 == 1001 && msg.obj != null) {
				String data = (String) msg.obj;
				String imgUrl = null;
				JSONObject obj = null;
				try {
					obj = new JSONObject(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// optString gives an empty string when the key is absent.
				imgUrl = obj.optString("ImageUrl");
				// The popup is made once; later ll_erweima clicks reshow it without a new request.
				if (qrPopup == null) {
					qrPopup = new ShopCodePopup(this);
				}
				qrPopup.showCode(imgUrl);
				qrPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			} else {
				ToastUtil.show("获取二维码失败!");
			}
			break;
		case giftWhat:
			if (msg.arg1 == 1001 && msg.obj != null) {
				prizeInfo = (DolePrizeInfo) msg.obj;
				int count = prizeInfo.getCount();
				prizeCountView.setText(count + "");
				// Only a positive count shows the prize section; a failed reply leaves its
				// visibility unchanged.
				findViewById(R.id.rl_dole).setVisibility((count > 0) ? View.VISIBLE : View.GONE);
				findViewById(R.id.v_dole).setVisibility((count > 0) ? View.VISIBLE : View.GONE);
			} 
			break;
		case userInfoWhat:
			if (msg.arg1 == 1001 && msg.obj != null) {
				// Copies chosen fields onto the existing user object instead of replacing it, so
				// fields not listed here, such as the user ID, are kept.
				UserInfo uInfo = (UserInfo) msg.obj;
				UserManager.getInstance().getUser().setCoupon(uInfo.getCoupon());
				UserManager.getInstance().getUser().setCoins(uInfo.getCoins());
				UserManager.getInstance().getUser().setMoney(uInfo.getMoney());
				UserManager.getInstance().getUser().setSecurity(uInfo.getSecurity());
				UserManager.getInstance().getUser().setTechnicalFee(uInfo.getTechnicalFee());
				UserManager.getInstance().getUser().setCost(uInfo.getCost());
				UserManager.getInstance().getUser().setWholesale(uInfo.getWholesale());
				UserManager.getInstance().getUser().setIsAgent(uInfo.getIsAgent());
				UserManager.getInstance().getUser().setIsOper(uInfo.getIsOper());
				UserManager.getInstance().getUser().setIsActive(uInfo.getIsActive());
				UserManager.getInstance().getUser().setIsPar(uInfo.getIsPar());
				UserManager.getInstance().getUser().setIsLeader(uInfo.getIsLeader());
				refreshMoneyViews();
			} 
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 19 reloads the shop; ShopSettingActivity is started below with request code
		// 10.
		if (resultCode == 19) {
			loadShop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_coupons:
			Intent couponsIntent = new Intent(this, CouponsRechargeActivity.class);
			startActivity(couponsIntent);
			break;
		case R.id.ll_hk:
			intent = new Intent(this, MoneyRelatedActivity.class);
			intent.putExtra("RELATED_TYPE", 15);
			// Each balance row passes its own RELATED_TYPE and the text currently shown, so the
			// next screen gets the value this page last displayed.
			intent.putExtra("PUT_MONEY_COUNT", supplierView.getText());
			startActivity(intent);
			// Marks the balances for a redraw on the next onResume.
			needRefresh = true;
			break;
		case R.id.ll_wx_code:
			Intent wxCodeIntent = new Intent(this, WxCodeActivity.class);
			startActivity(wxCodeIntent);
			break;
		case R.id.ll_goods_sales_list:
			Intent salesIntent = new Intent(this, SalesPagesActivity.class);
			startActivity(salesIntent);
			break;
		case R.id.ll_shop_xfq:
			intent = new Intent(this, MoneyRelatedActivity.class);
			intent.putExtra("PUT_MONEY_COUNT", xfqView.getText());
			intent.putExtra("RELATED_TYPE", 11);
			startActivity(intent);
			break;
		case R.id.ll_shop_ddb:
			intent = new Intent(this, MoneyRelatedActivity.class);
			intent.putExtra("RELATED_TYPE", 12);
			intent.putExtra("PUT_MONEY_COUNT", ddbView.getText());
			startActivity(intent);
			break;
		case R.id.ll_shop_yj:
			intent = new Intent(this, MoneyRelatedActivity.class);
			intent.putExtra("RELATED_TYPE", 14);
			intent.putExtra("PUT_MONEY_COUNT", yjView.getText());
			startActivity(intent);
			needRefresh = true;
			break;
		case R.id.ll_shop_pfj:
			intent = new Intent(this, MoneyRelatedActivity.class);
			intent.putExtra("PUT_MONEY_COUNT", pfjView.getText());
			intent.putExtra("RELATED_TYPE", 7);
			startActivity(intent);
			break;
		case R.id.img_shop_head:
			break;
		case R.id.bt_go_code:
			Intent codeIntent = new Intent(this, WxCodeActivity.class);
			startActivity(codeIntent);
			break;
		case R.id.ll_luck_prize:
			GoodsNavigator.openWebLink(this, UrlBuilder.luckPrizeUrl(UserManager.getInstance().getUser().getUserID()));
			break;
		case R.id.ll_erweima:
			// The first click loads the QR code behind a loading dialog; later clicks reshow the
			// existing popup.
			if (qrPopup == null) {
				HttpUtils.showLoading(this);
				loadShopQrcode();
			} else {
				qrPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.bt_go_dole:
			Intent doleIntent = new Intent(this, DolePrizeListActivity.class);
			startActivity(doleIntent);
			break;
		case R.id.ll_goods_manager:
			startActivity(new Intent(this, ShopGoodsManagerActivity.class));
			break;
		case R.id.ll_my_kehu:
			Intent clientIntent = new Intent(this, FriendActivity.class);
			startActivity(clientIntent);
			break;
		case R.id.bt_manager:
			// Returns early until a shop reply has set shopInfo.
			if (shopInfo == null) {
				return;
			}
			intent = new Intent(this, ShopSettingActivity.class);
			intent.putExtra("PUT_SHOPINFO", shopInfo);
			startActivityForResult(intent, 10);
			break;
		case R.id.ll_money_summary:
			startActivity(new Intent(this, DealCodeActivity.class));
			break;
		case R.id.ll_tenyear:
			Intent webIntent = new Intent(this, TenyearActivity.class);
			startActivity(webIntent);
			break;
		case R.id.ll_yunyingzhongxin:
			GoodsNavigator.openWebLink(this, UrlBuilder.operationCenterUrl(UserManager.getInstance().getUser().getUserID()));
			break;
		case R.id.ll_dailizhangdan:
			GoodsNavigator.openWebLink(this, UrlBuilder.agentBillUrl(UserManager.getInstance().getUser().getUserID()));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		initViews();
	}

	boolean needRefresh = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the prize count is fetched again whenever the user comes back.
		loadGiftBase();
		// Redraws from the cached user only; no new user-info request is made.
		if (needRefresh) {
			refreshMoneyViews();
			needRefresh = false;
		}
	}

}
