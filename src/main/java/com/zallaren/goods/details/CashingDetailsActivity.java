/*
 * Detail screen for a goods item bought or exchanged with a price plus score. initData builds the
 * summary holder, bottom bar and detail view. initListeners, which needs those objects, adds them
 * to the page and starts the SKU request. handleMessage takes two responses. Code 12 carries the
 * basic detail, which fills the summary and builds the foot buttons, or closes the screen on
 * failure. skuRequestCode carries the SKU list, which sets the postage. showPurchase opens the SKU
 * popup once both goodsInfo and skuList are present.
 */
package com.zallaren.goods.details;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.callback.GoodsSkuCallback;
import app.status.UrlBuilder;

import com.zallaren.base.BaseGoodsDetailsActivity;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.AdInfo;
import com.zallaren.entity.EnjoyOnSaleDetailsInfo;
import com.zallaren.entity.FootBtInfo;
import com.zallaren.entity.GoodsBasicDetailInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.goods.GoodsShowListActivity;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.sliding_menu.FootBar;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.view.popup.GoodsDetailsPopup;

import java.util.List;

public class CashingDetailsActivity extends BaseGoodsDetailsActivity implements View.OnClickListener {

    private TextView postageText;
    private GoodsSummaryHolder summaryHolder;
    private GoodsBottomBarView bottomBar;

    private View detailView;
    private List<GoodsSKU> skuList;
    private GoodsBasicDetailInfo basicDetail;

    private GoodsDetailsPopup purchasePopup;

    /**
     * Used as a case label in handleMessage, so it must stay a constant distinct from 12, the
     * detail response code.
     */
    private final int skuRequestCode = 133;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The show-list and web detail links both use the goodsId held by the base activity.
            case R.id.ll_showlist_share:
                Intent intent = new Intent(this, GoodsShowListActivity.class);
                intent.putExtra("PUT_GOODSSHOWLIST_ID", goodsId);
                startActivity(intent);
                break;
            case R.id.ll_goods_details:
                GoodsNavigator.openWebLink(this, UrlBuilder.goodsDetailUrl(goodsId));
                break;
        }
    }

    @Override
    public void loadData() {
    }

    private void requestSkus() {
        // The goods ID and user ID go in the query string. The activity's toString() is the
        // request tag.
        String url = "api/Goods/GetByGoodsSKU?goodsId=" + goodsId + "&userId=" + getUserId();
        GoodsRequests.getGoodsSku(url, handler, skuRequestCode, toString());
    }


    private void setupFootBar() {

        // An existing FootBar is reused, and a new one is made only when none exists.
        if (slidingMenu == null) {
            slidingMenu = new FootBar(this, false);
        }

        // Called only after basicDetail has been set from a successful response. Stock other than
        // 0 gives purchase and exchange buttons, and stock 0 or no goods gives one grey sold-out
        // button.
        if (basicDetail.getGoods() != null && basicDetail.getGoods().getStock() != 0) {
            FootBtInfo cashingBt = new FootBtInfo("购买", R.color.red, new CashingActionClickListener(this));
            FootBtInfo exchangeBt = new FootBtInfo("兑换", R.color.gold, new CashingOpenClickListener(this));
            slidingMenu.addFootButtons(new FootBtInfo[]{cashingBt, exchangeBt});
        } else {
            FootBtInfo soldBt = new FootBtInfo("已售罄", R.color.gray, new CashingNoopClickListener(this));
            slidingMenu.addFootButtons(new FootBtInfo[]{soldBt});
        }

        addHeaderView(slidingMenu.getRootView());

    }

    private void fillDetail() {
        if (basicDetail != null) {

            if (basicDetail.getGoodsImage() != null) {
                // Each image link becomes an AdInfo added to adList. The full list then goes to
                // the advert pager.
                for (int i = 0; i < basicDetail.getGoodsImage().size(); i++) {
                    AdInfo adInfo = new AdInfo();
                    adInfo.setAD_Body((basicDetail.getGoodsImage().get(i).getLink()));
                    adList.add(adInfo);
                }
                advertView.setAdInfos(adList);
            }

            if (basicDetail.getGoods() != null) {
                // goodsInfo keeps its earlier value when the response has no goods.
                goodsInfo = basicDetail.getGoods();
            }

            if (goodsInfo != null) {
                summaryHolder.priceText.setText("" + goodsInfo.getPrice());
                summaryHolder.costText.setText("¥" + goodsInfo.getMarket());
                summaryHolder.typeText.setText(goodsInfo.getPriceTitle() + ":");
                summaryHolder.titleText.setText(goodsInfo.getName());
                summaryHolder.summaryText.setText(goodsInfo.getExplan());
                summaryHolder.xfqMoneyText.setText(goodsInfo.getScore() + "");
                // INVISIBLE rather than GONE hides a zero market price but keeps its space in the
                // layout.
                summaryHolder.costText.setVisibility(goodsInfo.getMarket() == 0 ? View.INVISIBLE : View.VISIBLE);
                if (StringUtils.isEmpty(goodsInfo.getExplan())) {
                    summaryHolder.summaryText.setVisibility(View.GONE);
                    summaryHolder.summaryDivider.setVisibility(View.GONE);
                }

                // The media area and its toggle and volume listeners appear only when a video URL
                // is present.
                if (!TextUtils.isEmpty(goodsInfo.getVideo())) {
                    mediaContainer.setVisibility(View.VISIBLE);
                    videoLayout.setVisibility(View.VISIBLE);
                    videoLayout.setOnClickListener(new CashingVideoToggleListener(this));
                    voiceButton.setOnClickListener(new CashingVolumeListener(this));
                } else {
                    videoLayout.setVisibility(View.GONE);
                    mediaContainer.setVisibility(View.GONE);
                }
                bottomBar.bindDetails(this, goodsInfo, UrlBuilder.goodsDetailUrl(goodsId));
            }
        }
    }

    /**
     * The popup is built and bound once, on the first call with data, and later calls only show it
     * again. Without goods or SKUs, a loading state shows and the SKUs are requested again. The
     * response only stores the list, so the popup opens on a later call.
     */
    final void showPurchase() {
        if (goodsInfo != null && skuList != null) {
            if (purchasePopup == null) {
                purchasePopup = new GoodsDetailsPopup(this);
                purchasePopup.setButtonText("立即兑换");
                purchasePopup.setCallback(skuCallback);
                purchasePopup.showCountPanel();
                purchasePopup.bindGoods(goodsInfo, skuList);
            }
            purchasePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            HttpUtils.showLoading(this);
            requestSkus();
        }
    }

    @Override
    protected void initListeners() {
        bottomBar.dividerEight.setVisibility(View.GONE);
        // bottomBar and summaryHolder must already exist, which initData provides.
        addViews(new View[]{detailView, summaryHolder.getRootView(), bottomBar.getView()}, true);
        requestSkus();
        CommonUtils.setClickListenersForActivity(this, this, new int[]{R.id.ll_showlist_share, R.id.ll_goods_details});
    }

    /**
     * Field initialised when the activity object is built. showPurchase hands it to the popup.
     */
    GoodsSkuCallback skuCallback = new CashingSkuSelectListener(this);

    @Override
    protected void initData() {
        summaryHolder = new GoodsSummaryHolder();
        bottomBar = new GoodsBottomBarView();
        detailView = View.inflate(MApplication.getAppContext(), R.layout.layout_cashing_details, null);
        postageText = (TextView) detailView.findViewById(R.id.tv_postage);
    }

    @Override
    public void initLayout() {
        entityClass = EnjoyOnSaleDetailsInfo.class;
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 12:
                HttpUtils.hideLoadState(this);
                if (msg.arg1 == 1001 && msg.obj != null) {
                    // The response object is cast to GoodsBasicDetailInfo. The summary is filled
                    // before the foot bar, which reads the same basicDetail.
                    basicDetail = (GoodsBasicDetailInfo) msg.obj;
                    fillDetail();
                    setupFootBar();
                } else {
                    // A failure shows the message from the response, or an empty toast, and then
                    // closes the screen.
                    String errorMsg = msg.obj != null ? (String) msg.obj : "";
                    ToastUtil.show(errorMsg);
                    finish();
                }
                break;
            case skuRequestCode:
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 == 1001 && msg.obj != null) {
                    skuList = (List<GoodsSKU>) msg.obj;
                    double maxPostage = 0;
                    // Keeps the largest shipping cost. Because of the >= test, the last of equal
                    // values wins. The start value of 0 means an empty list shows ¥0.0. Shipping
                    // costs of 5, 12 and 8 show ¥12.0.
                    for (int i = 0; i < skuList.size(); i++) {
                        double postage = skuList.get(i).getSkuShipping();
                        if (!(maxPostage > postage)) {
                            maxPostage = postage;
                        }
                    }
                    postageText.setText("¥" + maxPostage);
                } else {
                    // A fixed message is used when the failure carries no text.
                    String error = msg.obj == null ? "获取商品规格失败！" : (String) msg.obj;
                    ToastUtil.show(error);
                }
                break;
            default:
                break;
        }
    }

}
