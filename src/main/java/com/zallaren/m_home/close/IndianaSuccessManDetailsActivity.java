/*
 * Declares a screen on BaseGoodsTabActivity whose loadData does nothing and whose createFragments
 * returns null.
 */
package com.zallaren.m_home.close;

import com.zallaren.base.BaseFragment;
import com.zallaren.base.BaseGoodsTabActivity;

import java.util.ArrayList;

/**
 * 幸运得主 详情
 */
public class IndianaSuccessManDetailsActivity extends BaseGoodsTabActivity {


    @Override
    protected void loadData() {

    }

    @Override
    protected ArrayList<BaseFragment> createFragments() {
        return null;
    }
}
