/*
 * Shows one tab of the user's lucky-draw records and handles the actions on each row. fetchData
 * maps the tab index from newInstance through tabIds to the server state; for example, tab 0
 * requests state -1. The request goes through UserRequests with the inherited handler.
 * handleMessage reacts to three extra message codes. Confirm receipt (15) and conversion (16) show
 * a toast and reload from the top on success. The SKU reply (17) fills and shows the popup that
 * showGoodsDialog creates. onResume reloads once whenever needsRefresh has been set.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.status.OrderStatusText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseGoodsListFragment;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.GoodsBase;
import com.zallaren.entity.UserOrderDto;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.m.R;
import com.zallaren.m_mine.UserRequests;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.view.popup.GoodsDetailsPopup;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import java.util.List;

public class IndianaFragment extends BaseGoodsListFragment<UserOrderDto> {

    public static BaseGoodsListFragment newInstance(int type) {
        BaseGoodsListFragment baseGoodsListFragment = new IndianaFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_TYPE", type);

        baseGoodsListFragment.setArguments(bundle);
        return baseGoodsListFragment;
    }

    /**
     * Maps tab index to the state query value: tabs 0 to 4 give -1, 0, 1, 2 and 3, so at most five
     * tabs are valid.
     */
    private int[] tabIds = {-1, 0, 1, 2, 3};

    /**
     * These stay final with constant initialisers so they are compile-time constants that
     * handleMessage can use as case labels.
     */
    private final int confirmReceiveWhat = 15;
    private final int convertWhat = 16;

    @Override
    protected BaseAdapter createAdapter() {
        return new UserOrderAdapter(items);
    }

    @Override
    protected int getTotalCount() {
        return getArguments().getInt("FRAGMENT_TYPE", 0);
    }

    @Override
    protected void fetchData(int requestType) {
        // Tab 2, for example, yields ...&state=1&pageIndex=<page>. A logged-in user is required
        // because getUser() is dereferenced.
        String urlStr = "api/User/GetLuckyRecord?userId=" + UserManager.getInstance().getUser().getUserID()
                + "&state=" + tabIds[getTotalCount()] + "&pageIndex=" + page;
        UserRequests.requestOrderList(urlStr, handler, requestType, this.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one request to refresh causes exactly one
        // reload, not one on every resume.
        if (needsRefresh) {
            needsRefresh = false;
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }


    int selectedTab = 0;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case confirmReceiveWhat:
                HttpUtils.dismissLoadingDialog();
                // arg1 of 1001 marks success. On failure, obj's toString becomes the toast text,
                // or an empty text when obj is null.
                if (msg.arg1 == 1001) {
                    ToastUtil.show("确认收货成功！");
                    onRefresh(SwipyRefreshLayoutDirection.TOP);
                } else {
                    String error = (msg.obj != null) ? msg.obj.toString() : "";
                    ToastUtil.show(error);
                }
                break;
            case convertWhat:
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 == 1001) {
                    ToastUtil.show("转换佣金成功！");
                    onRefresh(SwipyRefreshLayoutDirection.TOP);
                } else {
                    String error = (msg.obj != null) ? msg.obj.toString() : "";
                    ToastUtil.show(error);
                }
                break;
            case goodsSkuWhat:
                HttpUtils.dismissLoadingDialog();
                // A reply that arrives before showGoodsDialog has built the popup is dropped.
                // goodsBase falls back to an empty GoodsBase if none has been set.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    if (popupWindow == null) {
                        return;
                    }
                    if (goodsBase == null) {
                        goodsBase = new GoodsBase();
                    }

                    popupWindow.bindGoods(goodsBase, (List) msg.obj);
                    popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    // Unlike the two cases above, this casts obj to String, so failure payloads
                    // here must be strings or null.
                    String error = (msg.obj != null) ? (String) msg.obj : "";
                    ToastUtil.show(error);
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onItemSelected(UserOrderDto data, int position) {
        // The size check ignores taps while the list is empty. State 0 opens details by goods ID
        // alone. A NowLuckID of 0 does nothing. Any other record opens the specific draw by goods
        // ID and luck ID.
        if (data != null && items.size() > 0) {

            if (data.getState() == 0) {
                GoodsNavigator.openLuckDetailsById(getActivity(), data.getGoodsID());

            } else if (data.getNowLuckID() == 0) {

            } else {
                GoodsNavigator.openLuckDetails(getActivity(), data.getGoodsID(), data.getLuckID());
            }

        }
    }


    /**
     * Binds one UserOrderDto row. Its buttons depend on getTState, while row taps use getState.
     */
    class UserOrderHolder extends BaseViewHolder<UserOrderDto> {
        final IndianaFragment fragment = IndianaFragment.this;

        TextView timesText, timeText, typeText;
        TextView titleText, luckyText, priceText, unitText;
        SimpleDraweeView imageView;
        TextView blueButton, redButton1, redButton2, redButton3;

        /**
         * Each listener is created once per holder. red1 and blue get the same listener on every
         * bind, while red2 and red3 are reassigned according to state.
         */
        View.OnClickListener payClickListener = new SetGoodsClick(this);

        View.OnClickListener pinMoneyListener = new PinMoneyClickListener(this);

        View.OnClickListener blueClickListener = new LuckDetailClickListener(this);

        View.OnClickListener refundListener = new RulesClickListener(this);

        View.OnClickListener unusedListener = new JoinIndianaClickListener(this);

        View.OnClickListener redClickListener = new HpingMemberClickListener(this);

        View.OnClickListener confirmListener = new ConfirmReceiptDialogListener(this);

        private UserOrderHolder() {}

        @Override
        public View createView() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_mine_luckycode, null, false);

            imageView = (SimpleDraweeView) view.findViewById(R.id.img_announced);
            timesText = (TextView) view.findViewById(R.id.tv_times);
            typeText = (TextView) view.findViewById(R.id.tv_type);

            titleText = (TextView) view.findViewById(R.id.tv_announced_title);
            luckyText = (TextView) view.findViewById(R.id.tv_announced_lucky);
            unitText = (TextView) view.findViewById(R.id.tv_hp_unit_money);
            priceText = (TextView) view.findViewById(R.id.tv_hp_goods_money);
            timeText = (TextView) view.findViewById(R.id.tv_time);

            blueButton = (TextView) view.findViewById(R.id.tv_blue);
            redButton1 = (TextView) view.findViewById(R.id.tv_red1);
            redButton2 = (TextView) view.findViewById(R.id.tv_red2);
            redButton3 = (TextView) view.findViewById(R.id.tv_red3);

            // setFlags replaces all paint flags, so after the second call exactly strike-through
            // and anti-alias are set.
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            return view;
        }

        @Override
        public void refreshView() {

            UserOrderDto dto = getData();

            timesText.setText(dto.getNumber() + "");
            typeText.setText(OrderStatusText.deliveryStatusText(dto.getTState()));
            ImageUtils.displayFrescoImage(dto.getImage(), imageView);
            titleText.setText(dto.getName());

            luckyText.setText(dto.getLuckCode() + "");

            timeText.setText(dto.getUpdateAt() + "");
            unitText.setText(dto.getUnit() + "");
            priceText.setText(dto.getPrice() + "");
            // INVISIBLE rather than GONE keeps the space of the struck-through price when the
            // price is zero or negative.
            priceText.setVisibility((dto.getPrice() > 0) ? View.VISIBLE : View.INVISIBLE);

            redButton1.setOnClickListener(redClickListener);
            blueButton.setOnClickListener(blueClickListener);


            // red3 is hidden on every bind and shown again only for state 0 with positive pin
            // money, so a rebound holder never keeps it from an earlier row.
            redButton3.setVisibility(View.GONE);
            redButton3.setOnClickListener(pinMoneyListener);

            // State 0 hides blue and shows red2 with the pay listener. States 1 and 5 hide blue
            // and red2. States 2 and 3 show both, with red2 wired to ConfirmReceiptDialogListener
            // or JoinIndianaClickListener. State 4 shows red2 alone with RulesClickListener. Other
            // values leave blue and red2 as the last bind set them.
            switch (dto.getTState()) {
                case 0:
                    blueButton.setVisibility(View.GONE);
                    redButton2.setVisibility(View.VISIBLE);
                    redButton2.setText("");
                    redButton2.setOnClickListener(payClickListener);

                    if (dto.getPinMoney() > 0) {
                        redButton3.setVisibility(View.VISIBLE);
                    }

                    break;

                case 1:
                case 5:
                    blueButton.setVisibility(View.GONE);
                    redButton2.setVisibility(View.GONE);
                    break;

                case 2:
                    blueButton.setVisibility(View.VISIBLE);
                    redButton2.setVisibility(View.VISIBLE);
                    redButton2.setText("");
                    redButton2.setOnClickListener(confirmListener);
                    break;

                case 3:
                    blueButton.setVisibility(View.VISIBLE);
                    redButton2.setVisibility(View.VISIBLE);
                    redButton2.setText("");

                    redButton2.setOnClickListener(unusedListener);
                    break;

                case 4:
                    blueButton.setVisibility(View.GONE);
                    redButton2.setVisibility(View.VISIBLE);

                    redButton2.setText("");
                    redButton2.setOnClickListener(refundListener);
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * Goods passed to the popup together with the SKU list. It is created empty on the first SKU
     * reply if it is still null.
     */
    GoodsBase goodsBase;
    /**
     * Also a constant usable as a case label. loadGoodsBySku sends it as the reply code.
     */
    private final int goodsSkuWhat = 17;

    GoodsDetailsPopup popupWindow;

    /**
     * Builds and configures the popup only on first use, registering SkuSelectListener. It then
     * requests SKUs on every call. The popup is shown later, in handleMessage, when the reply
     * arrives.
     */
    final void showGoodsDialog(int goodsID) {
        if (popupWindow == null) {
            popupWindow = new GoodsDetailsPopup(getActivity());
            popupWindow.showCountPanel();

            popupWindow.setButtonText("");

            popupWindow.setCallback(new SkuSelectListener(this));
        }
        // 商品ID
        loadGoodsBySku(goodsID);
    }

    private void loadGoodsBySku(int goodsId) {
        // For goods ID 42 this yields api/Goods/GetByGoodsSKU?goodsId=42&userId=<id>. It also
        // needs a logged-in user.
        String prefixUrl = "api/Goods/GetByGoodsSKU?goodsId=" + goodsId + "&userId="
                + UserManager.getInstance().getUser().getUserID();

        GoodsRequests.getGoodsSku(prefixUrl, handler, goodsSkuWhat, this.toString());
    }

    /**
     * Android recreates fragments through a public no-argument constructor and restores their
     * state from the arguments bundle.
     */
    public IndianaFragment() {
        super();
    }

    /**
     * Checked and cleared in onResume. Because it is package-private, other code in this package
     * can set it.
     */
    boolean needsRefresh = false;

    /**
     * Returns a new UserOrderHolder for each getHolder call, working over the shared items list.
     */
    private class UserOrderAdapter extends ListBaseAdapter<UserOrderDto> {
        public UserOrderAdapter(List<UserOrderDto> items) {
            super(items);
        }

        @Override
        public BaseViewHolder<UserOrderDto> getHolder() {
            return new UserOrderHolder();
        }
    }
}
