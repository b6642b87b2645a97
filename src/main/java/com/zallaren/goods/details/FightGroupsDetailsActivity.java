/*
 * Shows the detail page for a group-buy item. loadData requests the details under code 12, and
 * handleMessage then binds the summary, media, member list and footer. When the group item has
 * stock, the footer offers a single-buy button and an open-group button. Specs are fetched on the
 * first buy tap under code 18, cached in skuList3 and shown in a popup with a quantity panel. A
 * code 19 reply copies the leader fee into goodsInfo and opens order confirmation, and result code
 * 13 with a join code opens the member screen. The member view's countdown is stopped in
 * onDestroy.
 */
package com.zallaren.goods.details;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zallaren.base.BaseGoodsDetailsActivity;
import com.zallaren.entity.AdInfo;
import com.zallaren.entity.DataTypeClassInfo;
import com.zallaren.entity.FootBtInfo;
import com.zallaren.entity.GoodsImage;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.entity.GroupsDetailsInfo;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.goods.GoodsShowListActivity;
import com.zallaren.m.R;
import com.zallaren.m_discovery.show.ShowListApi;
import com.zallaren.shopping.ConfirmGoodsOrderActivity;
import com.zallaren.sliding_menu.FootBar;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.view.popup.GoodsDetailsPopup;

import app.status.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class FightGroupsDetailsActivity extends BaseGoodsDetailsActivity<GroupsDetailsInfo> implements View.OnClickListener {

    /**
     * Set only from a successful code 12 reply; bindGroupDetails and setupFootButtons both read
     * it.
     */
    private GroupsDetailsInfo detailsInfo;

    /**
     * Created on the first spec reply; onBuyClicked relies on it existing whenever skuList3 is
     * non-null.
     */
    protected GoodsDetailsPopup skuPopup;
    /**
     * Null until specs load, which makes onBuyClicked fetch them.
     */
    private List<GoodsSKU> skuList3;

    private Intent intent;

    /**
     * Used as case labels in handleMessage, so these must stay compile-time constants.
     */
    private final int shareRequestCode = 200;//请求商品对应的晒单列表
    private final int skuRequestCode = 18;//获取商品对应的所有规格
    /**
     * Owns a countdown that onDestroy stops.
     */
    private GroupsDetailsView groupMembersView;
    private final int groupRequestCode = 19;//获取拼团数据
    private GoodsSummaryHolder goodsSummary;
    private GoodsBottomBarView recommendShareView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//页面返回结果处理
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 13 is expected to come with an Intent holding the join code under
        // EXTRA_DATA.
        if (resultCode == 13) {
            String code = data.getStringExtra("EXTRA_DATA");//获取拼团加入code
            // An empty or missing code does nothing. Otherwise the popup is closed and the member
            // screen receives the pin id, the code and the goods id.
            if (!StringUtils.isEmpty(code)) {
                if (skuPopup != null) {
                    skuPopup.dismiss();//关闭弹框
                }
                Intent intent = new Intent(FightGroupsDetailsActivity.this, GroupsMemberActivity.class);
                intent.putExtra("PUT_GROUPS_PINID", typeId);
                intent.putExtra("PUT_GROUPS_CODE", code);
                intent.putExtra("PUT_GROUPS_GOODSID", goodsId);
                // Opened with request code 3, the same code used for order confirmation.
                startActivityForResult(intent, 3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_showlist_share://点击查看晒单
                intent = new Intent(FightGroupsDetailsActivity.this, GoodsShowListActivity.class);
                intent.putExtra("PUT_GOODSSHOWLIST_ID", goodsId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the member countdown before the base teardown so its timer ends with the page.
        groupMembersView.stopCountdown();//销毁定时器
        super.onDestroy();
    }

    @Override
    public void initLayout() {
        entityClass = GroupsDetailsInfo.class;
    }

    private void requestSkuData() {
        // typeId is sent as pinId; bindGroupDetails sets it from the loaded group item.
        String url = "api/Goods/GetByGoodsPinSKU?goodsId=" +
                goodsId + "&pinId=" + typeId + "&userId=" + getUserId();
        GoodsRequests.getGoodsSku(url, handler, skuRequestCode, this.toString());

    }

    private void setupFootButtons() {
        if (slidingMenu == null) {
            slidingMenu = new FootBar(this, false);
        }
        // A group item with nonzero stock gets a red single-buy button and a blue open-group
        // button. Otherwise a plain item with nonzero stock gets one buy button, and failing both
        // a gray sold-out button is shown.
        if (detailsInfo.getGoodsAndPin() != null && detailsInfo.getGoodsAndPin().getStock() != 0) {
            slidingMenu.addFootButtons(new FootBtInfo[]{
                    new FootBtInfo("单独购买", R.color.red, new FightActionClickListener(this)),
                    new FootBtInfo("我要开团", R.color.blue, new FightOpenClickListener(this))

            });
        } else if (detailsInfo.getGoods() != null && detailsInfo.getGoods().getStock() != 0) {
            slidingMenu.addFootButtons(new FootBtInfo[]{
                    new FootBtInfo("购买", R.color.red, new FightBackClickListener(this))
            });
        } else {
            slidingMenu.addFootButtons(new FootBtInfo[]{
                    new FootBtInfo("已售罄", R.color.gray, new FightNoopClickListener(this))
            });
        }

        addHeaderView(slidingMenu.getRootView());
    }

    private void showGroupPopup() {
        if (skuPopup == null) {
            skuPopup = new GoodsDetailsPopup(this);
        }
        skuPopup.bindGoods(goodsInfo, skuList3);
        // Unlike the special-sale page, this popup shows the quantity panel and uses a
        // confirm-group label.
        skuPopup.showCountPanel();
        skuPopup.setButtonText("确定拼团");
        skuPopup.setCallback(new FightGroupsSkuListener(this));
        skuPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void bindGroupDetails() {
        if (detailsInfo == null) return;
        // Each image link becomes an AdInfo appended to adList before the banner is refreshed.
        if (detailsInfo.getGoodsImage() != null) {
            for (int i = 0; i < detailsInfo.getGoodsImage().size(); i++) {
                AdInfo adinfo = new AdInfo();
                adinfo.setAD_Body(((GoodsImage) detailsInfo.getGoodsImage().get(i)).getLink());
                adList.add(adinfo);
            }
            advertView.setAdInfos(adList);
        }

        if (detailsInfo.getGoodsAndPin() != null) {//拼团商品
            goodsInfo = detailsInfo.getGoodsAndPin();
            // The group item's pin id replaces typeId, so spec requests and the member screen use
            // it.
            typeId = goodsInfo.getPinID();
        } else if (detailsInfo.getGoods() != null) {//非拼团商品
            goodsInfo = detailsInfo.getGoods();
        }

        if (goodsInfo != null) {
            // First price text: the group goods price (or the plain price) minus the score,
            // rounded, so 100 minus 20 shows 80.0. The later price assignment in this block
            // replaces it.
            goodsSummary.priceText.setText(CommonUtils.roundToOneDecimal((detailsInfo.getGoodsAndPin() != null ? goodsInfo.getGoodsPrice() : goodsInfo.getPrice()) - goodsInfo.getScore()) + "");
            //市场价
            goodsSummary.costText.setText("¥" + goodsInfo.getMarket());
            goodsSummary.typeText.setText(goodsInfo.getPriceTitle() + ":");
            goodsSummary.titleText.setText(goodsInfo.getName());
            goodsSummary.summaryText.setText(goodsInfo.getExplan());
            goodsSummary.xfqMoneyText.setText(goodsInfo.getScore() + "");
            // INVISIBLE keeps the space when the market price is 0.
            goodsSummary.costText.setVisibility(goodsInfo.getMarket() == 0 ? View.INVISIBLE : View.VISIBLE);
            goodsSummary.saleCountText.setText("销量：" + goodsInfo.getGoodsCount());
            // Sales are shown only from 10 upward; fewer leaves the line invisible but still laid
            // out.
            goodsSummary.saleCountText.setVisibility(goodsInfo.getGoodsCount() >= 10 ? View.VISIBLE : View.INVISIBLE);
            // An empty description removes both the text and its divider.
            if (StringUtils.isEmpty(goodsInfo.getExplan())) {
                goodsSummary.summaryText.setVisibility(View.GONE);
                goodsSummary.summaryDivider.setVisibility(View.GONE);
            }

            String videoUrl = goodsInfo.getVideo();
            // With a video URL, the media area gets its play toggle and volume listeners;
            // otherwise both containers are removed.
            if (!TextUtils.isEmpty(videoUrl)) {
                mediaContainer.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
                videoLayout.setOnClickListener(new FightVideoToggleListener(this));
                voiceButton.setOnClickListener(new FightVolumeListener(this));
            } else {
                videoLayout.setVisibility(View.GONE);
                mediaContainer.setVisibility(View.GONE);//隐藏播放layout
            }
            goodsSummary.typeText.setText(goodsInfo.getPriceTitle() + ":");
            goodsSummary.scoreLayout.setVisibility(View.GONE);
            // Final price text: the group goods price or the plain price, rounded, without the
            // score subtracted. It overwrites the earlier value, so 100 with score 20 now shows
            // 100.0.
            goodsSummary.priceText.setText(CommonUtils.roundToOneDecimal(detailsInfo.getGoodsAndPin() != null ? goodsInfo.getGoodsPrice() : goodsInfo.getPrice()) + "");
            // 会员商品
            if (goodsInfo.getVipPrice() > 0) {
                goodsSummary.vipLayout.setVisibility(View.GONE);
                goodsSummary.vipPriceText.setText(goodsInfo.getVipPrice() + "");
                goodsSummary.vipCostText.setText(goodsInfo.getPrice() + "");
            } else {
                goodsSummary.vipLayout.setVisibility(View.GONE);
            }
        }

        // Members are bound only when there is a goods entity and a record list; otherwise the
        // member block is hidden.
        if (goodsInfo != null && detailsInfo.getPinTuanRecord() != null) {
            groupMembersView.bindData(goodsInfo, (ArrayList) detailsInfo.getPinTuanRecord(), true);
        } else {
            groupMembersView.getView().setVisibility(View.GONE);
        }

        // Runs for every loaded detail, then requests the show list, which is answered under
        // shareRequestCode.
        recommendShareView.bindDetails(this, goodsInfo, UrlBuilder.goodsDetailUrl(goodsId));
        requestGoodsSku();//请求晒单
    }

    /***
     * 监听拼团按钮
     */
    final void onBuyClicked() {
        // Package-private, so only classes in this package can call it. The first tap fetches
        // specs behind a loading dialog and the code 18 reply opens the popup; later taps reopen
        // it.
        if (skuList3 == null) {//获取数据
            HttpUtils.showLoading(this);
            requestSkuData();//获取规格数据
        } else {
            skuPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    //===============================页面数据绑定与请求及其他处理================================
    @Override
    public void loadData() {//请求数据
        HttpUtils.showLoadingState(this);
        // The code parameter is sent empty.
        String url = "api/Goods/GetPintuan?pinId=" + typeId + "&userId=" + getUserId() + "&goodsId=" + goodsId + "&code=";
        NetworkRequests.getRequest(url, handler, 12, GroupsDetailsInfo.class, this.toString());
    }

    @Override
    protected void initListeners() {
        // Stacks the summary, member block and bottom bar in this order; initData must have built
        // them.
        addViews(new View[]{goodsSummary.getRootView(), groupMembersView.getView(), recommendShareView.getView()}, true);

        // Reveals the first xfq view, which GoodsSummaryHolder hides when it is created.
        goodsSummary.showXfq1();
        CommonUtils.setClickListenersForActivity(this, this,
                new int[]{R.id.ll_showlist_share, R.id.ll_goods_details});
    }

    @Override
    protected void initData() {
        // Builds the holders used by initListeners, bindGroupDetails and onDestroy.
        goodsSummary = new GoodsSummaryHolder();
        groupMembersView = new GroupsDetailsView(this);
        recommendShareView = new GoodsBottomBarView();
    }

    public void requestGoodsSku() {
        // Users who are not logged in are sent as userId 0; only the first page is requested.
        int userId = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUser().getUserID() : 0;
        ShowListApi.fetchShowList("api/Share/GetByGoodsId?goodsId=" + goodsId + "&pageIndex=" + 1 + "&userId=" + userId, handler, shareRequestCode, this.toString());
    }

    @Override
    protected void handleMessage(Message msg) {
        // The base class handles the message first; an arg1 of 1001 marks success in every case
        // below.
        super.handleMessage(msg);
        switch (msg.what) {
            case shareRequestCode://获取晒单
                int requestCode = msg.arg1;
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
                        detailsInfo = (GroupsDetailsInfo) msg.obj;
                        bindGroupDetails();
                        setupFootButtons();
                        return;
                    }
                }
                // Any failure, including a null body, toasts the message (empty when null) and
                // closes the page.
                Object requestFailMsg = msg.obj;
                ToastUtil.show(requestFailMsg != null ? (String) requestFailMsg : "");
                finish();
                break;

            case skuRequestCode://获取商品规格的数据
                HttpUtils.dismissLoadingDialog();
                if ((msg.arg1) == 1001) {
                    if (msg.obj != null) {
                        skuList3 = (List<GoodsSKU>) msg.obj;
                        showGroupPopup();
                        return;
                    }
                }
                Object requestFailMsg1 = msg.obj;
                // A spec failure keeps the page open with skuList3 still null, so the next tap
                // retries.
                ToastUtil.show(requestFailMsg1 == null ? "获取拼团规格失败！" : requestFailMsg1.toString());
                break;

            case groupRequestCode://获取拼团数据
                HttpUtils.dismissLoadingDialog();
                if ((msg.arg1) == 1001) {
                    if (msg.obj != null) {
                        // goodsInfo must already be bound, because the leader fee is written into
                        // it before it is sent to order confirmation under request code 3.
                        DataTypeClassInfo info = (DataTypeClassInfo) msg.obj;
                        goodsInfo.setLeaderMoney(info.getLeaderMoney());//设置领队费
                        Intent intent = new Intent(this, ConfirmGoodsOrderActivity.class);
                        intent.putExtra("PUT_GODDS_GROUP_GOODSINFO", goodsInfo);
                        startActivityForResult(intent, 3);
                        return;
                    }
                }
                Object requestFailMsg2 = msg.obj;
                // On failure the page stays open and shows obj's text or a default message.
                ToastUtil.show(requestFailMsg2 == null ? "获取拼团数据失败!" : requestFailMsg2.toString());
                break;
        }
    }

}
