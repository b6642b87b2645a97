/*
 * Shows an ordinary goods item without a round. A what=12 detail reply is stored in
 * goodsDetailInfo, bindGoodsDetails fills the gallery, summary, video and bottom panel from it,
 * and showBuyFootButton adds a single buy button. bindGoodsDetails then requests the show list,
 * whose first three entries reach the bottom panel. loadData is empty, so this class never sends
 * the detail request itself.
 */
package com.zallaren.goods.details;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zallaren.base.BaseGoodsDetailsActivity;
import com.zallaren.entity.AdInfo;
import com.zallaren.entity.AllGoodsDetailsInfo;
import com.zallaren.entity.FootBtInfo;
import com.zallaren.goods.GoodsShowListActivity;
import com.zallaren.m.R;
import com.zallaren.m_discovery.show.ShowListApi;
import com.zallaren.sliding_menu.FootBar;
import app.status.UrlBuilder;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class OnlyByGoodsDetailsActivity extends BaseGoodsDetailsActivity<AllGoodsDetailsInfo> implements View.OnClickListener {
    private GoodsBottomBarView sharePanel;
    /**
     * Must differ from 12 because both replies share the handleMessage switch.
     */
    private final int shareRequestCode = 200;

    private GoodsSummaryHolder goodsViews;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_showlist_share:
                // Opens the full show list for this goods ID.
                intent = new Intent(this, GoodsShowListActivity.class);
                intent.putExtra("PUT_GOODSSHOWLIST_ID", goodsId);
                startActivity(intent);
                break;
            case R.id.ll_goods_details:
                break;
        }
    }

    /**
     * Creates the foot bar once and adds only the 购买 button, whose clicks go to
     * OnlyByActionClickListener.
     */
    private void showBuyFootButton() {
        if (slidingMenu == null)
            slidingMenu = new FootBar(this, false);
        FootBtInfo buyInfo = new FootBtInfo("购买", R.color.red, new OnlyByActionClickListener(this));
        slidingMenu.addFootButtons(new FootBtInfo[]{buyInfo});
        addHeaderView(slidingMenu.getRootView());
    }

    /**
     * Returns early when no reply is stored; the gallery is filled before the goods record is
     * checked.
     */
    private void bindGoodsDetails() {
        if (goodsDetailInfo == null) {
            return;
        }
        // Each gallery image link becomes an AdInfo appended to adList, which advertView then
        // receives.
        if (goodsDetailInfo.getGoodsImage() != null) {
            for (int i = 0; i < goodsDetailInfo.getGoodsImage().size(); i++) {
                AdInfo adInfo = new AdInfo();
                adInfo.setAD_Body(goodsDetailInfo.getGoodsImage().get(i)
                        .getLink());
                adList.add(adInfo);
            }
            advertView.setAdInfos(adList);
        }

        // Replaces the goodsInfo taken from getGoods in handleMessage with getGoodsInfo; when that
        // is null the method stops after the gallery, yet showBuyFootButton still adds the buy
        // button.
        goodsInfo = goodsDetailInfo.getGoodsInfo();

        if (goodsInfo == null) {
            return;
        }
        // priceText and typeText are written again below, and the rounded price set later is what
        // stays on screen.
        goodsViews.priceText.setText("" + goodsInfo.getPrice());
        goodsViews.costText.setText("¥" + goodsInfo.getMarket());
        goodsViews.typeText.setText(goodsInfo.getPriceTitle() + ":");
        goodsViews.titleText.setText(goodsInfo.getName());
        goodsViews.summaryText.setText(goodsInfo.getExplan());
        goodsViews.xfqMoneyText.setText("" + goodsInfo.getScore());

        // A market price of 0 hides the cost text but keeps its space; sales counts under 10 are
        // hidden, e.g. 9 is invisible and 10 is shown.
        goodsViews.costText.setVisibility(goodsInfo.getMarket() == 0 ? View.INVISIBLE : View.VISIBLE);
        goodsViews.saleCountText.setText("销量：" + goodsInfo.getGoodsCount());
        goodsViews.saleCountText.setVisibility(goodsInfo.getGoodsCount() < 10 ?
                View.INVISIBLE : View.VISIBLE);

        // An empty explanation removes the summary text and its divider.
        if (StringUtils.isEmpty(goodsInfo.getExplan())) {
            goodsViews.summaryText.setVisibility(View.GONE);
            goodsViews.summaryDivider.setVisibility(View.GONE);
        }

        // Only the video area gets a toggle listener here; no listener is attached to a volume
        // button.
        if (!TextUtils.isEmpty(goodsInfo.getVideo())) {
            videoLayout.setVisibility(View.VISIBLE);
            mediaContainer.setVisibility(View.VISIBLE);
            videoLayout.setOnClickListener(new OnlyByVideoToggleListener(this));
        } else {
            videoLayout.setVisibility(View.GONE);
            mediaContainer.setVisibility(View.GONE);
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
    }

    @Override
    protected void initListeners() {
        addViews(new View[]{
                goodsViews.getRootView(),
                sharePanel.getView()}, true);
        CommonUtils.setClickListenersForActivity(this, this,
                new int[]{R.id.ll_showlist_share, R.id.ll_goods_details});
    }

    @Override
    protected void initData() {
        goodsViews = new GoodsSummaryHolder();
        sharePanel = new GoodsBottomBarView();
    }

    @Override
    public void initLayout() {
        entityClass = AllGoodsDetailsInfo.class;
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
        // The base class sees every message first; only codes 12 and shareRequestCode are handled
        // here.
        super.handleMessage(msg);
        switch (msg.what) {
            case 12:
                HttpUtils.hideLoadState(this);
                // Only arg1 1001 with a non-null payload binds the page; any other reply shows obj
                // as a String (or an empty toast) and closes the activity.
                if (msg.arg1 == 1001) {
                    if (msg.obj != null) {
                        goodsDetailInfo = (AllGoodsDetailsInfo) msg.obj;
                        // Set from getGoods here, then replaced inside bindGoodsDetails by
                        // getGoodsInfo.
                        goodsInfo = goodsDetailInfo.getGoods();
                        bindGoodsDetails();
                        showBuyFootButton();
                        return;
                    }
                }
                ToastUtil.show(msg.obj != null ? (String) msg.obj : "");
                finish();
                break;
            case shareRequestCode:
                if (msg.arg1 == 1001) {
                    if (msg.obj != null) {
                        ArrayList tempList = (ArrayList) msg.obj;
                        List showList = new ArrayList();
                        // Keeps at most the first three entries, e.g. five entries are cut to the
                        // first three.
                        if (tempList.size() > 3) {
                            for (int i = 0; i < 3; i++)
                                showList.add(tempList.get(i));
                        } else {
                            showList.addAll(tempList);
                        }
                        sharePanel.bindShowList(this, showList);
                    }
                }
        }
    }

    /**
     * Detail reply stored by handleMessage; null until the first successful what=12 message.
     */
    private AllGoodsDetailsInfo goodsDetailInfo;

    /**
     * Reused for each navigation started from onClick.
     */
    Intent intent;
}
