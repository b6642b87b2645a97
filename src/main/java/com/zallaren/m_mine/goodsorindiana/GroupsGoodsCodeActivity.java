/*
 * Group-buy order tab screen with five fixed tabs; createFragments makes one
 * GroupsGoodsCodeFragment per tab index and loadData sets the title and labels.
 */
package com.zallaren.m_mine.goodsorindiana;

import com.zallaren.base.BaseFragment;
import com.zallaren.base.BaseGoodsTabActivity;
import com.zallaren.utils.title.TopBarHelper;

import java.util.ArrayList;

/**
 * 拼团订单
 */
public class GroupsGoodsCodeActivity extends BaseGoodsTabActivity {
    /**
     * Tab order matters: each position becomes the index passed to
     * GroupsGoodsCodeFragment.newInstance.
     */
    private String[] tabTitles = new String[] {"全部", "待支付", "拼团中", "拼成功", "拼失败"};

    @Override protected ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            fragments.add(GroupsGoodsCodeFragment.newInstance(i));
        }
        return fragments;
    }

    @Override protected void loadData() {
        TopBarHelper.setTitle(this, "拼团订单");
        setTabTitles(tabTitles);
    }
}
