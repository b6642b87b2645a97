/*
 * Loads one group-buy by the pin id, goods id and code passed in the intent, then shows the goods,
 * the member list and a countdown of the time left to fill it. Replies to every network request
 * come back through handleMessage, keyed by the msg constants. The join button first loads the SKU
 * list and then opens a purchase popup. SkuSelectListener fills in the chosen options and either
 * opens the order screen directly or first fetches a leader amount. When the order screen returns
 * code 13, this screen restarts itself with the group code.
 */
package com.zallaren.goods.details;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseActivity;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.DataTypeClassInfo;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.entity.GroupsDetailsInfo;
import com.zallaren.entity.GroupsRecordInfo;
import com.zallaren.entity.ShareInfo;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.m.R;
import com.zallaren.shopping.ConfirmGoodsOrderActivity;
import com.zallaren.sliding_menu.FightGroupsActivity;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ShareUtil;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.NoScrollListView;
import com.zallaren.view.popup.GoodsDetailsPopup;

import java.util.List;

@SuppressWarnings("unchecked")
public class GroupsMemberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three what codes route network replies in handleMessage; msgLeaderMoney must stay 19
     * because SkuSelectListener posts that literal value for its leader-money request.
     */
    private final int msgGroupDetail = 12;
    private final int msgSku = 18;
    private final int msgLeaderMoney = 19;
    private NoScrollListView memberList;
    private SimpleDraweeView goodsImage;
    private TextView titleView, summaryView;
    private TextView countView;
    private TextView moneyView, oldMoneyView;
    private TextView lackCountView;
    private View checkView, ddHintView;
    private TextView goView;
    private View timerLayout;
    /**
     * Eight digit views in day, hour, minute, second order, two for each unit; GroupCountdownTimer
     * writes one split digit into each.
     */
    private TextView[] timeViews;
    private GroupCountdownTimer countDownTimer;
    private int pinId;
    int goodsId;
    /**
     * Zero means no leader record supplied a time, in which case the timer is never started.
     */
    private long leaderEndTime = 0;
    private int leaderUserId = -1;
    private View addFriendButton;
    /**
     * A null or empty code means the next purchase opens a new group instead of joining this one;
     * it decides the popup button text and which branch SkuSelectListener takes.
     */
    String pinCode;
    GroupsDetailsInfo groupsInfo;
    protected GoodsDetailsPopup buyPopup;
    /**
     * Stays null until the SKU request succeeds, and a non-null list means showBuyDialog has
     * already created buyPopup.
     */
    private List<GoodsSKU> skuList;

    /**
     * The reply arrives in handleMessage as msgSku, which stores the list and opens the purchase
     * popup.
     */
    private void loadSkuList() {
        String url = "api/Goods/GetByGoodsPinSKU?goodsId=" + goodsId + "&pinId=" + pinId + "&userId=" + getUserId();
        GoodsRequests.getGoodsSku(url, handler, msgSku, toString());
    }

    private void initViews() {
        // Missing extras fall back to 0 for the ids and null for the code, and these values are
        // sent unchanged in the detail request.
        pinId = getIntent().getIntExtra("PUT_GROUPS_PINID", 0);

        goodsId = getIntent().getIntExtra("PUT_GROUPS_GOODSID", 0);
        pinCode = getIntent().getStringExtra("PUT_GROUPS_CODE");
        TopBarHelper.setTitle(this, "拼团详情");
        findViewById(R.id.tv_default).setVisibility(View.GONE);

        memberList = (NoScrollListView) findViewById(R.id.listview);
        memberList.setFocusable(false);
        goodsImage = (SimpleDraweeView) findViewById(R.id.img_goods_groups);
        titleView = (TextView) findViewById(R.id.tv_goods_title);
        summaryView = (TextView) findViewById(R.id.tv_groups_summary);
        countView = (TextView) findViewById(R.id.tv_groups_count);
        moneyView = (TextView) findViewById(R.id.tv_groups_money);
        oldMoneyView = (TextView) findViewById(R.id.tv_old_money);
        oldMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        lackCountView = (TextView) findViewById(R.id.tv_groups_lack_count);
        goView = (TextView) findViewById(R.id.tv_groups_go);

        timerLayout = findViewById(R.id.ll_groups_timer);
        addFriendButton = findViewById(R.id.bt_add_friend);
        checkView = findViewById(R.id.tv_gou);
        ddHintView = findViewById(R.id.tv_dd);
        timeViews = new TextView[]{(TextView) findViewById(R.id.tv_day_1), (TextView) findViewById(R.id.tv_day_2),
                (TextView) findViewById(R.id.tv_hour_1), (TextView) findViewById(R.id.tv_hour_2),
                (TextView) findViewById(R.id.tv_min_1), (TextView) findViewById(R.id.tv_min_2),
                (TextView) findViewById(R.id.tv_second_1), (TextView) findViewById(R.id.tv_second_2)};
        // The reply is asynchronous, so every view above must be bound before this request goes
        // out.
        loadGroupDetail();

        CommonUtils.setClickListenersForActivity(this, this, new int[]{R.id.bt_add_friend, R.id.tv_groups_other,
                R.id.tv_groups_go});
    }

    private void showGroupsInfo() {
        if (this.groupsInfo != null && this.groupsInfo.getGoodsAndPin() != null) {
            GoodsDetailsInfo goodsInfo = this.groupsInfo.getGoodsAndPin();
            // Open places start at the group size and drop by one per member record; for a
            // 3-person group with 1 record, lack becomes 2.
            int lack = goodsInfo.getCount();
            ImageUtils.displayFrescoImage(goodsInfo.getImage(), goodsImage);
            titleView.setText(goodsInfo.getName());
            summaryView.setText(goodsInfo.getExplan());
            countView.setText(goodsInfo.getCount() + "人团");
            moneyView.setText("¥" + goodsInfo.getPrice());
            oldMoneyView.setText("¥" + goodsInfo.getMarket());
            if (this.groupsInfo.getPinTuanRecord() != null) {
                lack -= this.groupsInfo.getPinTuanRecord().size();
                // The leader's values come from records flagged 1; if several are flagged, the
                // last one in the list wins.
                for (int i = 0; i < this.groupsInfo.getPinTuanRecord().size(); i++) {
                    if (this.groupsInfo.getPinTuanRecord().get(i).getpIsLeader() == 1)
                        leaderUserId = this.groupsInfo.getPinTuanRecord().get(i).getpUserId();
                    if (this.groupsInfo.getPinTuanRecord().get(i).getpIsLeader() == 1)
                        leaderEndTime = this.groupsInfo.getPinTuanRecord().get(i).getEndMillisecondTime();
                }
                memberList.setAdapter(new RecordListAdapter(groupsInfo.getPinTuanRecord()));
            }
            // The countdown, the remaining count and the join text are set up only while places
            // remain.
            if (lack > 0) {
                // The leader's time value is used directly as the countdown length in
                // milliseconds, ticking once per second.
                countDownTimer = new GroupCountdownTimer(leaderEndTime, 1000);
                if (leaderEndTime == 0)
                    countDownTimer.onTick(0);
                else
                    countDownTimer.start();
                lackCountView.setText("" + lack);
                goView.setText("我要参团");
                ddHintView.setVisibility(View.GONE);
                checkView.setVisibility(View.GONE);
            } else {
                // Group is full: without a code the next purchase opens a new group
                pinCode = null;
                timerLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showBuyDialog() {
        // The popup is created once and reused; each call rebinds the goods and the freshly loaded
        // SKU list.
        if (buyPopup == null) {
            buyPopup = new GoodsDetailsPopup(this);
        }
        buyPopup.bindGoods(groupsInfo.getGoodsAndPin(), skuList);
        buyPopup.showCountPanel();
        buyPopup.setButtonText(StringUtils.isEmpty(pinCode) ? "确定开团" : "确定参团");
        // Confirming a SKU in the popup hands control to SkuSelectListener, which fills in the
        // order data.
        buyPopup.setCallback(new SkuSelectListener(this));
        buyPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void onJoinClick() {
        // On the first tap the SKUs are loaded and the popup is shown later from handleMessage.
        // Later taps reuse the cached list and popup, refreshing only the button text because
        // pinCode may have changed meanwhile.
        if (skuList == null) {
            HttpUtils.showLoading(GroupsMemberActivity.this);
            loadSkuList();
        } else {
            buyPopup.setButtonText(StringUtils.isEmpty(pinCode) ? "确定开团" : "确定参团");
            buyPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    final void openConfirmOrder() {
        Intent intent = new Intent(this, ConfirmGoodsOrderActivity.class);
        // The goods entry already carries the SKU, count, price and group code written by
        // SkuSelectListener.
        intent.putExtra("PUT_GODDS_GROUP_GOODSINFO", groupsInfo.getGoodsAndPin());
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 13 is taken as a completed order. The screen relaunches itself with the
        // group code so the new page shows the group that was joined or opened.
        if (resultCode == 13) {
            // An existing code is kept. The code returned by the order screen is adopted only when
            // this purchase opened a new group.
            if (StringUtils.isEmpty(pinCode))
                pinCode = data.getStringExtra("EXTRA_DATA");
            Intent intent = new Intent(GroupsMemberActivity.this, GroupsMemberActivity.class);
            intent.putExtra("PUT_GROUPS_PINID", pinId);
            intent.putExtra("PUT_GROUPS_CODE", pinCode);
            intent.putExtra("PUT_GROUPS_GOODSID", goodsId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_groups_other:
                startActivity(new Intent(this, FightGroupsActivity.class));
                break;
            case R.id.bt_add_friend:
                // Login is checked first because the share link embeds the current user's id.
                if (!UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (groupsInfo != null && groupsInfo.getGoodsAndPin() != null) {
                    ShareInfo shareInfo = new ShareInfo();
                    String shareUrl = "http://m.groupbuy.example/pin/detail?pcode=" + pinCode + "&uid=" + UserManager.getInstance().getUser().getUserID();
                    LogUtils.logError(shareUrl);
                    // Open places use the same group-size-minus-records rule as showGroupsInfo,
                    // counting absent records as zero.
                    shareInfo.setTitle("【拼团还缺" + (groupsInfo.getGoodsAndPin().getCount() - (groupsInfo.getPinTuanRecord() == null ? 0 : groupsInfo.getPinTuanRecord().size())) + "人】我正在" + groupsInfo.getGoodsAndPin().getPrice() + "元拼" + groupsInfo.getGoodsAndPin().getName());
                    shareInfo.setTitleUrl(shareUrl);
                    shareInfo.setContent(groupsInfo.getGoodsAndPin().getExplan());
                    shareInfo.setImgUrl(groupsInfo.getGoodsAndPin().getImage());
                    shareInfo.setUrl(shareUrl);
                    shareInfo.setSite(getResources().getString(R.string.app_name));
                    shareInfo.setSiteUrl(shareUrl);
                    ShareUtil.share(GroupsMemberActivity.this, shareInfo);
                }
                break;
            case R.id.tv_groups_go:
                onJoinClick();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_member);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing into the views of a destroyed activity.
        if (countDownTimer != null)
            countDownTimer.cancel();
        ShareSDK.stopSDK(this);
    }

    private void loadGroupDetail() {
        HttpUtils.showLoadingState(this);
        String url = "api/Goods/GetPintuan?pinId=" + pinId + "&userId=" + getUserId() + "&goodsId=" + goodsId + "&code="
                + pinCode;
        NetworkRequests.getRequest(url, handler, msgGroupDetail, GroupsDetailsInfo.class, toString());
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case msgGroupDetail:
                HttpUtils.hideLoadState(this);
                // An arg1 of 1001 is treated as success; on failure obj, when present, is shown as
                // a String message.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    groupsInfo = (GroupsDetailsInfo) msg.obj;
                    showGroupsInfo();
                } else {
                    HttpUtils.showNoDataState(this);
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "");
                }
                break;
            case msgSku:
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 == 1001 && msg.obj != null) {
                    skuList = (List<GoodsSKU>) msg.obj;
                    showBuyDialog();
                } else {
                    ToastUtil.show(msg.obj == null ? "获取拼团规格失败！" : (String) msg.obj);
                }
                break;
            case msgLeaderMoney:
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 == 1001 && msg.obj != null) {
                    DataTypeClassInfo result = (DataTypeClassInfo) msg.obj;
                    // The leader amount is stored on the goods entry before the order screen
                    // opens, so that screen receives it with the rest of the order data.
                    groupsInfo.getGoodsAndPin().setLeaderMoney(result.getLeaderMoney());
                    openConfirmOrder();
                } else {
                    ToastUtil.show(msg.obj == null ? "获取拼团数据失败!" : msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }

    private class GroupCountdownTimer extends CountDownTimer {

        public GroupCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The digits are written only when the split yields exactly one string per digit view;
            // any other length leaves the display unchanged.
            String[] times = CommonUtils.splitTimeDigits(millisUntilFinished);
            if (times.length == timeViews.length)
                for (int i = 0; i < timeViews.length; i++)
                    timeViews[i].setText(times[i]);
        }
    }

    private class GroupRecordHolder extends BaseViewHolder<GroupsRecordInfo> {

        SimpleDraweeView avatarView;
        ImageView manTypeView;
        TextView nameView, timeView;

        @Override
        public View createView() {
            // Inflated with the application context and no parent; the holder keeps the child
            // views for refreshView.
            final View view = View.inflate(MApplication.getAppContext(), R.layout.item_groups_member, null);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.img_groups);
            manTypeView = (ImageView) view.findViewById(R.id.img_man_type);
            nameView = (TextView) view.findViewById(R.id.tv_groups_name);
            timeView = (TextView) view.findViewById(R.id.tv_groups_time);
            return view;
        }

        @Override
        public void refreshView() {
            GroupsRecordInfo recordInfo = getData();
            nameView.setText(recordInfo.getpUName());
            timeView.setText(recordInfo.getpOrderPayTime());
            // Records flagged 1 get the leader badge and all others get the partner badge.
            manTypeView.setImageResource(
                    recordInfo.getpIsLeader() == 1 ? R.drawable.ic_tuanzhang : R.drawable.ic_huoban);
            ImageUtils.displayCircleImage(recordInfo.getpUImg(), avatarView, -1);
        }
    }

    private class RecordListAdapter extends ListBaseAdapter {

        public RecordListAdapter(List data) {
            super(data);
        }

        @Override
        public BaseViewHolder getHolder() {
            // One new holder per row view; ListBaseAdapter hands each GroupsRecordInfo to its
            // holder.
            return new GroupRecordHolder();
        }
    }

}
