/*
 * Lists the user's lucky orders for one state tab, binds each row according to its state, and runs
 * countdowns for rows that are being announced. newInstance stores the tab index, getTotalCount
 * returns it, and fetchData maps it through stateValues to the state filter of the order record
 * request. While binding, row holders register a CountdownItem in the adapter's shared
 * SparseArray. The adapter's CountdownManager, built over that same map, is started after list
 * messages and cancelled in onDestroy. handleMessage also handles two extra replies: one shows the
 * user's order numbers in a popup, the other reports a commission exchange and reloads.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseGoodsListFragment;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.UserOrderDto;
import com.zallaren.entity.UserOrderInLucky;
import com.zallaren.m.R;
import com.zallaren.m_mine.UserRequests;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.view.popup.OrderListPopup;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;
import com.zallaren.view.time_count.CountdownItem;
import com.zallaren.view.time_count.CountdownManager;
import com.zallaren.view.time_count.CountdownView;

import java.util.List;

//幸运码列表
public class LuckyCodeFragment extends BaseGoodsListFragment<UserOrderDto> {

    /**
     * Indexed by the tab index: tab 0 requests state -1, tab 1 state 0, tab 2 state 1 and tab 3
     * state 2. The tab index therefore has to stay within 0 to 3.
     */
    private int[] stateValues = new int[]{-1, 0, 1, 2};
    /**
     * Message codes this fragment handles on top of the base list messages. luckyCodeWhat returns
     * early, while exchangeWhat falls through to the countdown restart.
     */
    private final int luckyCodeWhat = 0x000f;
    private final int exchangeWhat = 0x0010;
    /**
     * The popup is created once and refilled from luckyOrder on each successful order number
     * reply.
     */
    private OrderListPopup orderPopup;
    private UserOrderInLucky luckyOrder;
    /**
     * When true at onResume, the flag is cleared before the list reloads from the top, so later
     * resumes do not reload again.
     */
    private boolean refreshPending = false;

    /**
     * The type goes into the FRAGMENT_TYPE argument, which getTotalCount reads back as the tab
     * index.
     */
    public static BaseGoodsListFragment newInstance(int type) {
        BaseGoodsListFragment fragment = new LuckyCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void fetchData(int msgWhat) {
        // Example: tab 2 on page 1 requests state=1&pageIndex=1 for the current user. The handler,
        // msgWhat and page are handed to the request along with the URL.
        UserRequests.requestOrderCountdown("api/User/GetOrderRecord?userId=" + UserManager.getInstance().getUser().getUserID() + "&state=" + stateValues[getTotalCount()] + "&pageIndex=" + page, handler, msgWhat, toString(), page);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new LuckyCodeAdapter(items);
    }

    @Override
    protected int getTotalCount() {
        // Returns the tab index, not a count, and gives 0 when the argument is absent.
        return getArguments().getInt("FRAGMENT_TYPE", 0);
    }

    /**
     * Cancels the countdown manager before the base teardown, so countdowns stop along with the
     * fragment.
     */
    @Override
    public void onDestroy() {
        ((LuckyCodeAdapter) adapter).releaseCountdowns();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshPending) {
            refreshPending = false;
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Base handling runs first for every message, including list pages.
        super.handleMessage(msg);
        int what = msg.what;
        if (what == luckyCodeWhat) {
            HttpUtils.dismissLoadingDialog();
            // Success means arg1 is 1001 and a result is present. An order list of size 0 only
            // shows a toast; otherwise the popup is created if needed, refilled and centred on the
            // root view.
            if (msg.arg1 == 1001 && msg.obj != null) {
                luckyOrder = (UserOrderInLucky) msg.obj;
                if (luckyOrder.getOrder().size() == 0) {
                    ToastUtil.show("您还没有参与此次伙拼!");
                    return;
                }
                if (orderPopup == null) {
                    orderPopup = new OrderListPopup(getActivity());
                }
                orderPopup.setOrders(luckyOrder.getOrder());
                orderPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            } else
                ToastUtil.show(msg.obj == null ? "获取我的伙拼号码失败" : (String) msg.obj);
            // Returning here skips the countdown restart below for order number replies.
            return;
        } else if (what == exchangeWhat) {
            HttpUtils.dismissLoadingDialog();
            // On success the list reloads from the top. In both cases the server's text is shown
            // when present, and the default message otherwise.
            if (msg.arg1 == 1001) {
                ToastUtil.show(msg.obj == null ? "转换佣金成功！" : (String) msg.obj);
                onRefresh(SwipyRefreshLayoutDirection.TOP);
            } else
                ToastUtil.show(msg.obj == null ? "转换佣金失败！" : (String) msg.obj);
        }

        // After any other message, countdowns are started again when the list has rows, except for
        // message 2.
        if (items.size() != 0 && msg.what != 2)
            ((LuckyCodeAdapter) adapter).refreshCountdowns();
    }

    class LuckyCodeAdapter extends ListBaseAdapter<UserOrderDto> {
        /**
         * The same map is given to the manager and to every holder, so the items a holder puts in
         * while binding are the ones this manager was built over.
         */
        SparseArray<CountdownItem> countdownMap = new SparseArray<>();
        CountdownManager countdownManager = new CountdownManager(countdownMap);

        public LuckyCodeAdapter(List<UserOrderDto> models) {
            super(models);
            // The refresh listener receives both this adapter and the fragment.
            countdownManager.setRefreshListener(new LuckyRefreshListener(this, LuckyCodeFragment.this));
        }

        public void releaseCountdowns() {
            countdownManager.cancel();
        }


        public void refreshCountdowns() {
            countdownManager.start();
        }

        @Override
        public BaseViewHolder<UserOrderDto> getHolder() {
            // Each new holder shares this adapter's countdown map and manager.
            return new LuckyCodeHolder(countdownMap, countdownManager);
        }
    }

    @Override
    protected void onItemSelected(UserOrderDto model, int position) {
        // State 0 opens the lucky details by goods id with type id 0. Other states need a non-zero
        // current lucky id and then pass the row's lucky id as the type id. Example: state 1,
        // goods 57 and luck id 9 open goods 57 with type id 9.
        if (model != null && items.size() > 0)
            if (model.getState() == 0)
                GoodsNavigator.openLuckDetailsById(getActivity(), model.getGoodsID());
            else {
                if (model.getNowLuckID() == 0) {
                    ToastUtil.show("商品不存在或已经下架");
                    return;
                }
                GoodsNavigator.openLuckDetails(getActivity(), model.getGoodsID(), model.getLuckID());
            }
    }

    class LuckyCodeHolder extends BaseViewHolder<UserOrderDto> {
        final LuckyCodeFragment fragment = LuckyCodeFragment.this;
        TextView issueTimesText, typeText, announcedTitle, winnerText, luckyCodeText, redNumberOneText, redNumberTwoText;
        TextView blackNumberText, blueNumberText, unitMoneyText, goodsMoneyText, timeText, maxText, issueText;
        SimpleDraweeView announcedImage;
        ProgressBar progressBar;
        CountdownView countdownView;

        View.OnClickListener redTwoClickListener = new GoodsDetailClickListener(this);
        View.OnClickListener redOneClickListener = new LuckyMemberClickListener(this);
        View.OnClickListener blueClickListener = new LuckyOrderClickListener(this);

        View luckyLayout, yijxLayout, luckyImage, countdownLayout;
        SparseArray<CountdownItem> timeCountMap;
        CountdownManager countdownManager;
        /**
         * Key of the countdown this holder last put into the shared map, or null if it has none.
         */
        Integer countdownKey;

        public LuckyCodeHolder(SparseArray<CountdownItem> map, CountdownManager timelyManager) {
            timeCountMap = map;
            countdownManager = timelyManager;
        }

        @Override
        public View createView() {
            View baseView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_mine_announced, null, false);
            issueTimesText = baseView.findViewById(R.id.tv_times);
            typeText = baseView.findViewById(R.id.tv_type);
            announcedImage = baseView.findViewById(R.id.img_announced);
            announcedTitle = baseView.findViewById(R.id.tv_announced_title);
            luckyImage = baseView.findViewById(R.id.img_lucky);
            luckyLayout = baseView.findViewById(R.id.rl_lucky);
            blueNumberText = baseView.findViewById(R.id.tv_bule);
            redNumberOneText = baseView.findViewById(R.id.tv_red1);
            redNumberTwoText = baseView.findViewById(R.id.tv_red2);
            blackNumberText = baseView.findViewById(R.id.tv_black);
            progressBar = baseView.findViewById(R.id.pb_progressbar);
            yijxLayout = baseView.findViewById(R.id.rl_yijx);
            winnerText = baseView.findViewById(R.id.tv_announced_winman);
            luckyCodeText = baseView.findViewById(R.id.tv_announced_lucky);
            goodsMoneyText = baseView.findViewById(R.id.tv_hp_goods_money);
            unitMoneyText = baseView.findViewById(R.id.tv_hp_unit_money);
            timeText = baseView.findViewById(R.id.tv_time);
            countdownLayout = baseView.findViewById(R.id.ll_timecount);
            countdownView = baseView.findViewById(R.id.cv_countdownView);
            maxText = baseView.findViewById(R.id.tv_announced_max);
            issueText = baseView.findViewById(R.id.tv_announced_issue);
            goodsMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The second setFlags replaces the first, leaving the original price struck through
            // and anti-aliased.
            goodsMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            return baseView;
        }

        @Override
        public void refreshView() {
            UserOrderDto model = getData();
            issueTimesText.setText("第" + model.getNumber() + "期");
            ImageUtils.displayFrescoImage(model.getImage(), announcedImage);
            announcedTitle.setText(model.getName());
            bindState(model);
            // A non-zero isLuck marks a winning row with the sfs background and the lucky image. A
            // value of 0 resets both, since the holder may have shown a winning row before.
            if (model.getIsLuck() == 0) {
                luckyImage.setVisibility(View.GONE);
                luckyLayout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                luckyLayout.setBackgroundColor(getResources().getColor(R.color.sfs));
                luckyImage.setVisibility(View.VISIBLE);
            }
        }

        private void bindState(UserOrderDto model) {
            // Listeners are re-attached on every bind; they are the same instances for the
            // holder's whole life.
            blueNumberText.setOnClickListener(blueClickListener);
            redNumberOneText.setOnClickListener(redOneClickListener);
            redNumberTwoText.setOnClickListener(redTwoClickListener);
            unitMoneyText.setText("伙拼价：¥" + model.getUnit());
            // INVISIBLE rather than GONE keeps the price's space when the price is 0 or below, and
            // the text is set either way.
            goodsMoneyText.setVisibility(model.getPrice() > 0 ? View.VISIBLE : View.INVISIBLE);
            goodsMoneyText.setText("¥" + model.getPrice());
            // Each state sets the views it needs. A state other than 0, 1 or 2 leaves the views as
            // the previous bind left them.
            switch (model.getState()) {
                case 0:
                    yijxLayout.setVisibility(View.GONE);
                    redNumberTwoText.setVisibility(View.GONE);
                    blackNumberText.setVisibility(View.GONE);
                    countdownLayout.setVisibility(View.GONE);
                    maxText.setVisibility(View.GONE);
                    issueText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    typeText.setText("进行中");
                    // Example: a count of 100 and a nowCount of 37 fill the bar to 37 percent.
                    progressBar.setMax(model.getCount());
                    progressBar.setProgress(model.getNowCount());
                    break;
                case 1:
                    yijxLayout.setVisibility(View.GONE);
                    redNumberTwoText.setVisibility(View.VISIBLE);
                    // A non-zero current lucky id shows the second red number; a zero id shows the
                    // black text in its place.
                    if (model.getNowLuckID() != 0) {
                        blackNumberText.setVisibility(View.GONE);
                        redNumberTwoText.setVisibility(View.VISIBLE);
                    } else {
                        blackNumberText.setVisibility(View.VISIBLE);
                        redNumberTwoText.setVisibility(View.GONE);
                    }
                    countdownLayout.setVisibility(View.VISIBLE);
                    maxText.setVisibility(View.VISIBLE);
                    issueText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    typeText.setText("正在揭晓");
                    maxText.setText(" ");
                    issueText.setText("期号: " + model.getNumber());
                    // The holder's earlier entry is dropped before the new one is registered, so
                    // the map does not keep this countdown view under an old row's id. Without a
                    // time item, the key stays null.
                    if (countdownKey != null)
                        timeCountMap.remove(countdownKey);
                    countdownKey = null;
                    if (model.goodsTimeItemInfo != null) {
                        countdownKey = model.goodsTimeItemInfo.getId();
                        timeCountMap.put(countdownKey, new CountdownItem(model.goodsTimeItemInfo, countdownView));
                    }
                    break;
                case 2:
                    yijxLayout.setVisibility(View.VISIBLE);
                    // Same rule as in state 1: a non-zero current lucky id shows the second red
                    // number, otherwise the black text.
                    if (model.getNowLuckID() != 0) {
                        blackNumberText.setVisibility(View.GONE);
                        redNumberTwoText.setVisibility(View.VISIBLE);
                    } else {
                        blackNumberText.setVisibility(View.VISIBLE);
                        redNumberTwoText.setVisibility(View.GONE);
                    }
                    countdownLayout.setVisibility(View.GONE);
                    maxText.setVisibility(View.GONE);
                    issueText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    typeText.setText("已揭晓");
                    winnerText.setText(model.getNick());
                    luckyCodeText.setText(model.getLuckCode() + "");
                    timeText.setText("揭晓时间：" + model.getUpdateAt());
                    break;
            }
        }
    }
}
