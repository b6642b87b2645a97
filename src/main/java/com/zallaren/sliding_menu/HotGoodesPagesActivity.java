/*
 * Builds one hot-sales tab fragment per goods category. When no categories are held yet, it first
 * loads the categories with parentId 0.
 */
package com.zallaren.sliding_menu;

import com.zallaren.base.BaseFragment;
import com.zallaren.base.BaseGoodsPagesActivity;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.title.TopBarHelper;

import java.util.ArrayList;

/**
 * 类描述热销榜 列页面
 * 
 * 
 */
public class HotGoodesPagesActivity extends BaseGoodsPagesActivity {

    @Override
    protected ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
        // Fragments follow the order of goodsTypes, so tab i shows category i.
        for (int i = 0; i < goodsTypes.size(); i++) {
            // Each category is tagged with its tab index, which the fragment later reads in
            // getTabItemCount.
            goodsTypes.get(i).setTabItemCount(i);
            fragments.add(HotGoodsItemFragment.newInstance(goodsTypes.get(i)));
        }
        return fragments;
    }

    @Override
    protected void initViews() {
        TopBarHelper.setTitle(this, "热销榜");
    }

    @Override
    protected void loadData() {
        // The request is sent only when no categories are held, so an existing list is reused; the
        // reply arrives with what 18.
        if (goodsTypes.size() == 0) {
            HttpUtils.showLoadingState(this);
            GoodsRequests.getGoodsIfication("api/Category/GetByParentId?parentId=0", handler, 18, toString());
        }
    }
    
}
