/*
 * Tab host with one LuckyCodeFragment page per entry of tabTitles, four in all, each created with
 * its index 0 to 3.
 */
package com.zallaren.m_mine.goodsorindiana;

import com.zallaren.base.BaseFragment;
import com.zallaren.base.BaseGoodsTabActivity;
import com.zallaren.utils.title.TopBarHelper;

import java.util.ArrayList;

public class LuckyCodeActivity extends BaseGoodsTabActivity {

    private String[] tabTitles = {"", "", "", ""};

    @Override
    protected ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> baseFragments = new ArrayList<>();
        // Adding a title adds a tab. The loop index is what LuckyCodeFragment.newInstance
        // receives.
        for (int i = 0; i < tabTitles.length; i++) {
            baseFragments.add(LuckyCodeFragment.newInstance(i));
        }

        return baseFragments;
    }

    @Override
    protected void loadData() {
        TopBarHelper.setTitle(this, "");
        setTabTitles(tabTitles);
    }
}
