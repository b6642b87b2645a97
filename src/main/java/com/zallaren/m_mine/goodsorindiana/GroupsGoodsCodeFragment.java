/*
 * Shows the user's group-purchase records for one status tab as a paged list, and sets each row's
 * action buttons from the record's state. The tab index stored by newInstance becomes the state
 * query parameter in fetchData. The request is given the inherited handler and action, so its
 * reply comes back as a message. GroupsCodeAdapter creates a GroupsCodeHolder for each row, and
 * tapping a row opens goods details. handleMessage also reacts to message code 11: it opens the
 * financed order screen on success and otherwise shows the error as a toast.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseGoodsListFragment;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.GroupsCodeInfo;
import com.zallaren.entity.OrderResultInfo;
import com.zallaren.m.R;
import com.zallaren.shopping.FinancedOrderActivity;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import app.status.AppPaths;
import app.status.OrderStatusText;

import java.util.List;

public class GroupsGoodsCodeFragment extends BaseGoodsListFragment<GroupsCodeInfo> {

    /**
     * Stores the tab index under FRAGMENT_TYPE. getTotalCount reads it back, so the index also
     * serves as the server state filter.
     */
    public static BaseGoodsListFragment newInstance(int type) {
        BaseGoodsListFragment baseGoodsListFragment = new GroupsGoodsCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_TYPE", type);
        baseGoodsListFragment.setArguments(bundle);
        return baseGoodsListFragment;
    }


    @Override
    protected BaseAdapter createAdapter() {
        return new GroupsCodeAdapter(items);
    }

    /**
     * Despite its name, this returns the tab index from the arguments, defaulting to 0 when it is
     * absent. fetchData sends it unchanged as the state value.
     */
    @Override
    protected int getTotalCount() {
        return getArguments().getInt("FRAGMENT_TYPE", 0);
    }

    @Override
    protected void fetchData(int action) {

        // For tab 2 this builds api/User/GetUserPinRecord?userId=<id>&state=2&pageIndex=<page>. A
        // logged-in user is required because getUser() is dereferenced. The fragment's toString is
        // passed as the request tag.
        String totalCount = getTotalCount() + "";
        String afterUrl = "api/User/GetUserPinRecord";
        StringBuffer sb = new StringBuffer(afterUrl);
        sb.append("?userId=");
        sb.append(UserManager.getInstance().getUser().getUserID());
        sb.append("&state=");
        sb.append(totalCount);
        sb.append("&pageIndex=");
        sb.append(page);
        NetworkRequests.sendRequest(sb.toString(), handler, action, GroupsCodeInfo.class, this.toString(), null);
    }

    /**
     * Row taps always pass the fixed value 4 and the row's goods ID, whatever state the record is
     * in.
     */
    @Override
    protected void onItemSelected(GroupsCodeInfo data, int position) {
        GoodsNavigator.openGoodsDetails(getActivity(), 4, data.getGoodsID());

    }

    /**
     * Base handling runs first. Only messages whose what equals loadWhat (11) are handled here,
     * and the loading dialog is closed before anything else.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == loadWhat){
            HttpUtils.dismissLoadingDialog();
            // arg1 of 1001 with a payload means an OrderResultInfo arrived. The return skips the
            // error toast.
            if(msg.arg1 == 1001 && msg.obj != null){
                OrderResultInfo orderResult = (OrderResultInfo) msg.obj;
                Intent intent = new Intent(getActivity(), FinancedOrderActivity.class);
                intent.putExtra("PUT_ORDERRESULT_INFO", orderResult);
                startActivity(intent);
                return;
            }

            // In every other outcome obj is cast to String, so failure payloads must be strings or
            // null. Null gives an empty toast.
            String error = (msg.obj != null) ? (String) msg.obj : "";
            ToastUtil.show(error);
        }
    }

    /**
     * Message code that handleMessage treats as an order-result reply.
     */
    int loadWhat = 11;

    private final int[] states = {0, 1, 2, 3, 4};

    /**
     * Binds one GroupsCodeInfo row. The listeners are built once per holder and only reattached on
     * each bind, along with button visibility and text.
     */
    class GroupsCodeHolder extends BaseViewHolder<GroupsCodeInfo> {
        /**
         * Explicit reference to the enclosing fragment, reachable through the holder.
         */
        final GroupsGoodsCodeFragment fragment = GroupsGoodsCodeFragment.this;


        TextView timesText, typeText, totalMoneyText;
        TextView titleText, maxCountText, moneyText, partsText;
        SimpleDraweeView imageView;
        TextView blueButton, redButton, blackButton;


        /**
         * blueClickListener is attached in every state that shows the blue button.
         * redClickListener is used in states 2 and 3, and blackClickListener in states 4, -1 and
         * -2.
         */
        View.OnClickListener blueClickListener = new OpenGroupsDetailClick(this);

        View.OnClickListener redClickListener = new GroupsMemberClick(this);

        View.OnClickListener blackClickListener = new DeleteGroupsOrderClick(this);

        private GroupsCodeHolder() {}

        /**
         * Used for states 0 and 1. It shows all three buttons, with black wired to
         * blackGoodsListener and red to redGoodsListener instead of the delete and member
         * listeners used in other states.
         */
        private void showAllButtons() {
            blueButton.setVisibility(View.VISIBLE);
            redButton.setVisibility(View.VISIBLE);
            blackButton.setVisibility(View.VISIBLE);

            redButton.setText("");
            blackButton.setText("");
            blueButton.setText("");

            blackButton.setOnClickListener(blackGoodsListener);
            redButton.setOnClickListener(redGoodsListener);
            blueButton.setOnClickListener(blueClickListener);
        }

        private void showBlueAndBlack() {
            blueButton.setVisibility(View.VISIBLE);
            redButton.setVisibility(View.GONE);
            blackButton.setVisibility(View.VISIBLE);

            blueButton.setText("");
            blackButton.setText("");

            blueButton.setOnClickListener(blueClickListener);
            blackButton.setOnClickListener(blackClickListener);
        }

        private void showBlackOnly() {
            blueButton.setVisibility(View.GONE);
            redButton.setVisibility(View.GONE);
            blackButton.setVisibility(View.VISIBLE);

            // 黑色按钮
            blackButton.setText("");
            blackButton.setOnClickListener(blackClickListener);
        }

        private void showBlueOnly() {
            blueButton.setVisibility(View.VISIBLE);
            redButton.setVisibility(View.GONE);
            blackButton.setVisibility(View.GONE);

            // 蓝色按钮
            blueButton.setText("");
            blueButton.setOnClickListener(blueClickListener);
        }


        /**
         * These are declared after the methods that use them. All field initialisers still run
         * when the holder is constructed, before any bind calls showAllButtons.
         */
        View.OnClickListener blackGoodsListener = new CancelGroupsOrderClick(this);

        View.OnClickListener redGoodsListener = new RefreshGroupsOrderClick(this);

        View.OnClickListener defaultClickListener = new OpenOrderDetailClick(this);

        @Override
        public View createView() {
            // Inflates with no parent and attachToRoot false, then caches every view so
            // refreshView does no lookups.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_mine_getgoodscode, null, false);
            imageView = (SimpleDraweeView) view.findViewById(R.id.img_announced);
            timesText = (TextView) view.findViewById(R.id.tv_times);
            typeText = (TextView) view.findViewById(R.id.tv_type);

            titleText = (TextView) view.findViewById(R.id.tv_goods_title);
            maxCountText = (TextView) view.findViewById(R.id.tv_announced_maxcunt);
            moneyText = (TextView) view.findViewById(R.id.tv_goods_money);
            partsText = (TextView) view.findViewById(R.id.PartsGoodsStr);
            totalMoneyText = (TextView) view.findViewById(R.id.tv_goods_allmoney);

            blueButton = (TextView) view.findViewById(R.id.tv_blue);
            blackButton = (TextView) view.findViewById(R.id.tv_black);
            redButton = (TextView) view.findViewById(R.id.tv_red);

            return view;
        }

        @Override
        public void refreshView() {
            GroupsCodeInfo data = getData();
            // The status label and the button switch below are both driven by getState.
            typeText.setText(OrderStatusText.paymentStatusText(data.getState()));

            timesText.setText(data.getPOID() + "");
            ImageUtils.displayFrescoImage(data.getGImage(), imageView);
            titleText.setText(data.getGName());
            maxCountText.setText(data.getSkuTxt());
            moneyText.setText(data.getGPrice() + "");
            partsText.setText(AppPaths.formatSkuTotal(""));
            totalMoneyText.setText(data.getMoney() + "");

            // Each case sets the visibility of all three buttons because a holder is rebound to
            // different rows. Values other than -2 to 5 fall to default and keep whatever the
            // previous bind set.
            switch (data.getState()) {
                case 1:
                case 0:
                    showAllButtons();
                    break;

                case 4:
                    showBlueAndBlack();
                    break;

                // States 2 and 3 give the same layout: blue and red shown with the detail and
                // member listeners, and black hidden.
                case 2:
                    redButton.setVisibility(View.VISIBLE);
                    blackButton.setVisibility(View.GONE);
                    blueButton.setVisibility(View.VISIBLE);

                    blueButton.setText("");
                    redButton.setText("");

                    blueButton.setOnClickListener(blueClickListener);
                    redButton.setOnClickListener(redClickListener);

                    break;

                case 3:
                    blueButton.setVisibility(View.VISIBLE);
                    redButton.setVisibility(View.VISIBLE);
                    blackButton.setVisibility(View.GONE);

                    blueButton.setText("");
                    redButton.setText("");

                    blueButton.setOnClickListener(blueClickListener);
                    redButton.setOnClickListener(redClickListener);
                    break;

                case -1:
                case -2:
                    showBlackOnly();
                    break;

                case 5:
                    showBlueOnly();
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * Returns a new GroupsCodeHolder for each getHolder call, working over the fragment's shared
     * items list.
     */
    private class GroupsCodeAdapter extends ListBaseAdapter<GroupsCodeInfo> {

        public GroupsCodeAdapter(List<GroupsCodeInfo> items) {
            super(items);
        }

        @Override
        public BaseViewHolder<GroupsCodeInfo> getHolder() {
            return new GroupsCodeHolder();
        }
    }


}
