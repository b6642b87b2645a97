/*
 * Shows one draw round of a goods item, identified by the goods and round ids passed in the
 * launching intent. The header has an image carousel, the title and round number, and either a
 * live countdown (state 1) or the finished round's winner details. Below it, the base list pages
 * through participation records. beforeViews builds the views and requests the round details, and
 * handleMessage routes each response by its what code to bindData or to the user's-codes logic.
 * onResume fetches the signed-in user's own codes once, until userOrder is set.
 */
package com.zallaren.goods;

import android.content.Intent;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseListActivity;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.AdInfo;
import com.zallaren.entity.GoodsBase;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsImage;
import com.zallaren.entity.GoodsPastDetailsInfo;
import com.zallaren.entity.GoodsTimeItemInfo;
import com.zallaren.entity.OrderInfo;
import com.zallaren.entity.UserOrderInLucky;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.AdvertView;
import com.zallaren.view.popup.OrderListPopup;
import com.zallaren.view.time_count.CountdownItem;
import com.zallaren.view.time_count.CountdownManager;
import com.zallaren.view.time_count.CountdownView;
import app.status.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class GoodsAlreadyIndianaActivity extends BaseListActivity<GoodsDetailsInfo> implements View.OnClickListener {


    /**
     * Built in beforeViews over the base class's items list, so pages that the base class appends
     * show up through this adapter.
     */
    LuckyRecordAdapter luckyRecordAdapter;

    @Override
    protected BaseAdapter createAdapter() {
        return luckyRecordAdapter;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goodsdetails;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected View[] getHeaderViews() {
        // The carousel root comes first and the inflated header second, so both advertView and
        // headView must already be built when this runs.
        return new View[]{advertView.getRootView(), headView};
    }

    private View headView;
    private View endLayout;
    private View startLayout;
    private View imgDetailsLayout;
    private View pastLayout;
    private View showList;
    private CountdownView countdownView;
    private CountdownManager countdownManager;
    private TextView mangIdText;
    private TextView alreadyCountText;
    private TextView alreadyTimeText;
    private TextView indianaNumberText;
    private SimpleDraweeView goodsImage;
    private TextView getNumberText;
    private View endInfoLayout;
    private View sendDetailsButton;
    private View endSendDetailsButton;
    private TextView summeryText;
    private TextView goodsNumberText;
    /**
     * Message codes that route the details and user-order responses in handleMessage; list page
     * responses arrive with whatever code the base class passes to fetchData.
     */
    private final int requestGoodsDetail = 14;
    private final int requestUserOrder = 15;
    private AdvertView advertView;
    private ArrayList<AdInfo> adInfos = new ArrayList<>();


    /**
     * Both ids stay -1 when the intent lacks the extra, and then every request guarded on them is
     * skipped.
     */
    private int goodsId = -1;
    private int luckyId = -1;
    private GoodsPastDetailsInfo pastDetailsInfo;

    UserOrderInLucky userOrder;
    OrderListPopup orderAdapter;

    @Override
    protected void beforeViews() {
        // Building the carousel before the adapter and ids keeps advertView non-null for
        // getHeaderViews.
        showMessage = false;
        TopBarHelper.setTitle(this, "商品详情");
        initViews();
        initAdvert();
        luckyRecordAdapter = new LuckyRecordAdapter(items);

        goodsId = getIntent().getIntExtra("PUT_GOODSDETAIL", -1);
        luckyId = getIntent().getIntExtra("PUT_GOODSDETAIL_LUCKY", -1);
        // Signed-out users get a login listener on the codes prompt; signed-in users get theirs
        // from onResume.
        if (UserManager.getInstance().isLoggedIn())
            getNumberText.setText("点击查看你的伙拼号码!");
        else {
            getNumberText.setText("点击登录  查看你的伙拼号码");
            getNumberText.setOnClickListener(new LoginClickListener(this));
        }
        loadLuckyDetail();
    }

    @Override
    protected void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case requestGoodsDetail:
                HttpUtils.dismissLoadingDialog();
                // 1001 is the success code checked for both responses; otherwise obj, when
                // present, is shown as the error text.
                if (message.arg1 == 1001) {
                    if (message.obj != null) {
                        pastDetailsInfo = (GoodsPastDetailsInfo) message.obj;
                        bindData();
                    } else {
                        ToastUtil.show(message.obj == null ? "获取商品详情失败" : (String) message.obj);
                    }
                } else {
                    ToastUtil.show(message.obj == null ? "获取商品详情失败" : (String) message.obj);
                }
                break;
            case requestUserOrder: {
                if (message.arg1 == 1001) {
                    if (message.obj != null) {
                        userOrder = (UserOrderInLucky) message.obj;
                        // With no orders the prompt says the user has not joined, and no popup
                        // listener is attached, so the listener set in onResume stays.
                        if (userOrder.getOrder().size() == 0)
                            getNumberText.setText("您还没有参与此次伙拼!");
                        else {
                            // Each comma-separated code string is split into Codes, so "12,15"
                            // gives two entries; orders with an empty code keep Codes unset.
                            for (OrderInfo orderInfo : userOrder.getOrder()) {
                                if (!StringUtils.isEmpty(orderInfo.getCode()))
                                    orderInfo.Codes = orderInfo.getCode().split(",");
                            }
                            getNumberText.setOnClickListener(new PopupShowClickListener(this));
                        }
                        // The popup receives the order list even when it is empty.
                        orderAdapter.setOrders(userOrder.getOrder());
                    } else
                        ToastUtil.show(message.obj == null ? "获取我的伙拼号码失败" : (String) message.obj);
                } else {
                    ToastUtil.show(message.obj == null ? "获取我的伙拼号码失败" : (String) message.obj);
                }

            }
            break;

        }
        // Only list page responses reach this check, and the load state is hidden only while the
        // list is still empty.
        if (items.size() == 0 && message.what != requestUserOrder && message.what != requestGoodsDetail) HttpUtils.hideLoadState(this);

    }

    @Override
    protected void fetchData(int what) {
        // page comes from the base class, so each call fetches the next page of records for this
        // round.
        if (luckyId != -1)
            GoodsRequests.getGoodsDetailsInfo("api/Lucky/GetByLuckyRecord?luckyId=" + luckyId + "&pageIndex=" + page, handler, what, toString());
    }

    private void initViews() {
        orderAdapter = new OrderListPopup(this);

        findViewById(R.id.ll1).setVisibility(View.GONE);
        findViewById(R.id.ll2).setVisibility(View.VISIBLE);
        // Inflated without a parent because the base list attaches it as a header later.
        headView = LayoutInflater.from(this).inflate(R.layout.head_goods_alredyindinan, null, false);
        summeryText = (TextView) headView.findViewById(R.id.tv_goods_summary);
        goodsNumberText = (TextView) headView.findViewById(R.id.tv_goods_qihao);
        mangIdText = (TextView) headView.findViewById(R.id.tv_man_id);
        alreadyCountText = (TextView) headView.findViewById(R.id.tv_already_count);
        alreadyTimeText = (TextView) headView.findViewById(R.id.tv_already_time);
        indianaNumberText = (TextView) headView.findViewById(R.id.tv_indiana_number);
        getNumberText = (TextView) headView.findViewById(R.id.tv_get_number);
        startLayout = headView.findViewById(R.id.ll_start);
        sendDetailsButton = headView.findViewById(R.id.bt_send_details);
        endLayout = headView.findViewById(R.id.ll_end);
        endInfoLayout = headView.findViewById(R.id.rl_end);
        endSendDetailsButton = headView.findViewById(R.id.bt_end_send_details);
        imgDetailsLayout = headView.findViewById(R.id.ll_img_details);
        pastLayout = headView.findViewById(R.id.ll_past);
        showList = headView.findViewById(R.id.ll_showlist_share);
        countdownView = ((CountdownView) headView.findViewById(R.id.cv_countdownView));
        goodsImage = (SimpleDraweeView) headView.findViewById(R.id.img_goods_alredy);
        CommonUtils.setClickListenersById(headView, this, new int[]{R.id.bt_send_details, R.id.bt_end_send_details, R.id.tv_get_number, R.id.ll_img_details, R.id.ll_past, R.id.ll_showlist_share, R.id.ll2});
        CommonUtils.setClickListenersForActivity(this, this, new int[]{R.id.ll2});
    }

    private void initAdvert() {
        AlreadyIndianaLoginListener listener = new AlreadyIndianaLoginListener(this);
        // The carousel keeps the adInfos list, which bindData fills once the details arrive.
        advertView = new AdvertView(adInfos, listener, 100, this);
    }

    private void bindData() {
        if (pastDetailsInfo != null) {

            // Each goods image link becomes one carousel entry; the list is appended to, not
            // cleared.
            for (int i = 0; i < pastDetailsInfo.getGoodsImage().size(); i++) {
                AdInfo adInfo = new AdInfo();
                adInfo.setAD_Body(((GoodsImage) pastDetailsInfo.getGoodsImage().get(i)).getLink());
                adInfos.add(adInfo);
            }
            advertView.setAdInfos(adInfos);
            GoodsBase goodsBase = pastDetailsInfo.getGoods();
            GoodsDetailsInfo detailsInfo = pastDetailsInfo.getLucky();
            summeryText.setText(goodsBase.getTitle());
            goodsNumberText.setText("期号:  " + detailsInfo.getNumber());

            // State 1 is an open round and gets a countdown; any other state shows the winner's
            // ID, participant count, time and winning code.
            if (detailsInfo.getState() == 1) {
                startLayout.setVisibility(View.VISIBLE);
                endLayout.setVisibility(View.GONE);
                endInfoLayout.setVisibility(View.GONE);
                // A non-positive open time shows a toast and returns before any countdown starts,
                // leaving the start layout visible.
                if (detailsInfo.getOpenMillisecondTime() <= 0) {
                    ToastUtil.show("开奖失败！");
                    return;
                }
                GoodsTimeItemInfo timeItemInfo = new GoodsTimeItemInfo(0, detailsInfo.getOpenMillisecondTime());
                // The end time is the current clock plus the item's countdown; with a countdown of
                // 90000 at clock 1000000 the end time is 1090000.
                timeItemInfo.setEndTime(System.currentTimeMillis() + timeItemInfo.getCountdown());

                detailsInfo.timeInfo = timeItemInfo;
                SparseArray<CountdownItem> countdownItem = new SparseArray<>();
                // The manager drives a single item, keyed 1, that ties the countdown view to this
                // round's time info.
                countdownItem.put(1, new CountdownItem(detailsInfo.timeInfo, countdownView));
                countdownManager = new CountdownManager(countdownItem);
                countdownManager.setRefreshListener(new RetryListener(this));
                countdownManager.start();
            } else {
                startLayout.setVisibility(View.GONE);
                endLayout.setVisibility(View.VISIBLE);
                endInfoLayout.setVisibility(View.VISIBLE);
                ImageUtils.displayFrescoImage(goodsBase.getImage(), goodsImage);

                // Appending "" turns the int into text, because TextView.setText(int) would treat
                // the value as a string resource id.
                mangIdText.setText(detailsInfo.getUserID() + "");
                alreadyCountText.setText("本期参与:" + detailsInfo.getLuckCount() + "人次");
                alreadyTimeText.setText(detailsInfo.getUpdateAt());
                indianaNumberText.setText(detailsInfo.getLuckCode() + "");
            }
        }
    }

    /**
     * Needs both ids, and the response comes back as requestGoodsDetail.
     */
    void loadLuckyDetail() {
        if (goodsId != -1 && luckyId != -1) {
            GoodsRequests.getPastGoodsDetail("api/Goods/GetLucked?luckId=" + luckyId + "&goodsId=" + goodsId, handler, requestGoodsDetail, toString());
        }
    }

    private void loadMyOrder() {
        // Reads the signed-in user's ID, so it is only called from onResume after isLoggedIn has
        // been checked.
        if (luckyId != -1)
            GoodsRequests.getUserOrderInLucky("api/Order/GetByUserAndLucky?userId=" + UserManager.getInstance().getUser().getUserID() + "&luckyId=" + luckyId, handler, requestUserOrder, toString());
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored until the round details have loaded, because the share case reads the
        // goods from them.
        if (pastDetailsInfo == null) return;
        switch (v.getId()) {
            case R.id.ll2:

                break;
            case R.id.bt_end_send_details:
                // The running and finished layouts each have their own button, and both open the
                // same result page for this round.
                GoodsNavigator.openWebLink(this, UrlBuilder.goodsResultUrl(luckyId));
                break;
            case R.id.bt_send_details:
                GoodsNavigator.openWebLink(this, UrlBuilder.goodsResultUrl(luckyId));
                break;
            case R.id.ll_showlist_share:
                Intent intent = new Intent(GoodsAlreadyIndianaActivity.this, GoodsShowListActivity.class);
                // Passes the goods ID taken from the loaded details, not the goodsId extra.
                intent.putExtra("PUT_GOODSSHOWLIST_ID", pastDetailsInfo.getGoods().getGoodsID());
                startActivity(intent);
                break;
            case R.id.ll_img_details:
                GoodsNavigator.openWebLink(this, UrlBuilder.goodsDetailUrl(goodsId));
                break;
            case R.id.ll_past:
                GoodsNavigator.openWebLink(this, UrlBuilder.goodsHistoryUrl(goodsId));
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops carousel scrolling and the countdown so neither keeps ticking after the activity
        // is gone.
        if (advertView != null)
            advertView.stopAutoScroll();
        if (countdownManager != null)
            countdownManager.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // userOrder stays null until a successful order response, so returning from login triggers
        // one load and later resumes skip it.
        if (UserManager.getInstance().isLoggedIn() && userOrder == null) {
            // Replaces any login listener while the codes are loading; a later successful response
            // with orders swaps in the popup listener.
            getNumberText.setOnClickListener(new EmptyClickListener(this));
            getNumberText.setText("点击查看你的伙拼号码!");
            loadMyOrder();
        }
    }

    private class LuckyRecordAdapter extends ListBaseAdapter<GoodsDetailsInfo> {

        public LuckyRecordAdapter(List<GoodsDetailsInfo> items) {
            super(items);
        }

        @Override
        public BaseViewHolder<GoodsDetailsInfo> getHolder() {
            // Each row gets a fresh holder that inflates its own item layout.
            return new SendRecordHolder();
        }
    }

    private class SendRecordHolder extends BaseViewHolder<GoodsDetailsInfo> {
        TextView nameText;
        TextView countText;
        TextView idText;
        TextView timeText;

        @Override
        public View createView() {
            // Inflated without a parent, as the list adapter attaches the row.
            View view = LayoutInflater.from(GoodsAlreadyIndianaActivity.this).inflate(R.layout.item_goods_involvement, null, false);
            nameText = (TextView) view.findViewById(R.id.tv_send_name);
            countText = (TextView) view.findViewById(R.id.tv_send_count);
            idText = (TextView) view.findViewById(R.id.tv_send_id);
            timeText = (TextView) view.findViewById(R.id.tv_send_time);
            return view;

        }

        @Override
        public void refreshView() {
            // getData holds the participation record for this row, and the count goes through ""
            // for the same reason as the winner ID.
            GoodsDetailsInfo luckyRecord = getData();
            nameText.setText(luckyRecord.getNick());
            idText.setText("ID:" + luckyRecord.getUserID());
            countText.setText(luckyRecord.getCount() + "");
            timeText.setText(luckyRecord.getCreateAt());
        }
    }

}
