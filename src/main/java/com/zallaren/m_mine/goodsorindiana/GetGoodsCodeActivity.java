/*
 * Shopping-order tab screen with five fixed tabs; createFragments makes one GetGoodsCodeFragment
 * per tab, passing its index, and loadData sets the title and tab labels.
 */
package com.zallaren.m_mine.goodsorindiana;

import com.zallaren.base.BaseFragment;
import com.zallaren.base.BaseGoodsTabActivity;
import com.zallaren.utils.title.TopBarHelper;

import java.util.ArrayList;

/**
 * 购物订单
 */
public class GetGoodsCodeActivity extends BaseGoodsTabActivity {
    /**
     * Order matters: each position is the tab index that GetGoodsCodeFragment maps to a server
     * state code.
     */
    private String[] tabTitles = new String[] {"全部","待付款", "待发货", "待收货", "待评价"};

    @Override
    protected ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            fragments.add(GetGoodsCodeFragment.newInstance(i));
        }
        return fragments;
    }

    @Override protected void loadData() {
        TopBarHelper.setTitle(this, "购物订单");
        setTabTitles(tabTitles);
    }
}
