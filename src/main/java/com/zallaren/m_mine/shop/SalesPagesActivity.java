/*
 * Hosts the three sales-order tabs and a header that summarises the user's shop. createFragments
 * builds one SalesItemFragment per settle-state filter (-1, 0, 1), in the same order as tabTitles.
 * loadData inserts the header layout, sets the title and tab titles, then requests the shop info
 * from GetShop. The reply comes back through handleMessage under shopRequestCode, which fills in
 * the shop images, the name and the two amount displays.
 */
package com.zallaren.m_mine.shop;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseFragment;
import com.zallaren.base.BaseGoodsTabActivity;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.UserShopInfo;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.ArrayList;

public class SalesPagesActivity extends BaseGoodsTabActivity {

    /**
     * The title at index i labels the fragment at index i in createFragments, so both lists must
     * keep the same order and length.
     */
    private String[] tabTitles = {"全部订单", "待结算订单","已结算订单"};

    private View headView;

    private final int shopRequestCode = 10;

    @Override
    protected ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(SalesItemFragment.newInstance(-1));
        fragments.add(SalesItemFragment.newInstance(0));
        fragments.add(SalesItemFragment.newInstance(1));
        return fragments;
    }

    @Override
    protected void loadData() {
        headView = View.inflate(MApplication.getAppContext(), R.layout.head_salas_list, null);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
        // Index 1 places the header just after the first child of the ll container rather than at
        // its top.
        linearLayout.addView(headView, 1);
        TopBarHelper.setTitle(this, "销售订单");
        setTabTitles(tabTitles);
        loadShopInfo();
    }

    private void loadShopInfo() {
        NetworkRequests.getRequest("api/Shop/GetShop?userId="
                + UserManager.getInstance().getUser().getUserID(), handler, shopRequestCode, UserShopInfo.class, toString());
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case shopRequestCode:
                // Only a 1001 result with a non-null payload updates the views; any other reply is
                // ignored with no message.
                if (msg.arg1 == 1001) {
                    if (msg.obj != null) {
                        UserShopInfo userShopInfo = (UserShopInfo) msg.obj;
                        // These three views are looked up in the activity layout, while the amount
                        // views below come from the inserted headView.
                        SimpleDraweeView shopHeadImage = (SimpleDraweeView) findViewById(R.id.img_shop_head);
                        SimpleDraweeView imgShopBc = (SimpleDraweeView) findViewById(R.id.img_shop_bc);
                        TextView shopNameText = (TextView) findViewById(R.id.tv_shop_name);
                        TextView unsettledCountText = (TextView) headView.findViewById(R.id.tv_unsettled_count);//待结算数字
                        TextView unsettledCountText_ = (TextView) headView.findViewById(R.id.tv_unsettled_count_);//待结算小数
                        TextView actualCountText = (TextView) headView.findViewById(R.id.tv_actual_count); //可提现数字
                        TextView actualCountText_ = (TextView) headView.findViewById(R.id.tv_actual_count_); //可提现小数

                        // Each amount is split at its decimal point across two views: a value that
                        // prints as 12.5 shows 12 in the first view and .5 in the second. Without
                        // a point, the whole text goes to the first view and the fraction view is
                        // left untouched.
                        String unsettledCount = userShopInfo.getTotalMoney() + "";
                        String actualCount = userShopInfo.getUnBalanceMoney() + "";

                        ImageUtils.displayFrescoImage(userShopInfo.getIcon(), shopHeadImage);
                        ImageUtils.displayFrescoImage(userShopInfo.getImage(), imgShopBc);
                        shopNameText.setText(userShopInfo.getName() + "优店");

                        if (unsettledCount.contains(".")) {
                            unsettledCountText.setText(unsettledCount.split("\\.")[0]);
                            unsettledCountText_.setText("." + unsettledCount.split("\\.")[1]);
                        } else {
                            unsettledCountText.setText(unsettledCount);
                        }

                        if (actualCount.contains(".")) {
                            actualCountText.setText(actualCount.split("\\.")[0]);
                            actualCountText_.setText("." + actualCount.split("\\.")[1]);
                        } else {
                            actualCountText.setText(actualCount);
                        }
                    }
                }
                break;
        }
    }
}
