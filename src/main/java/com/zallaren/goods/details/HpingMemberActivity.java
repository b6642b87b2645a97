/*
 * Shows one activity's detail page, whose ID arrives in the PUT_HUO_PINID extra. loadDetails
 * requests the detail from the server, and handleMessage receives the parsed HpingMemberInfo and
 * passes it to bindData. bindData fills the goods header and indexes orders by user ID for the
 * member rows. It then picks the buttons, labels and countdown by the lucky state. When the
 * countdown ends, or a child screen returns result code 11, the page restarts itself with the same
 * ID to reload; if the page is not showing at that moment, finishPending defers the restart to
 * onResume.
 */
package com.zallaren.goods.details;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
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
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.HpingMemberInfo;
import com.zallaren.entity.OrderInfo;
import com.zallaren.entity.ShareInfo;
import com.zallaren.entity.UserInfo;
import com.zallaren.m.R;
import com.zallaren.sliding_menu.LuckPlayActivity;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ShareUtil;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.NoScrollListView;

import java.util.HashMap;
import java.util.List;

public class HpingMemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created anew by each startCountDown call and cancelled in onDestroy; it stays null when no
     * countdown was started.
     */
    private GroupCountDownTimer countDownTimer;
    private View timerLayout, verticalLine, addFriendButton, noMemberView;
    private SimpleDraweeView goodsImage;
    /**
     * requestCode tags the detail request so handleMessage can pick its reply out of the shared
     * handler's messages.
     */
    private final int requestCode = 12, defaultCount = 18;
    /**
     * Null until the first successful reply, so onClick checks it before building a share.
     */
    HpingMemberInfo memberInfo;
    private NoScrollListView memberListView;
    private TextView goButton, titleView, summaryView, unitMoneyView, moneyView, successView, failView,leadTextView;
    private TextView[] timerTextViews;
    private int pinId;//活动ID
    private int luckState;
    /**
     * Filled by bindData and read by every member row; if one user has several orders, the last
     * one in the list wins, because put overwrites.
     */
    HashMap<Integer, OrderInfo> ordersByUserId = new HashMap<>();
    /**
     * Passed straight to the timer as its length, so the code treats it as milliseconds remaining,
     * not as a clock time.
     */
    private long openTime = 0;//开奖时间
    /**
     * Stays -1 when no order is marked as the winner.
     */
    private int luckyUserId = -1;//中奖用户的ID
    private boolean finishPending = false;//倒计时已结束，等待页面恢复时刷新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huopin_member);
        initViews();
    }

    private void initViews() {
        //获取活动ID
        pinId = getIntent().getIntExtra("PUT_HUO_PINID", 0);
        TopBarHelper.setTitle(this, "伙拼详情");
        findViewById(R.id.tv_default).setVisibility(View.GONE);
        memberListView = (NoScrollListView) findViewById(R.id.listview);
        memberListView.setFocusable(false);
        goodsImage = (SimpleDraweeView) findViewById(R.id.img_goods_hp);
        titleView = (TextView) findViewById(R.id.tv_hp_title);
        summaryView = (TextView) findViewById(R.id.tv_hp_summary);
        unitMoneyView = (TextView) findViewById(R.id.tv_hp_unit_money);
        moneyView = (TextView) findViewById(R.id.tv_hp_money);
        moneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces all paint flags, so this second call leaves strike-through plus
        // anti-aliasing on the original price.
        moneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        goButton = (TextView) findViewById(R.id.tv_hp_go);
        timerLayout = findViewById(R.id.ll_hp_timer);
        verticalLine = findViewById(R.id.v_vertical);
        addFriendButton = findViewById(R.id.bt_add_friend);
        noMemberView = findViewById(R.id.v_no_member);
        successView = (TextView) findViewById(R.id.tv_success);
        failView = (TextView) findViewById(R.id.tv_fail);
        leadTextView = (TextView) findViewById(R.id.tv_hp_lead_text);
        // The order must match the strings from CommonUtils.splitTimeDigits: two digits each for
        // days, hours, minutes and seconds.
        timerTextViews = new TextView[]{(TextView) findViewById(R.id.tv_day_1),
                (TextView) findViewById(R.id.tv_day_2),
                (TextView) findViewById(R.id.tv_hour_1),
                (TextView) findViewById(R.id.tv_hour_2),
                (TextView) findViewById(R.id.tv_min_1),
                (TextView) findViewById(R.id.tv_min_2),
                (TextView) findViewById(R.id.tv_second_1),
                (TextView) findViewById(R.id.tv_second_2)};
        // The request is asynchronous, so the views are filled later in handleMessage, not here.
        loadDetails();
        // Only these two views use this activity's onClick; goButton gets its own listener in
        // bindData, by state.
        CommonUtils.setClickListenersForActivity(this, this,
                new int[]{R.id.bt_add_friend, R.id.tv_hp_other});
    }


    /**
     * 绑定数据
     */
    private void bindData() {
        // If any part is missing, nothing is bound and the layout stays as inflated.
        if (memberInfo == null || memberInfo.getGoods() == null ||
                memberInfo.getLucky() == null) return;
        GoodsDetailsInfo goods = memberInfo.getGoods();
        // Kept in a field because each member row reads it to choose its icon.
        luckState = memberInfo.getLucky().getState();
        ImageUtils.displayFrescoImage(goods.getImage(), goodsImage);
        titleView.setText(goods.getName());
        summaryView.setText(goods.getExplan());
        unitMoneyView.setText("伙拼价：" + "¥" + goods.getUnit());
        moneyView.setText("¥" + goods.getPrice());
        //遍历订单列表
        if (memberInfo.getList_order() != null && memberInfo.getList_order().size() > 0) {
            for (OrderInfo order : memberInfo.getList_order()) {
                // An order with isLuck 1 is the winner's; if more than one is marked, the last one
                // wins.
                if (order.getIsLuck() == 1) //中奖用户
                    luckyUserId = order.getUserID();
                ordersByUserId.put(order.getUserID(), order);
            }
        }

        //已参团用户列表
        if (memberInfo.getList_order_user() != null && memberInfo.getList_order_user().size() > 0) {

            // Set after the order loop because each row looks up its order in ordersByUserId while
            // it is drawn.
            memberListView.setAdapter(new GroupMemberAdapter(memberInfo.getList_order_user()));
        } else noMemberView.setVisibility(View.VISIBLE);
        openTime = memberInfo.getOpenMillisecondTime();

        //默认设置隐藏所有状态
        failView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        timerLayout.setVisibility(View.GONE);
        addFriendButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);

        switch (luckState) {
            case 0://正在夺宝
                leadTextView.setText("伙拼正在进行中...");
                addFriendButton.setVisibility(View.VISIBLE);
                verticalLine.setVisibility(View.VISIBLE);//没有倒计时时显示中间分割线
                // A positive cycle means the activity has a deadline: the timer is shown and takes
                // the place of the divider.
                if(goods.getPinCycle()>0) {
                    timerLayout.setVisibility(View.VISIBLE);
                    verticalLine.setVisibility(View.GONE);
                    startCountDown();
                }
                this.goButton.setOnClickListener(new LuckJoinClickListener(this));

                break;
            case 1://正在开奖
                leadTextView.setText("伙拼正在揭晓中");
                // The timer area is shown even if openTime is not positive, in which case
                // startCountDown starts nothing and the digits keep their layout text.
                timerLayout.setVisibility(View.VISIBLE);

                startCountDown();
                goButton.setVisibility(View.GONE);
                break;
            case 2://夺宝结束
                leadTextView.setText("伙拼活动已经结束");
                successView.setVisibility(View.VISIBLE);
                // Only the user whose ID matches the winning order gets the claim button; everyone
                // else has goButton hidden.
                if (UserManager.getInstance().getUser().getUserID() == luckyUserId)
                {
                    goButton.setText("去领奖");
                    this.goButton.setOnClickListener(new OpenIndianaListener(this));
                }
                else
                    goButton.setVisibility(View.GONE);
                break;
            default://过期
                failView.setVisibility(View.VISIBLE);
                goButton.setVisibility(View.GONE);
                break;
        }
    }

    private void startCountDown() {
        // Nothing starts unless openTime is positive, so countDownTimer may stay null.
        if (openTime > 0) {
            // A tick every 1000 ms updates the second digits once per second.
            countDownTimer = new GroupCountDownTimer(openTime, 1000);
            if (openTime == 0) countDownTimer.onTick(0);
            else countDownTimer.start();
        }
    }

    /**
     * Reloads by starting a fresh copy of this page with the same ID and finishing this one, so
     * onCreate and the request run again.
     */
    private void restartActivity() {
        Intent intent = new Intent(HpingMemberActivity.this,
                HpingMemberActivity.class);
        intent.putExtra("PUT_HUO_PINID", pinId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning 11 triggers a reload; the requestCode parameter hides the
        // field of the same name and is not checked.
        if (resultCode == 11) {
            restartActivity();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_add_friend://把好友加入伙拼
                // Logged-out users are sent to login, and the share is not resumed afterwards.
                if (!UserManager.getInstance().isLoggedIn()) //未登录，跳转登录
                {
                    startActivity(new Intent(this, LoginActivity.class));
                }else//已登录
                {
                    if (memberInfo == null || memberInfo.getGoods() == null ||
                            memberInfo.getLucky() == null) return;
                    ShareInfo shareInfo = new ShareInfo();
                    // The link carries the activity ID and the current user's ID, which is used
                    // for both tid and uid.
                    String shareUrl = "http://m.hpshop.example/duo/detail?luckyid=" + pinId
                            + "&tid=" + UserManager.getInstance().getUser().getUserID()+ "&uid=" + UserManager.getInstance().getUser().getUserID();
                    LogUtils.logError(shareUrl);
                    // The missing headcount is count minus nowCount; for example, 10 and 7 give a
                    // title that starts with 【伙拼还缺3人】.
                    shareInfo.setTitle("【伙拼还缺" + (memberInfo.getLucky().getCount() -
                            memberInfo.getLucky().getNowCount()) + "人】我正在" +
                            memberInfo.getGoods().getUnit() + "元伙拼" +
                            memberInfo.getGoods().getName());

                    shareInfo.setTitleUrl(shareUrl);
                    shareInfo.setContent(memberInfo.getGoods().getExplan());
                    shareInfo.setImgUrl(memberInfo.getGoods().getImage());
                    shareInfo.setUrl(shareUrl);
                    shareInfo.setSite(getResources().getString(R.string.app_name));
                    shareInfo.setSiteUrl(shareUrl);
                    ShareUtil.share(HpingMemberActivity.this, shareInfo);
                }

                break;
            case R.id.tv_hp_other://去看看其他活动
                startActivity(new Intent(HpingMemberActivity.this, LuckPlayActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from restarting a page that is already destroyed.
        if(countDownTimer!=null)countDownTimer.cancel();
        ShareSDK.stopSDK(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The countdown ended while the page was not showing, so it reloads now.
        if (finishPending) restartActivity();
    }

    /**
     * 加载数据
     */
    private void loadDetails() {
        // The loading state stays until handleMessage hides it, on success or failure.
        HttpUtils.showLoadingState(this);
        String url = "api/Lucky/GetLuckyDetail?luckyId=" + pinId;
        // The reply is parsed into HpingMemberInfo and sent to handler with what set to
        // requestCode.
        NetworkRequests.getRequest(url, handler, requestCode,
                HpingMemberInfo.class, HpingMemberActivity.this.toString());
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == requestCode) {
            HttpUtils.hideLoadState(this);
            // arg1 1001 with a body means success; otherwise obj, if present, is shown as the
            // error text.
            if (msg.arg1 == 1001 && msg.obj != null) {
                memberInfo = (HpingMemberInfo) msg.obj;
                // These only log; bindData still runs and returns early when either part is null.
                if (memberInfo.getGoods() == null) LogUtils.logError("goods-null");
                if (memberInfo.getLucky() == null) LogUtils.logError("luck-null");
                bindData();
            } else {
                HttpUtils.showNoDataState(this);
                ToastUtil.show(msg.obj != null ? (String) msg.obj : "");
            }
        }
    }

    private class GroupCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public GroupCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//刷新数据
            // If the inherited visibleState is 1, the page reloads at once; otherwise it waits for
            // onResume.
            if (visibleState == 1)
                restartActivity();
            else finishPending = true;//等onResume时再刷新
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // If the split does not give exactly eight strings, the digits keep their previous
            // values.
            String[] pieces = CommonUtils.splitTimeDigits(millisUntilFinished);
            if (pieces.length == timerTextViews.length)
                for (int i = 0; i < timerTextViews.length; i++)
                    timerTextViews[i].setText(pieces[i]);
        }
    }

    /**
     * The list adapter builds one GroupMemberHolder per row.
     */
    private class GroupMemberAdapter extends ListBaseAdapter {

        public GroupMemberAdapter(List list) {
            super(list);
        }

        @Override
        public BaseViewHolder getHolder() {
            return new GroupMemberHolder();
        }
    }

    private class GroupMemberHolder extends BaseViewHolder<UserInfo> {
        TextView nameView, timeView;
        SimpleDraweeView avatarView;
        ImageView manTypeView;

        @Override
        public View createView() {
            // Inflated with the application context and no parent.
            View view = View.inflate(MApplication.getAppContext(), R.layout.item_groups_member,
                    null);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.img_groups);
            manTypeView = (ImageView) view.findViewById(R.id.img_man_type);
            nameView = (TextView) view.findViewById(R.id.tv_groups_name);
            timeView = (TextView) view.findViewById(R.id.tv_groups_time);
            return view;
        }

        @Override
        public void refreshView() {
            UserInfo userInfo = getData();
            nameView.setText(userInfo.getNick());
            ImageUtils.displayCircleImage(userInfo.getImage(), avatarView, -1);
            // Users with no order entry get only their name and avatar set.
            OrderInfo orderInfo = ordersByUserId.get(userInfo.getUserID());
            if (orderInfo != null) {
                timeView.setText(orderInfo.getCreateAt());
                //未开奖、正在开奖显示“等待开奖”
                if (luckState == 0 ||
                        luckState == 1)
                    manTypeView.setImageResource(R.drawable.ic_waiting);
                else
                manTypeView.setImageResource(orderInfo.getIsLuck() == 1 ? R.drawable.ic_reveive :
                        R.drawable.ic_refund);
                LogUtils.logError("UserId:" + orderInfo.getUserID() + "   =" + orderInfo.getIsLuck());
            }
        }
    }
}
