/*
 * Shows the detail page for a time-limited special-price item. loadData requests the details,
 * handleMessage receives the reply under code 12, and bindGoodsDetails and setupFootButtons then
 * fill the summary, media, countdown and footer. SaleCountDownTimer writes the remaining time into
 * timesText, and saleState drops from 1 to 0 when the timer finishes or the open time is already
 * zero. onBuyClicked refuses to sell once saleState is 0. Spec data is fetched on the first buy
 * tap under code 18 and cached in skuList2, so later taps reopen the same popup. After binding, a
 * show-list request under code 200 fills the bottom bar with at most three entries.
 */
package com.zallaren.goods.details;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zallaren.base.BaseGoodsDetailsActivity;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.AdInfo;
import com.zallaren.entity.EnjoyOnSaleDetailsInfo;
import com.zallaren.entity.FootBtInfo;
import com.zallaren.entity.GoodsImage;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.goods.GoodsShowListActivity;
import com.zallaren.m.R;
import com.zallaren.m_discovery.show.ShowListApi;
import com.zallaren.sliding_menu.FootBar;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.view.popup.GoodsDetailsPopup;

import app.status.UrlBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EnjoyOnSaleDetailsActivity extends BaseGoodsDetailsActivity implements View.OnClickListener {

    /**
     * Set only from a successful code 12 reply; bindGoodsDetails, setupFootButtons and share all
     * read it.
     */
    private EnjoyOnSaleDetailsInfo detailsInfo;

    /**
     * Created on the first successful spec reply and reused afterwards; onBuyClicked relies on it
     * being non-null whenever skuList2 is.
     */
    protected GoodsDetailsPopup skuPopup;
    /**
     * Cancelled in onDestroy so no later tick writes to timesText after the activity is gone.
     */
    private SaleCountDownTimer countDownTimer;
    /**
     * Null until the spec request succeeds; onBuyClicked treats null as the signal to fetch.
     */
    private List<GoodsSKU> skuList2;

    private Intent intent;

    /**
     * These codes are case labels in handleMessage, so they must stay compile-time constants
     * (final with a constant initializer).
     */
    private final int shareRequestCode = 200;//请求商品对应的晒单列表
    private final int skuRequestCode = 18;//获取商品对应的所有规格
    private GoodsSummaryHolder goodsSummary;
    private View enjoyView;
    private TextView timesText;
    private GoodsBottomBarView recommendShareView;
    /**
     * Any value other than 0 allows buying. It becomes 0 when the timer finishes or when the
     * loaded open time is already zero.
     */
    private int saleState = 1;//0结束，1开始（默认开始）

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_showlist_share://点击查看晒单
                intent = new Intent(this, GoodsShowListActivity.class);
                intent.putExtra("PUT_GOODSSHOWLIST_ID", goodsId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only when the details carried special info, so it may still be null
        // here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void initLayout() {
        entityClass = EnjoyOnSaleDetailsInfo.class;
    }

    private void requestSpecialSku() {
        // typeId is sent as specId; bindGoodsDetails overwrites it with the spec id from the
        // loaded details, so taps after loading send that value.
        String url = "api/Goods/GetByGoodsSpecialSKU?goodsId=" +
                goodsId + "&specId=" + typeId + "&userId=" + getUserId();
        // The reply comes back to handleMessage under skuRequestCode.
        GoodsRequests.getGoodsSku(url, handler, skuRequestCode, this.toString());
    }

    private void setupFootButtons() {
        // Reuses an existing footer instead of creating a second one.
        if (slidingMenu == null) {
            slidingMenu = new FootBar(this, false);
        }
        // Picks the footer by stock. A special item with nonzero stock gets a red rush-buy button;
        // otherwise a plain item with nonzero stock gets a red buy button; otherwise a gray
        // sold-out button is shown. For example, special stock 0 and plain stock 5 gives the buy
        // button.
        if (detailsInfo.getGoodsAndSpecial() != null && detailsInfo.getGoodsAndSpecial().getStock() != 0) {
            slidingMenu.addFootButtons(new FootBtInfo[]{
                    new FootBtInfo("马上抢购", R.color.red, new EnjoyActionClickListener(this))

            });
        } else if (detailsInfo.getGoods() != null && detailsInfo.getGoods().getStock() != 0) {
            slidingMenu.addFootButtons(new FootBtInfo[]{
                    new FootBtInfo("购买", R.color.red, new EnjoyBackClickListener(this))
            });
        } else {
            slidingMenu.addFootButtons(new FootBtInfo[]{
                    new FootBtInfo("已售罄", R.color.gray, new EnjoyNoopClickListener(this))
            });
        }

        // The footer's root view is attached through the inherited addHeaderView.
        addHeaderView(slidingMenu.getRootView());
    }

    private void showSkuPopup() {
        if (skuPopup == null) {
            skuPopup = new GoodsDetailsPopup(this);
        }
        // Binds the current goodsInfo and the freshly loaded spec list before the popup is shown.
        skuPopup.bindGoods(goodsInfo, skuList2);
        skuPopup.setButtonText("立即抢购");
        skuPopup.setCallback(new EnjoySkuSelectListener(this));
        skuPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void bindGoodsDetails() {
        // Nothing is bound until a details reply has arrived.
        if (detailsInfo == null) return;
        if (detailsInfo.getGoodsImage() != null) {
            // Each image link is wrapped in an AdInfo and appended to the inherited adList before
            // the banner is refreshed.
            for (int i = 0; i < detailsInfo.getGoodsImage().size(); i++) {
                AdInfo adinfo = new AdInfo();
                adinfo.setAD_Body(((GoodsImage) detailsInfo.getGoodsImage().get(i)).getLink());
                adList.add(adinfo);
            }
            advertView.setAdInfos(adList);
        }
        // Special details take precedence over plain goods, and only this branch shows the
        // discount label.
        if (detailsInfo.getGoodsAndSpecial() != null) {//特价商品
            goodsInfo = detailsInfo.getGoodsAndSpecial();
            goodsSummary.typeText.setText(goodsInfo.getPriceTitle());//价格标志
            goodsSummary.discountText.setVisibility(View.VISIBLE);
            //计算折扣
            double priceAll = goodsInfo.getPrice();
            // A zero market price is replaced by 1 so the division cannot fail; the label then
            // shows ten times the price, for example 5 gives 50.0.
            double marketPr = goodsInfo.getMarket() == 0 ? 1 : goodsInfo.getMarket();
            // Discount in tenths: price 59 over market 99 gives 5.9596..., setScale(1, 4) rounds
            // half-up to 6.0, and the label reads 【6.0折】.
            BigDecimal bigPrice = new BigDecimal(priceAll / marketPr * 10);
            goodsSummary.discountText.setText("【" + bigPrice.setScale(1, 4).doubleValue() + "折】");
        } else if (detailsInfo.getGoods() != null) {//非特价商品
            goodsInfo = detailsInfo.getGoods();
        }

        // Skipped when neither entity supplied a goodsInfo.
        if (goodsInfo != null) {
            goodsSummary.priceText.setText(goodsInfo.getPrice() + "");
            //市场价
            goodsSummary.costText.setText("¥" + goodsInfo.getMarket());
            goodsSummary.titleText.setText(goodsInfo.getName());
            goodsSummary.summaryText.setText(goodsInfo.getExplan());
            goodsSummary.xfqMoneyText.setText(goodsInfo.getScore() + "");
            // INVISIBLE rather than GONE keeps the layout space when there is no market price.
            goodsSummary.costText.setVisibility(goodsInfo.getMarket() == 0 ? View.INVISIBLE : View.VISIBLE);
            goodsSummary.saleCountText.setText("销量：" + goodsInfo.getGoodsCount());
            String videoUrl = goodsInfo.getVideo();
            // With a video URL, the media area is shown and gets its play toggle and volume
            // listeners; otherwise both containers are removed.
            if (!TextUtils.isEmpty(videoUrl)) {
                mediaContainer.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
                videoLayout.setOnClickListener(new EnjoyVideoToggleListener(this));
                voiceButton.setOnClickListener(new EnjoyVolumeListener(this));
            } else {
                videoLayout.setVisibility(View.GONE);
                mediaContainer.setVisibility(View.GONE);//隐藏播放layout
            }
            // Replaces the title set in the special branch with the same text plus a colon.
            goodsSummary.typeText.setText(goodsInfo.getPriceTitle() + ":");
            goodsSummary.scoreLayout.setVisibility(View.GONE);
            double doubleTwoPrice = CommonUtils.roundToOneDecimal(goodsInfo.getPrice());
            // Replaces the raw price written above with the result of
            // CommonUtils.roundToOneDecimal.
            goodsSummary.priceText.setText(doubleTwoPrice + "");
            // Sales are shown only from 10 upward; for example, 9 sales leaves the line invisible
            // but still laid out.
            goodsSummary.saleCountText.setVisibility(goodsInfo.getGoodsCount() >= 10 ? View.VISIBLE : View.INVISIBLE);

            // An empty description removes both the text and its divider.
            if (StringUtils.isEmpty(goodsInfo.getExplan())) {
                goodsSummary.summaryText.setVisibility(View.GONE);
                goodsSummary.summaryDivider.setVisibility(View.GONE);
            }
            // 会员商品
            if (goodsInfo.getVipPrice() > 0) {
                goodsSummary.vipLayout.setVisibility(View.GONE);
                goodsSummary.vipPriceText.setText(goodsInfo.getVipPrice() + "");
                goodsSummary.vipCostText.setText(goodsInfo.getPrice() + "");
            } else {
                goodsSummary.vipLayout.setVisibility(View.GONE);
            }

            // The bottom bar gets the goods and a detail URL from UrlBuilder, then requestGoodsSku
            // sends the show-list request answered under shareRequestCode.
            recommendShareView.bindDetails(this, goodsInfo, UrlBuilder.goodsDetailUrl(goodsId));
            requestGoodsSku();//请求晒单
        }

        if (detailsInfo.getSpecialInfo() != null) {
            // typeId becomes the spec id that later spec requests send.
            typeId = detailsInfo.getSpecialInfo().getSpecID();
            // Counts down from the open time in milliseconds, ticking every 1000 ms.
            countDownTimer = new SaleCountDownTimer(detailsInfo.getSpecialInfo().getOpenMillisecondTime(), 1000);
            // A zero open time means the sale is over. A single manual onTick(0) prints the zero
            // time and saleState goes to 0, and the timer is never started.
            if (detailsInfo.getSpecialInfo().getOpenMillisecondTime() == 0) {//下架
                countDownTimer.onTick(0);
                saleState = 0;
            } else {
                countDownTimer.start();
            }
        } else {//下架
            // Without special info the countdown panel is hidden and saleState keeps its default
            // of 1.
            enjoyView.setVisibility(View.GONE);
        }
    }

    /***
     * 监听抢购按钮
     */
    final void onBuyClicked() {
        // Package-private, so only classes in this package can call it. A finished sale stops here
        // with a toast before any request is sent.
        if (saleState == 0) {
            ToastUtil.show("此特卖商品已结束!");
            return;
        }
        // The first tap shows a loading dialog and fetches specs, and the code 18 reply opens the
        // popup; later taps reopen the cached popup.
        if (skuList2 == null) {//获取数据
            HttpUtils.showLoading(this);
            requestSpecialSku();//获取规格数据
        } else {
            skuPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    //===============================页面数据绑定与请求及其他处理================================
    @Override
    public void loadData() {//请求数据
        // Sends typeId and goodsId as they stand when the page loads; the reply comes back under
        // code 12.
        HttpUtils.showLoadingState(this);
        String url = "api/Goods/GetSpecial?specId=" + typeId + "&goodsId=" + goodsId + "&userId=" + getUserId();
        NetworkRequests.getRequest(url, handler, 12, EnjoyOnSaleDetailsInfo.class, this.toString());
    }

    @Override
    protected void initListeners() {
        // Stacks the countdown panel, summary and bottom bar in this order; initData must have
        // created all three first.
        addViews(new View[]{enjoyView, goodsSummary.getRootView(), recommendShareView.getView()}, true);
        // Routes clicks on both ids to this activity's onClick.
        CommonUtils.setClickListenersForActivity(this, this,
                new int[]{R.id.ll_showlist_share, R.id.ll_goods_details});
    }

    @Override
    protected void initData() {
        // Builds the holders that initListeners and bindGoodsDetails dereference.
        goodsSummary = new GoodsSummaryHolder();
        recommendShareView = new GoodsBottomBarView();

        // Inflated with the application context and no parent; timesText is looked up once here
        // for the timer to write to.
        enjoyView = View.inflate(MApplication.getAppContext(), R.layout.layout_enjoy_onsale, null);
        timesText = (TextView) enjoyView.findViewById(R.id.tv_times);
    }

    /**
     * 倒计时
     */
    private class SaleCountDownTimer extends CountDownTimer {
        /**
         * An inner (non-static) class, so its callbacks can write the activity's timesText and
         * saleState.
         */
        public SaleCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Marks the sale ended so onBuyClicked rejects further buys; the last shown time is left
         * on screen.
         */
        @Override
        public void onFinish() {
            // 结束
            saleState = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs on each one-second tick and shows the remaining time formatted by
            // CommonUtils.formatDuration.
            timesText.setText(CommonUtils.formatDuration(millisUntilFinished));
        }

    }

    @Override
    protected void share() {
        // Special items share a text built from the special price and name, with the explanation
        // as the body; anything else uses the inherited share.
        if (detailsInfo != null && detailsInfo.getGoodsAndSpecial() != null) {
            double marketPrice = detailsInfo.getGoodsAndSpecial().getMarket();
            shareGoods("【" + detailsInfo.getGoodsAndSpecial().getPrice() + "元特卖】我正在" + detailsInfo.getGoodsAndSpecial().getPrice() + "元抢购" + detailsInfo.getGoodsAndSpecial().getName(),
                    detailsInfo.getGoodsAndSpecial().getExplan());
        } else {
            super.share();
        }
    }

    public void requestGoodsSku() {
        // Users who are not logged in are sent as userId 0.
        int userId = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUser().getUserID() : 0;
        // Always asks for the first page.
        ShowListApi.fetchShowList("api/Share/GetByGoodsId?goodsId=" + goodsId + "&pageIndex=" + 1 + "&userId=" + userId, handler, shareRequestCode, this.toString());
    }

    @Override
    protected void handleMessage(Message msg) {
        // The base class handles the message first, then the codes below are checked.
        super.handleMessage(msg);
        switch (msg.what) {

            case shareRequestCode://获取晒单
                int requestCode = msg.arg1;
                // An arg1 of 1001 marks success for every code handled here.
                if (requestCode == 1001) {
                    Object obj = msg.obj;
                    if (obj != null) {
                        ArrayList infoList = (ArrayList) obj;
                        List list = new ArrayList<>();
                        // Keeps at most three entries: 5 results give the first 3, and 2 results
                        // give both.
                        if (infoList.size() > 3) {
                            for (int i = 0; i < 3; i++) {
                                list.add(infoList.get(i));
                            }
                        } else {
                            list.addAll(infoList);
                        }
                        recommendShareView.bindShowList(this, list);
                    }
                }
                break;

            case 12://获取商品详情页的数据
                // Hides the page-level loading state whether or not the request succeeded.
                HttpUtils.hideLoadState(this);
                if ((msg.arg1) == 1001) {
                    if (msg.obj != null) {
                        // The details are bound before the footer because setupFootButtons reads
                        // detailsInfo.
                        detailsInfo = (EnjoyOnSaleDetailsInfo) msg.obj;
                        bindGoodsDetails();
                        setupFootButtons();
                        return;
                    }
                }
                // Any failure, including a success code with a null body, toasts obj as the
                // message (empty when null) and closes the page.
                Object requestFailMsg = msg.obj;
                ToastUtil.show(requestFailMsg != null ? (String) requestFailMsg : "");
                finish();
                break;

            case skuRequestCode://获取商品规格的数据
                // Dismisses the dialog shown by onBuyClicked.
                HttpUtils.dismissLoadingDialog();
                if ((msg.arg1) == 1001) {
                    if (msg.obj != null) {
                        skuList2 = (List<GoodsSKU>) msg.obj;
                        showSkuPopup();
                        return;
                    }
                }
                Object requestFailMsg2 = msg.obj;
                // A spec failure only shows a toast and keeps the page open; skuList2 stays null,
                // so the next tap retries.
                ToastUtil.show(requestFailMsg2 == null ? "获取拼团规格失败！" : (String) requestFailMsg2);
                break;
        }
    }

}
