/*
 * Paged list of the user's purchase orders for one tab, each card with action buttons. The tab
 * index from newInstance picks the state code for every request. Each row's holder turns the
 * order's shipping state into a status label, chooses which of three buttons show and which shared
 * listener each runs, and shows a refund link or refund note. Replies to order and refund actions
 * arrive in handleMessage under their own codes, and needRefresh makes the list reload from the
 * top on the next resume.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.status.AppPaths;
import app.status.OrderStatusText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseGoodsListFragment;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.OrderResultInfo;
import com.zallaren.entity.UserBuy;
import com.zallaren.m.R;
import com.zallaren.m_mine.UserRequests;
import com.zallaren.shopping.FinancedOrderActivity;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * 购物码fragment
 */
public class GetGoodsCodeFragment extends BaseGoodsListFragment<UserBuy> {
    /**
     * Indexed by tab position: tabs 0 to 4 send state -1, 0, 3, 4, 8; for example tab 2 (待发货)
     * requests state=3.
     */
    private final int[] stateCodes = new int[] {-1, 0, 3, 4, 8};

    /**
     * Message codes handled here after the base class: 11 for order-result replies and 12 for
     * refund replies.
     */
    int orderMsgWhat = 11;
    int refundMsgWhat = 12;

    /**
     * When true, the next onResume clears it before refreshing from the top, so each setting
     * causes exactly one reload.
     */
    boolean needRefresh = false;

    @Override protected int getTotalCount() {
        return getArguments().getInt("FRAGMENT_TYPE", 0);
    }

    @Override public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }

    /**
     * The tab index travels in the arguments bundle under FRAGMENT_TYPE, so it survives fragment
     * re-creation.
     */
    public static BaseGoodsListFragment newInstance(int type) {
        GetGoodsCodeFragment fragment = new GetGoodsCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void fetchData(int pageIndex) {
        // The URL carries the user ID, the tab's state code and the page field; pageIndex and the
        // fragment's string form go to requestBuy with the shared handler.
        UserRequests.requestBuy("api/User/GetUserBuyRecord?userId=" + UserManager.getInstance().getUser().getUserID() + "&state=" + stateCodes[getTotalCount()] + "&pageIndex=" + page,
                handler, pageIndex , toString()
        );
    }

    @Override protected void beforeViews() {
        dividerHeight = 0;
    }

    @Override protected BaseAdapter createAdapter() {
        return new GetGoodsCodeAdapter(items);
    }

    /**
     * The base class handles the message first; both action codes then dismiss the loading dialog
     * before acting.
     */
    @Override protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == orderMsgWhat) {
            HttpUtils.dismissLoadingDialog();
            // With arg1 1001 and an OrderResultInfo payload, FinancedOrderActivity opens with it
            // under PUT_ORDERRESULT_INFO; other cases show a toast with the payload text or a
            // failure fallback.
            if (msg.arg1 == 1001) {
                if (msg.obj != null) {
                    OrderResultInfo results = (OrderResultInfo) msg.obj;
                    Intent intent = new Intent(getActivity(), FinancedOrderActivity.class);
                    intent.putExtra("PUT_ORDERRESULT_INFO", results);
                    startActivity(intent);
                } else {
                    ToastUtil.show(msg.obj == null ? "获取订单失败！" : (String) msg.obj);
                }
            } else {
                ToastUtil.show(msg.obj == null ? "获取订单失败！" : (String) msg.obj);
            }
        }
        // With arg1 1001 the toast shows the payload or a refund-success fallback, then page 1
        // reloads so the row's refund state updates; otherwise a failure text is shown.
        if (msg.what == refundMsgWhat) {
            HttpUtils.dismissLoadingDialog();
            if (msg.arg1 == 1001) {
                ToastUtil.show(msg.obj == null ? "申请退款成功！" : (String) msg.obj);
                loadData(1);
            } else {
                ToastUtil.show(msg.obj == null ? "申请退款失败！" : (String) msg.obj);
            }
        }
    }

    /**
     * A row tap opens the goods details for the order's goods ID, with the page kind taken from
     * UserBuy.getUserBuyType of the order type.
     */
    @Override protected void onItemSelected(UserBuy data, int position) {
        GoodsNavigator.openGoodsDetails(getActivity(), UserBuy.getUserBuyType(data.getType()), data.getGoodsID());
    }

    private class GetGoodsCodeAdapter extends ListBaseAdapter<UserBuy> {

        public GetGoodsCodeAdapter(List<UserBuy> datas) {
            super(datas);
        }

        @Override
        public BaseViewHolder<UserBuy> getHolder() {
            return new GetGoodsCodeHolder();
        }
    }

    /**
     * Row view for one order. The eight click listeners are built once per holder, each given the
     * holder, and reused on every rebind; refreshView only chooses which are attached.
     */
    class GetGoodsCodeHolder extends BaseViewHolder<UserBuy> {
        /**
         * Gives code that holds only this holder a direct reference to the enclosing fragment.
         */
        final GetGoodsCodeFragment fragment = GetGoodsCodeFragment.this;
        SimpleDraweeView imageView;
        TextView titleView;
        TextView orderNoView;
        TextView maxCountView;
        TextView priceView;
        TextView countView;
        TextView totalView;

        TextView statusView;
        TextView classView;

        TextView refundRedView;
        TextView refundBlankView;

        TextView primaryButton;
        TextView secondaryButton;
        TextView accentButton;

        View.OnClickListener detailListener = new OrderDetailClickListener(this);
        View.OnClickListener buyAgainListener = new OrderTypeClickListener(this);
        View.OnClickListener deleteListener = new DeleteOrderClick(this);
        View.OnClickListener logisticsListener = new OrderLinkClickListener(this);
        View.OnClickListener confirmReceiptListener = new ConfirmReceiptClick(this);
        View.OnClickListener cancelListener = new CancelOrderClick(this);
        View.OnClickListener payListener = new RefreshOrderClick(this);
        View.OnClickListener reviewListener = new OpenOrderClick(this);

        private GetGoodsCodeHolder() {}

        /**
         * Inflates the card with no parent and keeps every view that refreshView updates,
         * including the three buttons whose roles change by status.
         */
        @Override
        public View createView() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_mine_getgoodscode, null, false);
            classView = (TextView) view.findViewById(R.id.tv_goods_class);
            imageView = (SimpleDraweeView) view.findViewById(R.id.img_announced);
            orderNoView = (TextView) view.findViewById(R.id.tv_times);

            statusView = (TextView) view.findViewById(R.id.tv_type);

            titleView = (TextView) view.findViewById(R.id.tv_goods_title);
            maxCountView = (TextView) view.findViewById(R.id.tv_announced_maxcunt);
            priceView = (TextView) view.findViewById(R.id.tv_goods_money);
            countView = (TextView) view.findViewById(R.id.PartsGoodsStr);
            totalView = (TextView) view.findViewById(R.id.tv_goods_allmoney);

            // Buttons are named by slot; refreshView reassigns their labels and listeners by
            // status.
            primaryButton = (TextView) view.findViewById(R.id.tv_blue);
            secondaryButton = (TextView) view.findViewById(R.id.tv_black);
            accentButton = (TextView) view.findViewById(R.id.tv_red);

            refundRedView = (TextView) view.findViewById(R.id.tv_goods_rejected_red);
            refundBlankView = (TextView) view.findViewById(R.id.tv_goods_rejected_blank);
            return view;
        }

        @Override
        public void refreshView() {
            UserBuy userBuy = getData();
            // The status label decides the layout: unpaid shows detail, cancel and pay; awaiting
            // shipment and refund requested or in progress show only detail; awaiting receipt
            // shows logistics, detail and confirm; awaiting review shows detail and review;
            // cancelled, deleted, reviewed, completed and refund-success show detail and delete.
            // Any other label leaves the buttons unchanged.
            switch (OrderStatusText.refundStatusText(userBuy.getShip_State(), userBuy.getShipState())) {
                case "未付款":
                    showUnpaidButtons();
                    break;
                case "已取消":
                    showCancelledButtons();
                    break;
                case "已删除":
                    showCancelledButtons();
                    break;
                case "待发货":
                    showAwaitingShipButtons();
                    break;
                case "待收货":
                    showAwaitingReceiptButtons();
                    break;
                case "待晒单":
                    showAwaitingReviewButtons();
                    break;
                case "已晒单":
                    showTradeSuccessButtons();
                    break;
                case "申请退货/退款":
                    showRefundButtons();
                    break;
                case "申请退货/退款处理中":
                    showRefundButtons();
                    break;
                case "申请退货/退款成功":
                    showRefundSuccessButtons();
                    break;
                case "交易成功":
                    showTradeSuccessButtons();
                    break;
            }
            // Ship_State -1 or -2 shows the refund-in-progress note and -3 the refund-succeeded
            // note; else Ship_State 1 or ShipState 3 with SettleState 0 shows the tappable refund
            // link. Every branch sets both views' visibility.
            if (userBuy.getShip_State() == -1 || userBuy.getShip_State() == -2 || userBuy.getShip_State() == -3) {
                if (userBuy.getShip_State() == -1 || userBuy.getShip_State() == -2) {
                    refundRedView.setVisibility(View.GONE);
                    refundBlankView.setVisibility(View.VISIBLE);
                    refundBlankView.setText("申请退货/退款中...");
                } else if (userBuy.getShip_State() == -3) {
                    refundRedView.setVisibility(View.GONE);
                    refundBlankView.setVisibility(View.VISIBLE);
                    refundBlankView.setText("申请退货/退款成功");
                }
            } else if (userBuy.getShip_State() == 1 || userBuy.getShipState() == 3) {
                if (userBuy.getSettleState() == 0) {
                    refundRedView.setVisibility(View.VISIBLE);
                    refundBlankView.setVisibility(View.GONE);
                    // A new RefundClickListener is created on each bind because it holds this
                    // particular order, unlike the shared listeners.
                    refundRedView.setOnClickListener(new RefundClickListener(this, userBuy));
                } else {
                    refundRedView.setVisibility(View.GONE);
                    refundBlankView.setVisibility(View.GONE);
                }
            } else {
                refundRedView.setVisibility(View.GONE);
                refundBlankView.setVisibility(View.GONE);
            }
            // Same text that chose the buttons, so the label and the button layout always agree.
            statusView.setText(OrderStatusText.refundStatusText(userBuy.getShip_State(), userBuy.getShipState()));
            orderNoView.setText("订单编号:" + userBuy.getOSNO());
            ImageUtils.displayFrescoImage(userBuy.getImage(), imageView);
            titleView.setText(userBuy.getName());
            maxCountView.setText(userBuy.getSKU());
            priceView.setText("¥" + userBuy.getPrice());
            countView.setText(AppPaths.formatSkuTotal(userBuy.getCOUNT() + ""));
            totalView.setText("¥" + userBuy.getMoney());
            // An unrecognised order type shows an empty label.
            classView.setText(getTypeLabel(getData().getType()));
            // Title and image taps run buyAgainListener, separate from the row tap handled by
            // onItemSelected.
            titleView.setOnClickListener(buyAgainListener);
            imageView.setOnClickListener(buyAgainListener);
        }

        /**
         * Only the detail button shows; the hidden accent button still receives its buy-again text
         * and listener.
         */
        private void showRefundButtons() {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText("订单详情");
            primaryButton.setOnClickListener(detailListener);
            secondaryButton.setVisibility(View.GONE);
            accentButton.setText("再次购买");
            accentButton.setVisibility(View.GONE);
            accentButton.setOnClickListener(buyAgainListener);
        }

        private void showAwaitingShipButtons() {
            primaryButton.setVisibility(View.VISIBLE);
            accentButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            primaryButton.setText("订单详情");
            primaryButton.setOnClickListener(detailListener);

        }

        /**
         * Used for both cancelled and deleted orders: detail and delete show, with buy-again set
         * on the hidden accent button.
         */
        private void showCancelledButtons() {
            primaryButton.setVisibility(View.VISIBLE);
            accentButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.VISIBLE);
            accentButton.setText("再次购买");
            secondaryButton.setText("删除订单");
            accentButton.setOnClickListener(buyAgainListener);
            secondaryButton.setOnClickListener(deleteListener);
            primaryButton.setText("订单详情");
            primaryButton.setOnClickListener(detailListener);
        }

        /**
         * The only layout where the primary slot is logistics and detail moves to the secondary
         * slot.
         */
        private void showAwaitingReceiptButtons() {
            primaryButton.setVisibility(View.VISIBLE);
            accentButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText("订单详情");
            primaryButton.setText("查看物流");
            accentButton.setText("确认收货");
            secondaryButton.setOnClickListener(detailListener);
            primaryButton.setOnClickListener(logisticsListener);
            accentButton.setOnClickListener(confirmReceiptListener);
        }

        private void showUnpaidButtons() {
            primaryButton.setVisibility(View.VISIBLE);
            accentButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText("取消订单");
            primaryButton.setText("订单详情");
            accentButton.setText("立即付款");
            secondaryButton.setOnClickListener(cancelListener);
            primaryButton.setOnClickListener(detailListener);
            accentButton.setOnClickListener(payListener);
        }

        private void showAwaitingReviewButtons() {
            primaryButton.setVisibility(View.VISIBLE);
            accentButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.GONE);
            primaryButton.setText("订单详情");
            accentButton.setText("评价晒单");
            primaryButton.setOnClickListener(detailListener);
            accentButton.setOnClickListener(reviewListener);
        }

        /**
         * Shared by reviewed and completed orders.
         */
        private void showTradeSuccessButtons() {
            primaryButton.setVisibility(View.VISIBLE);
            accentButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText("订单详情");
            accentButton.setText("再次购买");
            secondaryButton.setText("删除订单");
            primaryButton.setOnClickListener(detailListener);
            accentButton.setOnClickListener(buyAgainListener);
            secondaryButton.setOnClickListener(deleteListener);
        }

        /**
         * Shows the same buttons as showTradeSuccessButtons, for refunds that succeeded.
         */
        private void showRefundSuccessButtons() {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText("订单详情");
            primaryButton.setOnClickListener(detailListener);
            secondaryButton.setVisibility(View.VISIBLE);
            accentButton.setText("再次购买");
            secondaryButton.setText("删除订单");
            accentButton.setVisibility(View.GONE);
            accentButton.setOnClickListener(buyAgainListener);
            secondaryButton.setOnClickListener(deleteListener);
        }

        /**
         * Maps order type codes 0 to 6 to one-character bracket labels, for example 2 gives 【特】;
         * any other code gives an empty string.
         */
        private String getTypeLabel(int type) {
            switch (type) {
                case 0:
                    return "【购】";
                case 1:
                    return "【兑】";
                case 2:
                    return "【特】";
                case 5:
                    return "【集】";
                case 6:
                    return "【批】";
                case 4:
                    return "【赠】";
                case 3:
                    return "【拼】";
            }
            return "";
        }
    }
}
