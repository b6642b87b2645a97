/*
 * Shows one goods item and lets the user buy it in one of two modes, chosen once in beforeViews
 * from UserManager. Lucky mode shows an issue round with progress, a participant list and the
 * user's own numbers; plain mode shows price and description. Loading runs as a chain of requests
 * whose replies all come back to handleMessage as Messages keyed by request code. beforeViews asks
 * for the detail; the detail reply stores goodsDetail and luckyId, starts the participant list and
 * the user's order, then asks for SKUs. The SKU reply fills the header and builds the purchase
 * popup, and clicks do nothing until the detail reply has arrived.
 */
package com.zallaren.goods;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.status.UrlBuilder;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.zallaren.base.BaseListActivity;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.AdInfo;
import com.zallaren.entity.GoodsBase;
import com.zallaren.entity.GoodsDetailInfo;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.entity.OrderInfo;
import com.zallaren.entity.ShareInfo;
import com.zallaren.entity.UserOrderInLucky;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.shopping.ShoppingCartActivity;
import com.zallaren.utils.CartManager;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.JsonUtils;
import com.zallaren.utils.ShareUtil;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.AdvertView;
import com.zallaren.view.popup.GoodsDetailsPopup;
import com.zallaren.view.popup.OrderListPopup;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsActivity extends BaseListActivity<GoodsDetailsInfo> implements android.view.View.OnClickListener {
    /**
     * Stays null until an order reply succeeds. onResume keeps requesting while it is null, so a
     * failed order request is tried again on the next resume.
     */
    UserOrderInLucky myOrder;
    private AdvertView advertView;
    private View headView;
    private TextView getNumberText;
    GoodsDetailInfo goodsDetail;
    /**
     * Built only in fillDetail, which runs after both the detail and SKU replies. If the SKU
     * request fails it stays null and the purchase button does nothing.
     */
    private GoodsDetailsPopup purchasePopup;
    /**
     * Created only in lucky mode by initLuckyHeader; the order reply in handleMessage passes the
     * user's orders to it.
     */
    OrderListPopup myOrderAdapter;
    private List<GoodsSKU> skuList;
    /**
     * Set only by initLuckyHeader, so these are null in plain mode; this is why fillDetail
     * branches on inLuckyMode before touching them.
     */
    private TextView summaryText, issueText, totalCountText, remainCountText,
            totalMoneyText, benefitText;//进行中商品详情
    private ProgressBar progressBar; //进行中商品详情
    private LinearLayout videoLayout;//播放视频布局
    private View imageDetailsLayout, pastLayout, showListLayout;
    private InvolvementAdapter involvementAdapter;
    /**
     * These serve as case labels in handleMessage, which works because they are final with
     * constant initializers; they must stay distinct from one another.
     */
    private final int skuRequestCode = 13, detailRequestCode = 14;
    private final int orderRequestCode = 15;
    /**
     * The same list instance is passed to AdvertView in initAdvert and is filled later in
     * fillDetail, before setAdInfos is called.
     */
    private ArrayList<AdInfo> adverts = new ArrayList<>();
    /**
     * -1 means not known yet. goodsId comes from the intent; luckyId is taken from the first
     * successful detail reply and is not changed after that.
     */
    private int goodsId = -1, luckyId = -1;
    /**
     * Read once in beforeViews; it selects the header, the set of text fields, and whether list
     * and order requests are sent.
     */
    private boolean inLuckyMode = false;
    /**
     * Plain-mode counterparts of the lucky fields; they are set only by initNoLuckHeader and are
     * null in lucky mode.
     */
    private TextView noLuckSummaryText, noLuckMoneyText, noLuckBenefitText,
            noLuckDetailText;
    private View noLuckHeader;

    @Override
    protected void beforeViews() {
        super.beforeViews();
        inLuckyMode = UserManager.getInstance().isLuckType();
        showMessage = false;
        TopBarHelper.setTitle(this, "商品详情");
        TopBarHelper.setRightImageButton(this,
                R.drawable.ic_goodsdetail_share, new ShowSkuDialogClickListener(
                        this));
        // advertView must exist before getHeaderViews is called, because that method dereferences
        // it.
        initAdvert();
        if (inLuckyMode) {

            initLuckyHeader();
            if (UserManager.getInstance().isLoggedIn()) {
                getNumberText.setText("点击查看你的伙拼号码!");
            } else {
                getNumberText.setText("点击登录  查看你的伙拼号码");
                getNumberText
                        .setOnClickListener(new GoodsDetailsLoginClickListener(this));
            }
        } else {
            // bt_send_luck adds the lucky round to the cart, so it is hidden in plain mode.
            this.findViewById(R.id.bt_send_luck).setVisibility(View.GONE);
            initNoLuckHeader();
        }
        // createAdapter returns this field, so the adapter has to be built here, before the base
        // class asks for it.
        involvementAdapter = new InvolvementAdapter(items);
        // If the extra is missing, goodsId stays -1, loadGoodsDetail sends nothing, and every
        // click is then ignored because goodsDetail is never set.
        goodsId = this.getIntent().getIntExtra("PUT_GOODSDETAIL", -1);
        CommonUtils.setClickListenersForActivity(this, this, new int[]{
                R.id.bt_service, R.id.bt_getcart, R.id.bt_goodsdetails_purchase,
                R.id.bt_send_luck});
        loadGoodsDetail();
    }

    /**
     * Only runs once a lucky id is known, in lucky mode and with a logged-in user, because
     * getUser() is read to build the request.
     */
    private void loadMyOrder() {
        if (luckyId != -1 && inLuckyMode && UserManager.getInstance().isLoggedIn()) {
            GoodsRequests.getUserOrderInLucky("api/Order/GetByUserAndLucky?userId=" + UserManager.getInstance().getUser().getUserID() + "&luckyId=" + luckyId,
                    handler, orderRequestCode, toString());
        }
    }

    private void loadGoodsDetail() {
        if (goodsId != -1) {
            GoodsRequests
                    .getGoodsDetail("api/Goods/GetById?goodsId=" + goodsId+"&userId="+getUserId(), handler,
                            detailRequestCode, toString());
        }
    }

    /**
     * Called only from the detail reply, so skuList always arrives after goodsDetail has been set.
     */
    private void loadGoodsSku() {
        GoodsRequests.getGoodsSku(
                "api/Goods/GetByGoodsSKU?goodsId=" + goodsId+"&userId="+getUserId(),
                handler, skuRequestCode, toString());
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Returns the adapter built in beforeViews; it would be null if this were called before
        // beforeViews.
        return involvementAdapter;
    }

    /**
     * The ids wired to onClick below include bt_end_send_details, tv_get_number and vedioLayout,
     * which have no case there and fall to the default branch. tv_get_number's listener is
     * replaced later in beforeViews, in onResume, or by the order reply.
     */
    private void initLuckyHeader() {
        myOrderAdapter = new OrderListPopup(this);
        findViewById(R.id.ll1).setVisibility(View.VISIBLE);
        findViewById(R.id.ll2).setVisibility(View.GONE);
        headView = LayoutInflater.from(this).inflate(
                R.layout.head_goodsdetails, null, false);
        summaryText = (TextView) headView
                .findViewById(R.id.tv_goods_summary);
        issueText = (TextView) headView
                .findViewById(R.id.tv_goods_qihao);
        getNumberText = (TextView) headView
                .findViewById(R.id.tv_get_number);
        totalCountText = (TextView) headView
                .findViewById(R.id.tv_goods_allcount);
        remainCountText = (TextView) headView
                .findViewById(R.id.tv_goods_scount);
        totalMoneyText = (TextView) headView
                .findViewById(R.id.tv_goods_allmoney);
        benefitText = (TextView) headView
                .findViewById(R.id.tv_goods_benefit);
        progressBar = (ProgressBar) headView
                .findViewById(R.id.pb_progressbar);
        videoLayout = (LinearLayout) headView
                .findViewById(R.id.vedioLayout);
        imageDetailsLayout = headView
                .findViewById(R.id.ll_img_details);
        pastLayout = headView.findViewById(R.id.ll_past);
        showListLayout = headView
                .findViewById(R.id.ll_showlist_share);
        CommonUtils.setClickListenersById(headView, this,
                new int[]{R.id.bt_send_details, R.id.bt_end_send_details,
                        R.id.tv_get_number, R.id.ll_img_details, R.id.ll_past,
                        R.id.ll_showlist_share, R.id.vedioLayout});
    }

    private void initNoLuckHeader() {
        noLuckHeader = View.inflate(this, R.layout.header_goodsdeatils_no_luck,
                null);
        noLuckSummaryText = (TextView) noLuckHeader
                .findViewById(R.id.tv_goods_summary_no_luck);
        noLuckMoneyText = (TextView) noLuckHeader
                .findViewById(R.id.tv_goods_allmoney_no_luck);
        noLuckBenefitText = (TextView) noLuckHeader
                .findViewById(R.id.tv_goods_benefit_no_luck);
        noLuckDetailText = (TextView) noLuckHeader
                .findViewById(R.id.tv_goods_summary_details_no_luck);
        CommonUtils.setClickListenersById(noLuckHeader, this,
                new int[]{R.id.ll_img_details_no_luck,
                        R.id.ll_showlist_share_no_luck});
    }

    /**
     * Runs from the SKU reply. It needs both goodsDetail and skuList, and does nothing while
     * goodsDetail is null.
     */
    private void fillDetail() {
        if (goodsDetail != null) {
            // Each goods image link becomes an AdInfo body and is appended to the shared adverts
            // list, which is then handed to advertView again.
            for (int i = 0; i < goodsDetail.getGoodsImage().size(); i++) {
                AdInfo adInfo = new AdInfo();
                adInfo.setAD_Body(goodsDetail.getGoodsImage().get(i).getLink());
                adverts.add(adInfo);
            }
            advertView.setAdInfos(adverts);
            GoodsBase goods = goodsDetail.getGoods();
            GoodsDetailsInfo lucky = goodsDetail.getLucky();
            if (inLuckyMode) {
                summaryText.setText(goods.getTitle());
                issueText.setText("期号:  " + lucky.getNumber());
                totalCountText.setText("总需：" + lucky.getCount() + "人次");
                // Shows the remaining count as total minus taken. For example, count 100 and
                // nowCount 37 shows "63", and the progress bar shows 37 of a maximum of 100.
                remainCountText.setText(""
                        + (lucky.getCount() - lucky.getNowCount()));
                totalMoneyText.setText("¥" + goods.getPrice());
                benefitText.setText("¥" + goods.getScore());
                progressBar.setMax(lucky.getCount());
                progressBar.setProgress(lucky.getNowCount());
            } else {
                noLuckSummaryText.setText(goods.getName());
                noLuckMoneyText.setText("" + goods.getPrice());
                noLuckBenefitText.setText("使用消费券最多可优惠" + goods.getScore()
                        + "元");
                noLuckDetailText.setText(goods.getExplan());
            }
            // The popup is bound to the goods and the fetched SKU list, and AddToCartListener
            // receives its callback.
            purchasePopup = new GoodsDetailsPopup(this);
            purchasePopup.bindGoods(goods, skuList);
            purchasePopup.setCallback(new AddToCartListener(this));
        }
    }

    @Override
    public void onClick(View view) {
        // Returning here means every case below can read goodsDetail without its own null check.
        // It also means luckyId has already been set from the same reply.
        if (goodsDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_service:
                GoodsNavigator.openWebLink(this, UrlBuilder.serviceUrl());
                break;
            case R.id.ll_img_details:
                //点击图文详情
                GoodsNavigator.openWebLink(this, UrlBuilder.goodsDetailUrl(goodsId));
                break;
            case R.id.ll_img_details_no_luck:
                //点击图文详情
                GoodsNavigator.openWebLink(this, UrlBuilder.goodsDetailUrl(goodsId));
                break;
            case R.id.ll_past:
                //点击往期回顾
                GoodsNavigator.openWebLink(this, UrlBuilder.goodsHistoryUrl(goodsId));
                break;
            case R.id.bt_getcart:
                //点击购物车
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent loginIntent = new Intent(this,
                            LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent intent = new Intent(this,
                            ShoppingCartActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_goodsdetails_purchase:
                //点击购买
                if (purchasePopup != null) {
                    purchasePopup.showAtLocation(getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.bt_send_details:
                //点击期号详情
                GoodsNavigator.openWebLink(this, UrlBuilder.goodsResultUrl(luckyId));
                break;
            case R.id.ll_showlist_share:
                //点击晒单分享
                Intent showListIntent = new Intent(this,
                        GoodsShowListActivity.class);
                showListIntent.putExtra("PUT_GOODSSHOWLIST_ID", goodsDetail.getGoods().getGoodsID());
                startActivity(showListIntent);
                break;
            case R.id.ll_showlist_share_no_luck:
                //点击晒单分享
                Intent showListIntentNoluck = new Intent(this,
                        GoodsShowListActivity.class);
                showListIntentNoluck.putExtra("PUT_GOODSSHOWLIST_ID", goodsDetail.getGoods().getGoodsID());
                startActivity(showListIntentNoluck);
                break;
            case R.id.bt_send_luck:
                //点击添加购物车
                if (goodsDetail != null) {
                    if (!UserManager.getInstance().isLoggedIn()) {
                        Intent loginIntent = new Intent(this,
                                LoginActivity.class);
                        startActivity(loginIntent);
                        return;
                    }
                    // Serialising the lucky object to JSON and parsing it back gives a separate
                    // GoodsDetailsInfo, so the setters below leave goodsDetail's own lucky object
                    // unchanged.
                    GoodsDetailsInfo cartItem = JsonUtils.decodeJson(
                            JSON.toJSONString(goodsDetail.getLucky()),
                            GoodsDetailsInfo.class);
                    GoodsBase goods = goodsDetail.getGoods();
                    // Overlays the goods fields on the lucky copy before it is added to
                    // CartManager.
                    cartItem.setGoodsID(goods.getGoodsID());
                    cartItem.setName(goods.getTitle());
                    cartItem.setImage(goods.getImage());
                    cartItem.setPrice(goods.getPrice());
                    cartItem.setUnit(goods.getUnit());
                    CartManager.getInstance().addLucky(cartItem);
                    Intent intent = new Intent(this,
                            ShoppingCartActivity.class);
                    intent.putExtra(ShoppingCartActivity.PUT_INDEX_EXTRA, 0);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Its rows are the participation records that fetchData loads into the base class's items
     * list.
     */
    private class InvolvementAdapter extends ListBaseAdapter<GoodsDetailsInfo> {

        public InvolvementAdapter(List<GoodsDetailsInfo> list) {
            super(list);
        }

        @Override
        public BaseViewHolder<GoodsDetailsInfo> getHolder() {
            return new InvolvementHolder();
        }

    }

    /**
     * The text views are looked up once in createView and reused by every refreshView call.
     */
    private class InvolvementHolder extends BaseViewHolder<GoodsDetailsInfo> {
        TextView idText, countText, nameText, timeText;

        @Override
        public View createView() {
            View view = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.item_goods_involvement, null, false);
            nameText = (TextView) view.findViewById(R.id.tv_send_name);
            countText = (TextView) view.findViewById(R.id.tv_send_count);
            idText = (TextView) view.findViewById(R.id.tv_send_id);
            timeText = (TextView) view.findViewById(R.id.tv_send_time);
            return view;
        }

        @Override
        public void refreshView() {
            GoodsDetailsInfo cartItem = getData();
            nameText.setText(cartItem.getNick());
            idText.setText("ID:" + cartItem.getUserID());
            countText.setText("" + cartItem.getCount());
            timeText.setText(cartItem.getCreateAt());
        }

    }


    @Override
    protected void fetchData(int what) {
        // No request is sent until the detail reply has set luckyId, and none is sent in plain
        // mode. page comes from the base class and msg.what is passed through as the reply code.
        if (luckyId != -1 && inLuckyMode) {
            GoodsRequests.getGoodsDetailsInfo("api/Lucky/GetByLuckyRecord?luckyId="
                            + luckyId + "&pageIndex=" + page, handler, what,
                    this.toString());
        }
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected View[] getHeaderViews() {
        // The advert view always comes first, followed by the header for the current mode.
        return inLuckyMode ? new View[]{advertView.getRootView(), headView}
                : new View[]{advertView.getRootView(), noLuckHeader};
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goodsdetails;
    }

    private void initAdvert() {
        EmptyAdvertListener emptyAdvertListener = new EmptyAdvertListener(this);
        // AdvertView shares the adverts list, which is still empty at this point; fillDetail fills
        // it later.
        advertView = new AdvertView(adverts, emptyAdvertListener, 100, this);
    }

    /**
     * Requires login, and does nothing until the detail has loaded. The share link embeds the
     * goods id and the current user's id as uid, and the same link is used for both titleUrl and
     * url.
     */
    final void share() {
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (goodsDetail != null) {
            ShareInfo shareInfo = new ShareInfo();
            String title = goodsDetail.getGoods().getTitle();// 标题
            String titleUrl = "http://www.shop.example/item/"
                    + goodsDetail.getGoods().getGoodsID() + ".html?uid="
                    + UserManager.getInstance().getUser().getUserID();// 标题链接
            String text = goodsDetail.getGoods().getExplan();// 分享内容
            String imagePath = goodsDetail.getGoods().getImage();
            String url = titleUrl;
            String site = getResources().getString(R.string.app_name);
            String siteUrl = "http://www.shop.example/";
            shareInfo.setTitle(title);
            shareInfo.setTitleUrl(titleUrl);
            shareInfo.setContent(text);
            shareInfo.setImgUrl(imagePath);
            shareInfo.setUrl(url);
            shareInfo.setSite(site);
            shareInfo.setSiteUrl(siteUrl);
            ShareUtil.share(this, shareInfo);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the share SDK and the advert auto-scroll before the base activity is torn down.
        ShareSDK.stopSDK(this);
        if (null != advertView) {
            advertView.stopAutoScroll();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a user who returns from login, and retries after a failed order request. If
        // luckyId is still -1, loadMyOrder sends nothing, and the detail reply requests the order
        // once luckyId is known.
        if (UserManager.getInstance().isLoggedIn() && inLuckyMode && myOrder == null) {
            getNumberText.setOnClickListener(new GoodsDetailsEmptyClickListener(this));
            getNumberText.setText("点击查看你的伙拼号码!");
            loadMyOrder();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String msgStr;
        switch (msg.what) {
            case detailRequestCode:
                // A reply counts as success only when arg1 is 1001 and obj is non-null; otherwise
                // obj is read as an error string, with a default text used when it is null.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    goodsDetail = (GoodsDetailInfo) msg.obj;
                    // Only the first detail reply starts the participant list and the order
                    // request; later replies only ask for the SKUs again.
                    if (luckyId == -1) {
                        luckyId = goodsDetail.getLucky().getLuckID();
                        fetchData(0);
                        loadMyOrder();
                    }
                    loadGoodsSku();
                } else {
                    HttpUtils.showNoDataState(this);
                    msgStr = (String) msg.obj;
                    ToastUtil.show(msgStr == null ? "获取商品详情失败" : msgStr);
                }
                break;
            case skuRequestCode:
                // The loading state is hidden whether or not the SKU request succeeded.
                HttpUtils.hideLoadState(this);
                if (msg.arg1 == 1001 && msg.obj != null) {
                    skuList = (List<GoodsSKU>) msg.obj;
                    fillDetail();
                } else {
                    msgStr = (String) msg.obj;
                    ToastUtil.show(msgStr == null ? "获取商品规格失败！" : msgStr);
                }
                break;
            case orderRequestCode:
                if (msg.arg1 == 1001 && msg.obj != null) {
                    myOrder = (UserOrderInLucky) msg.obj;
                    // An empty order list leaves the current listener on getNumberText and only
                    // changes its text.
                    if (myOrder.getOrder().size() == 0) {
                        getNumberText.setText("您还没有参与此次伙拼!");
                    } else {
                        for (OrderInfo info : myOrder.getOrder()) {
                            if (!StringUtils.isEmpty(info.getCode())) {
                                // Splits each comma-separated code string into Codes; for example,
                                // "10000012,10000034" becomes two entries.
                                info.Codes = info.getCode().split(",");
                            }
                        }
                        getNumberText
                                .setOnClickListener(new ShowPopupClickListener(this));
                    }
                    myOrderAdapter.setOrders(myOrder.getOrder());
                } else {
                    msgStr = (String) msg.obj;
                    ToastUtil.show(msgStr == null ? "获取我的伙拼号码失败" : msgStr);
                }
                break;
        }
        // The three request codes above manage the loading state themselves, so this check runs
        // only for participant-list replies and hides the loading state when the list is still
        // empty.
        if (items.size() == 0 && msg.what != skuRequestCode
                && msg.what != orderRequestCode && msg.what != detailRequestCode) {
            HttpUtils.hideLoadState(this);
        }

    }
}
