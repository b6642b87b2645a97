/*
 * Shows one filtered list of the user's shop sales orders, with one fragment per settle-state
 * filter. newInstance stores the filter in the arguments. loadPage reads it back through
 * getSettleState and sends it as SettleState in the GetShopSaleOrders query, and the rows are
 * parsed as SalesOrderInfo and delivered to the inherited handler. SalesOrderAdapter inflates
 * item_sales_oreder rows and fills them from each SalesOrderInfo, including a commission block
 * whose visibility depends on commission, settle state and shipping states. The fragment has no
 * empty view, reports tab index 0 and ignores item clicks.
 */
package com.zallaren.m_mine.shop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseRecyclerFragment;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.SalesOrderInfo;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import app.status.OrderStatusText;

import java.util.List;

public class SalesItemFragment extends BaseRecyclerFragment<SalesOrderInfo> {

    @Override
    public void onItemClick(int position, Object object) {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Hides the fragment's own top bar, since the activity hosting these tabs sets the page
        // title itself.
        TopBarHelper.hideTopBar(rootView);
    }

    @Override
    protected HeaderFooterRecyclerAdapter createAdapter() {
        return new SalesOrderAdapter(dataList);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

    @Override
    protected int getTabItemCount() {
        return 0;
    }

    @Override
    protected void loadPage(int pageNum) {
        // pageNum is passed as the handler request code, while pageIndex in the URL comes from the
        // inherited page field. The filter value is appended as is, so the -1, 0 or 1 set by the
        // hosting activity goes straight to the server.
        NetworkRequests.sendRequest("api/Shop/GetShopSaleOrders?userId="
                + UserManager.getInstance().getUser().getUserID()
                + "&SettleState=" + getSettleState()
                + "&pageIndex=" + page, handler, pageNum, SalesOrderInfo.class, toString(), null);
    }

    private class SalesOrderAdapter extends HeaderFooterRecyclerAdapter<SalesOrderInfo> {

        public SalesOrderAdapter(List<SalesOrderInfo> dataList) {
            super(dataList);
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MApplication.getAppContext())
                    .inflate(R.layout.item_sales_oreder, parent, false);
            return new SalesOrderViewHolder(view);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, SalesOrderInfo salesOrderInfo) {
            SalesOrderViewHolder holder = (SalesOrderViewHolder) viewHolder;
            ImageUtils.displayFrescoImageSized(salesOrderInfo.getgImage(), holder.headImage);
            holder.goodsClassText.setText(getTypeLabel(salesOrderInfo.getoType()));
            holder.timesText.setText("订单编号：" + salesOrderInfo.getoOSNO());
            // The status text is derived from two values together, the goods-level shipping state
            // and the order-level shipping state.
            holder.typeText.setText(OrderStatusText.refundStatusText(salesOrderInfo.getgShip_State(), salesOrderInfo.getoShipState()));
            holder.titleText.setText(salesOrderInfo.getgName());
            holder.specText.setText("规格：" + salesOrderInfo.getgSKU());
            holder.profitText.setText("利润：" + salesOrderInfo.getgProfit() + "元");
            // Quantity and voucher deduction share one view; for example, count 2 and discount 5
            // render as ×2 followed by a bracketed deduction of 5 yuan.
            holder.discountText.setText("×" + salesOrderInfo.getgCount() + "【消费券抵扣：" + salesOrderInfo.getgDiscount() + "元】");
            holder.commissionText.setText("¥" + salesOrderInfo.getCommission());
            holder.userIdText.setText("【" + salesOrderInfo.getoUserID() + "】");
            holder.nickText.setText(salesOrderInfo.getuNick());
            // Settle state 0 picks the unsettled label; every other value, not only 1, reads as
            // settled.
            holder.settleStateText.setText("结算状态：" + (salesOrderInfo.getgSettleState() == 0 ? "未结算" : "已结算"));
            holder.settleTimeText.setText("结算时间：" + salesOrderInfo.getgSettleTime());

            boolean actionVisible = true;
            if(salesOrderInfo.getoShipState()==0 || salesOrderInfo.getoShipState()==1 || salesOrderInfo.getoShipState()==2){
                actionVisible = false;
            }else{
                if(salesOrderInfo.getgScore()* salesOrderInfo.getgCount() - salesOrderInfo.getgDiscount()==0){
                    actionVisible = false;
                }
            }

            holder.actionLayout.setVisibility(actionVisible ? View.VISIBLE : View.GONE);

            // Every branch below sets the commission row's visibility. A null commission, or one
            // that does not parse to more than zero, hides it. Otherwise a settled item (state 1)
            // shows it, and an unsettled one shows it only for goods shipping state 1, 2 or 3.
            // Example: commission "3.5", settle state 0 and goods ship state 2 give VISIBLE;
            // commission "0" gives GONE whatever the states.
            if (salesOrderInfo.getCommission() == null || !(Double.parseDouble(salesOrderInfo.getCommission()) > 0)) {
                holder.actionLayout.setVisibility(View.GONE);
            } else {
                if (salesOrderInfo.getgSettleState() == 1) { //已结算
                    holder.actionLayout.setVisibility(View.VISIBLE);
                } else { //未结算
                    if (salesOrderInfo.getgShip_State() == 1
                            || salesOrderInfo.getgShip_State() == 2
                            || salesOrderInfo.getgShip_State() == 3) {
                        holder.actionLayout.setVisibility(View.VISIBLE);
                    }else{
                        holder.actionLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Turns the order type code into a short bracketed tag for the goods-class view. Codes 0
         * to 6 each have a tag, and any other code yields an empty string, so unknown types show
         * no tag.
         */
        private String getTypeLabel(int type) {
            switch (type) {
                case 0:
                    return "【购】";
                case 1:
                    return "【兑】";
                case 2:
                    return "【特】";
                case 3:
                    return "【拼】";
                case 4:
                    return "【赠】";
                case 5:
                    return "【集】";
                case 6:
                    return "【批】";
                default:
                    return "";
            }
        }

        class SalesOrderViewHolder extends HeaderFooterViewHolder {
            TextView goodsClassText;
            SimpleDraweeView headImage;
            TextView timesText;
            TextView typeText;
            TextView titleText;
            TextView specText;
            TextView profitText;
            TextView discountText;
            TextView commissionText;
            TextView userIdText;
            TextView nickText;
            TextView settleStateText;
            TextView settleTimeText;
            View actionLayout;


            /**
             * Looks up every row view once per holder. The two profit-related ids are easy to
             * confuse: discountText is bound to tv_goods_profit and profitText to
             * tv_goods_profit_, so the quantity and discount text lands in the first and the
             * profit text in the second.
             */
            public SalesOrderViewHolder(View itemView) {
                super(itemView);
                actionLayout = itemView.findViewById(R.id.ll_get);
                goodsClassText = (TextView) itemView.findViewById(R.id.tv_goods_class);
                headImage = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
                timesText = (TextView) itemView.findViewById(R.id.tv_times);
                typeText = (TextView) itemView.findViewById(R.id.tv_type);
                titleText = (TextView) itemView.findViewById(R.id.tv_goods_title);
                specText = (TextView) itemView.findViewById(R.id.tv_guige);
                discountText = (TextView) itemView.findViewById(R.id.tv_goods_profit);
                profitText = (TextView) itemView.findViewById(R.id.tv_goods_profit_);
                commissionText = (TextView) itemView.findViewById(R.id.tv_goods_yj);
                userIdText = (TextView) itemView.findViewById(R.id.tv_phone_number);
                nickText = (TextView) itemView.findViewById(R.id.tv_name);
                settleStateText = (TextView) itemView.findViewById(R.id.tv_sales_type);
                settleTimeText = (TextView) itemView.findViewById(R.id.tv_sales_end_time);
            }
        }
    }

    /**
     * Builds a fragment whose settle-state filter is flag, stored under EXTRA_DATA;
     * SalesPagesActivity uses -1, 0 and 1 for its three tabs. getSettleState reads getArguments
     * without a null check, so instances must come from here.
     */
    public static BaseRecyclerFragment newInstance(int flag){
        SalesItemFragment salesItemFragment = new SalesItemFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_DATA",flag);
        salesItemFragment.setArguments(args);
        return salesItemFragment;
    }

    private int getSettleState(){
        // Falls back to 0 when the key is absent from the arguments.
        return getArguments().getInt("EXTRA_DATA", 0);
    }
}
