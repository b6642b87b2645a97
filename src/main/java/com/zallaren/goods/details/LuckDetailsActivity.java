/*
 * Shows a goods item that may belong to a 伙拼 round. loadData sends the detail request answered as
 * what=12, and handleMessage stores the reply in luckInfo before calling bindGoodsDetails and then
 * setupFootButtons. bindGoodsDetails fills the views, sets typeId and requests the show list
 * (shareRequestCode), whose first three entries go to the bottom panel. Tapping tv_get_number
 * fetches the user's orders for the round once (orderRequestCode) and shows their codes in a
 * popup. BuyListener and NextPeriodListener read luckInfo and goodsInfo directly, so they rely on
 * the detail response having arrived.
 */
package com.zallaren.goods.details;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zallaren.base.BaseGoodsDetailsActivity;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.AdInfo;
import com.zallaren.entity.FootBtInfo;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.LuckDetailsInfo;
import com.zallaren.entity.OptimizationInfo;
import com.zallaren.entity.OrderInfo;
import com.zallaren.entity.ShareInfo;
import com.zallaren.entity.UserOrderInLucky;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.goods.GoodsShowListActivity;
import com.zallaren.m.R;
import com.zallaren.m_discovery.show.ShowListApi;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.sliding_menu.FootBar;
import app.status.UrlBuilder;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ShareUtil;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.view.popup.OrderListPopup;

import java.util.ArrayList;
import java.util.List;

public class LuckDetailsActivity extends BaseGoodsDetailsActivity<LuckDetailsInfo> implements View.OnClickListener {
    /**
     * Package-visible so the foot button listeners can read it; null until a what=12 reply with
     * arg1 1001 and a payload arrives.
     */
    LuckDetailsInfo luckInfo;
    /**
     * Round panel: bound in bindGoodsDetails, holds getNumberText, and owns the countdown that
     * onDestroy stops and whose finish callback is set in initData.
     */
    private LuckDetailsView actionPanel;
    /**
     * Bottom panel that receives the goods details, the 伙拼 entry through showPartake, and the
     * trimmed show list.
     */
    private GoodsBottomBarView sharePanel;
    /**
     * All three request codes share one handleMessage switch, so they must stay distinct; being
     * constant fields, duplicates would not compile as case labels.
     */
    private final int shareRequestCode = 200;
    private final int orderRequestCode = 15;
    private OrderListPopup orderCodePopup;
    /**
     * Cached after the first successful order lookup and never cleared.
     */
    private UserOrderInLucky userOrders;
    private GoodsSummaryHolder goodsViews;
    /**
     * Reused for each navigation; nothing reads it back between clicks.
     */
    private Intent intent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches result code 13 from any request and opens the member screen for the loaded
        // round; without a loaded round it does nothing.
        if (resultCode == 13) {
            if (luckInfo != null && luckInfo.getGoodsAndLucky() != null) {
                intent = new Intent(this, HpingMemberActivity.class);
                intent.putExtra("PUT_HUO_PINID", luckInfo.getGoodsAndLucky().getLuckID());
                startActivity(intent);
            }


        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_number:
                // The first tap loads the orders and the popup is shown from handleMessage; later
                // taps just re-show the cached popup without contacting the server.
                if (userOrders == null) {
                    loadUserOrders();
                } else {
                    orderCodePopup.showAtLocation(getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
                break;

            case R.id.ll_showlist_share:
                intent = new Intent(this, GoodsShowListActivity.class);
                intent.putExtra("PUT_GOODSSHOWLIST_ID", goodsId);
                startActivity(intent);
                break;
            case R.id.ll_goods_details:
                break;
            case R.id.ll_partake:
                // Needs a loaded round record; before the first reply, or for plain goods, the tap
                // does nothing.
                if (luckInfo != null && luckInfo.getGoodsAndLucky() != null) {
                    intent = new Intent(this, HpingMemberActivity.class);
                    intent.putExtra("PUT_HUO_PINID", luckInfo.getGoodsAndLucky().getLuckID());
                    startActivity(intent);
                }
                break;
            case R.id.ll_past:
                GoodsNavigator.openWebLink(this, UrlBuilder.goodsHistoryUrl(goodsId));
                break;
            case R.id.bt_end_send_details:
                // Both result buttons open the same page keyed by typeId, which bindGoodsDetails
                // sets from the goods record's LuckID.
                GoodsNavigator.openWebLink(this, UrlBuilder.goodsResultUrl(typeId));
                break;
            case R.id.bt_send_details:
                GoodsNavigator.openWebLink(this, UrlBuilder.goodsResultUrl(typeId));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends actionPanel's countdown together with the activity.
        actionPanel.stopCountdown();
    }

    /**
     * Guests go to login instead; a logged-in user gets a loading dialog, dismissed under
     * orderRequestCode in handleMessage, and a request for their orders in round typeId.
     */
    private void loadUserOrders() {
        if (UserManager.getInstance().isLoggedIn()) {
            HttpUtils.showLoading(this);
            GoodsRequests.getUserOrderInLucky(
                    "api/Order/GetByUserAndLucky?userId="
                            + UserManager.getInstance().getUser().getUserID() + "&luckyId="
                            + typeId, handler,
                    orderRequestCode, this.toString());
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Returns early, leaving the views empty, when luckInfo is null or no goods record is
     * available. The round record (getGoodsAndLucky) is preferred over plain goods, and which one
     * is present decides whether the round panel is shown.
     */
    private void bindGoodsDetails() {
        if (luckInfo == null) {
            return;
        }
        if (luckInfo.getGoodsImage() != null) {
            // Each gallery image becomes an AdInfo whose body is the image link; the entries are
            // appended to adList, which is then handed to advertView.
            for (int i = 0; i < luckInfo.getGoodsImage().size(); i++) {
                AdInfo adInfo = new AdInfo();
                adInfo.setAD_Body(luckInfo.getGoodsImage().get(i)
                        .getLink());
                adList.add(adInfo);
            }
            advertView.setAdInfos(adList);
        }

        if (luckInfo.getGoodsAndLucky() != null)
            goodsInfo = luckInfo.getGoodsAndLucky();
        else if (luckInfo.getGoods() != null)
            goodsInfo = luckInfo.getGoods();

        // If goodsInfo is still null here, the method stops and setupFootButtons later shows only
        // the 已售罄 button.
        GoodsDetailsInfo goodsInfo = this.goodsInfo;
        if (goodsInfo == null) {
            return;
        }
        // typeId becomes the round ID used by loadUserOrders and by the two result links.
        typeId = goodsInfo.getLuckID();

        // Only a round record binds the countdown panel and shows the 伙拼 entry; plain goods hide
        // the panel entirely.
        if (luckInfo.getGoodsAndLucky() != null) {
            actionPanel.bind(goodsInfo);
            sharePanel.showPartake();
        } else {
            actionPanel.getRootView().setVisibility(View.GONE);
        }
        // With a video, the video area gets LuckVideoToggleListener and voiceButton gets
        // LuckVolumeToggleListener; without one, both containers are hidden.
        if (!TextUtils.isEmpty(goodsInfo.getVideo())) {
            mediaContainer.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setOnClickListener(new LuckVideoToggleListener(this));
            voiceButton.setOnClickListener(new LuckVolumeToggleListener(this));
        } else {
            videoLayout.setVisibility(View.GONE);
            mediaContainer.setVisibility(View.GONE);
        }

        // priceText and typeText are written again further down, and the rounded price set later
        // is what stays on screen.
        goodsViews.priceText.setText("" + goodsInfo.getPrice());
        goodsViews.costText.setText("¥" + goodsInfo.getMarket());
        goodsViews.typeText.setText(goodsInfo.getPriceTitle() + ":");
        goodsViews.titleText.setText(goodsInfo.getName());
        goodsViews.summaryText.setText(goodsInfo.getExplan());
        goodsViews.xfqMoneyText.setText("" + goodsInfo.getScore());

        // A market price of 0 hides the cost text but keeps its space (INVISIBLE rather than
        // GONE).
        goodsViews.costText.setVisibility(goodsInfo.getMarket() == 0 ? View.INVISIBLE : View.VISIBLE);
        goodsViews.saleCountText.setText("销量：" + goodsInfo.getGoodsCount());
        // Sales counts under 10 are hidden, e.g. 9 is invisible and 10 is shown.
        goodsViews.saleCountText.setVisibility(goodsInfo.getGoodsCount() < 10 ?
                View.INVISIBLE : View.VISIBLE);

        // An empty explanation removes both the summary text and its divider.
        if (StringUtils.isEmpty(goodsInfo.getExplan())) {
            goodsViews.summaryText.setVisibility(View.GONE);
            goodsViews.summaryDivider.setVisibility(View.GONE);
        }

        goodsViews.typeText.setText(goodsInfo.getPriceTitle() + ":");
        goodsViews.scoreLayout.setVisibility(View.GONE);
        // Concatenating a double always prints a decimal part, so a rounded 12 shows as 12.0.
        double price = CommonUtils.roundToOneDecimal(goodsInfo.getPrice());
        goodsViews.priceText.setText(price + "");

        if (goodsInfo.getVipPrice() > 0) {
            goodsViews.vipLayout.setVisibility(View.GONE);
            goodsViews.vipPriceText.setText(goodsInfo.getVipPrice() + "");
            goodsViews.vipCostText.setText(goodsInfo.getPrice() + "");
        } else {
            goodsViews.vipLayout.setVisibility(View.GONE);
        }
        // Passes the detail link built from goodsId to the bottom panel, then starts the show-list
        // request answered under shareRequestCode.
        sharePanel.bindDetails(this, goodsInfo, UrlBuilder.goodsDetailUrl(goodsId));

        // 加载晒单信息
        requestGoodsSku();
    }

    @Override
    public void loadData() {
        // With goodsId -1 no request is sent and no what=12 reply will ever bind the page.
        if (goodsId == -1)
            return;

        HttpUtils.showLoadingState(this);
        // The query carries goodsId, the current typeId and the user ID from getUserId; the reply
        // arrives in handleMessage as what=12 parsed as LuckDetailsInfo.
        NetworkRequests.getRequest("api/Goods/GetLuckyGoods?goodsId=" + goodsId + "&luckId=" + typeId + "&userId=" + getUserId(), handler
                , 12, LuckDetailsInfo.class, this.toString());
    }

    @Override
    protected void initListeners() {
        // Adds the summary, the round panel and the bottom panel in this order; it relies on
        // initData having created all three holders.
        addViews(new View[]{
                goodsViews.getRootView(),
                actionPanel.getRootView(),
                sharePanel.getView()}, true);
        // Routes the seven listed ids to onClick; an id left out here never reaches its switch
        // case.
        CommonUtils.setClickListenersForActivity(this, this,
                new int[]{R.id.tv_get_number, R.id.bt_end_send_details,
                        R.id.bt_send_details, R.id.ll_partake, R.id.ll_past,
                        R.id.ll_showlist_share, R.id.ll_goods_details});
    }

    @Override
    protected void initData() {
        goodsViews = new GoodsSummaryHolder();
        actionPanel = new LuckDetailsView();
        sharePanel = new GoodsBottomBarView();
        orderCodePopup = new OrderListPopup(this);
        // The countdown's finish callback is a LuckDetailsRefreshCallback holding this activity.
        actionPanel.setFinishCallback(new LuckDetailsRefreshCallback(this));
    }

    @Override
    public void initLayout() {
        entityClass = LuckDetailsInfo.class;
    }

    @Override
    protected void share() {
        // Round goods get a custom share with a QR code; anything else falls back to the base
        // class share.
        if (luckInfo != null && luckInfo.getGoodsAndLucky() != null) {
            // Guests are sent to login, as shareGoods does.
            if (!UserManager.getInstance().isLoggedIn()) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            ShareInfo shareInfo = new ShareInfo();

            String titleUrl = "http://w.shop.example/item/" + luckInfo.getGoodsAndLucky().getGoodsID() + ".html?uid=" +
                    UserManager.getInstance().getUser().getUserID();
            // The title shows how many participants are missing, Count minus NowCount, e.g. 10 and
            // 7 give 3, followed by the unit price and the goods name.
            shareInfo.setTitle("【伙拼还缺" + (luckInfo.getGoodsAndLucky().getCount() - luckInfo.getGoodsAndLucky().getNowCount()) + "人】" +
                    "我正在" + luckInfo.getGoodsAndLucky().getUnit() + "元伙拼" + luckInfo.getGoodsAndLucky().getName());
            shareInfo.setTitleUrl(titleUrl);
            shareInfo.setContent(luckInfo.getGoodsAndLucky().getExplan());
            shareInfo.setImgUrl(luckInfo.getGoodsAndLucky().getImage());
            shareInfo.setUrl(titleUrl);
            shareInfo.setSite(getResources().getString(R.string.app_name));
            shareInfo.setSiteUrl(titleUrl);


            // Card data for the QR image reuses the same title, prices, image and link; the link
            // carries the goods ID and the sharing user's ID.
            final OptimizationInfo optimizationInfo = new OptimizationInfo();

            optimizationInfo.setTitle("【伙拼还缺" + (luckInfo.getGoodsAndLucky().getCount() - luckInfo.getGoodsAndLucky().getNowCount()) + "人】" +
                    "我正在" + luckInfo.getGoodsAndLucky().getUnit() + "元伙拼" + luckInfo.getGoodsAndLucky().getName());
            optimizationInfo.setDetail("");
            optimizationInfo.setPrice(luckInfo.getGoodsAndLucky().getPrice());
            optimizationInfo.setMarket(luckInfo.getGoodsAndLucky().getMarket());
            optimizationInfo.setImage(luckInfo.getGoodsAndLucky().getImage());
            optimizationInfo.setWxLink(titleUrl);
            // Hands both descriptions, the link and weakHandler to ShareUtil with code 9.
            ShareUtil.shareWithQrCode(
                    this,
                    shareInfo, titleUrl, weakHandler, optimizationInfo, 9);
        } else {
            super.share();
        }
    }


    /**
     * Always asks for page 1 and sends userId 0 for a guest.
     */
    public void requestGoodsSku() {
        ShowListApi.fetchShowList(
                "api/Share/GetByGoodsId?goodsId=" + goodsId + "&pageIndex=" + 1 +
                        "&userId=" + (UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUser().getUserID() : 0), handler, shareRequestCode, this.toString());
    }


    @Override
    protected void handleMessage(Message msg) {
        // The base class sees every message first; the three request codes are then handled here.
        super.handleMessage(msg);
        switch (msg.what) {
            case 12:
                HttpUtils.hideLoadState(this);
                // Only arg1 1001 with a non-null payload binds the page; any other reply shows obj
                // as a String (or an empty toast) and closes the activity.
                if (msg.arg1 == 1001) {
                    if (msg.obj != null) {
                        luckInfo = (LuckDetailsInfo) msg.obj;
                        bindGoodsDetails();
                        setupFootButtons();
                        return;
                    }
                }
                ToastUtil.show(msg.obj != null ? (String) msg.obj : "");
                finish();
                break;
            case orderRequestCode://获取订单确认码
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 == 1001) {
                    if (msg.obj != null) {
                        userOrders = (UserOrderInLucky) msg.obj;
                        // An empty order list changes the panel hint but still opens the popup.
                        // Otherwise each non-empty code string is split on commas into Codes, e.g.
                        // "101,102" gives two codes.
                        if (userOrders.getOrder().size() == 0) {
                            actionPanel.getNumberText.setText("您还没有参与此次伙拼!");
                        } else {
                            actionPanel.getNumberText.setText("点击获取我的伙拼号码!");
                            for (OrderInfo oi : userOrders.getOrder()) {
                                if (!StringUtils.isEmpty(oi.getCode()))
                                    oi.Codes = oi.getCode().split(",");
                            }
                        }

                        orderCodePopup.setOrders(userOrders.getOrder());
                        orderCodePopup.showAtLocation(getWindow()
                                        .getDecorView(),
                                Gravity.CENTER, 0, 0);
                        return;
                    }
                }
                // On failure userOrders stays null, so the next tap on tv_get_number retries the
                // request.
                ToastUtil.show(msg.obj == null ? "获取我的伙拼号码失败" : (String) msg.obj);
                break;
            case shareRequestCode:
                if (msg.arg1 == 1001) {
                    if (msg.obj != null) {
                        ArrayList tempList = (ArrayList) msg.obj;
                        List showList = new ArrayList();

                        // Keeps at most the first three entries, e.g. five entries are cut to the
                        // first three and two stay as they are.
                        if (tempList.size() > 3) {
                            for (int i = 0; i < 3; i++)
                                showList.add(tempList.get(i));
                        } else {
                            showList.addAll(tempList);
                        }

                        sharePanel.bindShowList(this, showList);
                    }
                }
                break;
        }
    }

    /**
     * Creates the foot bar once, then picks buttons: no goods gives only 已售罄; plain goods give 购买;
     * a round in state 0 gives 购买 and 伙拼; any other state gives only 前往下一期.
     */
    private void setupFootButtons() {
        if (slidingMenu == null)
            slidingMenu = new FootBar(this, false);

        // 如果goodsInfo为null则直接显示已售罄
        if (goodsInfo == null) {
            slidingMenu.addFootButtons(new FootBtInfo[]{
                    new FootBtInfo("已售罄", R.color.gray, new NoopClickListener(this))
            });
        } else {
            FootBtInfo buyInfo = new FootBtInfo("购买", R.color.red, new LuckDetailsClickListener(this));
            FootBtInfo zuInfo = new FootBtInfo("伙拼", R.color.yellow, new BuyListener(this));
            if (luckInfo.getGoodsAndLucky() == null) {
                slidingMenu.addFootButtons(new FootBtInfo[]{buyInfo});
            } else if (luckInfo.getGoodsAndLucky().getLuckyState() == 0) {
                slidingMenu.addFootButtons(new FootBtInfo[]{buyInfo, zuInfo});
            } else {
                FootBtInfo nextPeriondInfo = new FootBtInfo("前往下一期", R.color.yellow, new NextPeriodListener(this));
                slidingMenu.addFootButtons(new FootBtInfo[]{
                        nextPeriondInfo
                });
            }
        }

        // The bar's root is added as a header view on each call, and handleMessage calls this once
        // per successful detail reply.
        addHeaderView(slidingMenu.getRootView());
    }



}
