/*
 * Income-and-expense tab screen. loadData sets the title and picks four user tabs or five supplier
 * tabs from the current user's supplier flag, and createFragments builds one DealCodeFragment per
 * tab, passing its index.
 */
package com.zallaren.m_mine.goodsorindiana;

import com.zallaren.base.BaseFragment;
import com.zallaren.base.BaseGoodsTabActivity;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.ArrayList;

/**
 * 收支明细
 */
public class DealCodeActivity extends BaseGoodsTabActivity {
    /**
     * Null until loadData assigns it; createFragments reads its length, so loadData must run
     * first.
     */
    private String[] tabTitles;
    private String[] userTabs = new String[] {"全部", "佣金", "消费券", "伙拼劵"};
    private String[] supplierTabs = new String[] {"全部", "佣金", "消费券", "伙拼劵", "货款"};

    @Override protected ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            fragments.add(DealCodeFragment.newInstance(i));
        }
        return fragments;
    }

    @Override protected void loadData() {
        TopBarHelper.setTitle(this, "收支明细");
        // Any supplier flag other than 0 selects the supplier list, which adds a fifth tab (货款).
        if (UserManager.getInstance().getUser().getIsSupplier() == 0) {
            this.tabTitles = userTabs;
        } else {
            this.tabTitles = supplierTabs;
        }
        setTabTitles(tabTitles);
    }
}
