/*
 * Loads the shop's goods categories for one shelf type and builds one ShopGoodsItemFragment tab
 * per category, passing each the same type as its flag.
 */
package com.zallaren.m_mine.shop;

import com.zallaren.base.BaseFragment;
import com.zallaren.base.BaseGoodsPagesFragment;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.ArrayList;

public class ShopGoodsPagesFragment extends BaseGoodsPagesFragment {

    @Override
    protected void loadData() {
        // Categories are requested, under request code 18, only while goodsTypes is empty, so
        // calling loadData again after they arrive sends nothing.
        if (goodsTypes.size() == 0) {
            HttpUtils.showLoadingState(rootView);
            GoodsRequests.getGoodsIfication("api/Shop/GetShopCategory?userId="
                    + UserManager.getInstance().getUser().getUserID()+"&flag="+getFragmentType(), handler, 18, toString());
        }
    }

    @Override
    protected void initViews() {
        TopBarHelper.hideTopBar(rootView);
    }

    @Override
    protected ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < goodsTypes.size(); i++) {
            // Storing the index lets each child report its tab position through getTabItemCount.
            goodsTypes.get(i).setTabItemCount(i);
            fragments.add(ShopGoodsItemFragment.newInstance(goodsTypes.get(i), getFragmentType()));
        }
        return fragments;
    }

    private int getFragmentType() {
        return getArguments().getInt("FRAGMENT_TYPE");
    }

    /**
     * typeAll has no initializer, so it starts at the int default 0, while typeOffShelf is 1.
     */
    public static int typeAll;
    public static int typeOffShelf = 1;//未上架
}
