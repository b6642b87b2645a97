/*
 * Shows one category's goods in a two-column grid with the top bar hidden. newInstance stores the
 * category in the arguments under FRAGMENT_TYPE. loadPage reads the category's GCID to request
 * each page, and getTabItemCount returns the tab index the pages activity wrote into it. Clicking
 * an item opens goods details by buy type and goods id.
 */
package com.zallaren.sliding_menu;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallaren.base.BaseRecyclerFragment;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.entity.GoodsBase;
import com.zallaren.entity.GoodsIfication;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.decoration.GridSpacingDecoration;
import com.zallaren.utils.title.TopBarHelper;

/**
 * 类描述 热销页面
 * 
 * 
 */
public class HotGoodsItemFragment extends BaseRecyclerFragment<GoodsBase> {

    /**
     * getIfication and getTabItemCount read the category back from these arguments, so the
     * fragment must be created through this method.
     */
    public static BaseRecyclerFragment newInstance(GoodsIfication goodsIfication) {
        HotGoodsItemFragment fragment = new HotGoodsItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FRAGMENT_TYPE", goodsIfication);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    protected void loadPage(int what) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/Goods/GetPageByCategory?");
        // A logged-out user is sent as userId 0.
        sb.append("userId=").append(
                UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUser()
                        .getUserID() : 0);
        sb.append("&categoryId=").append(getIfication().getGCID());
        // Price filter and orderType are both fixed at 0, so this list offers no sort options.
        sb.append("&betweenPrice=").append(0);
        sb.append("&keyword=");
        sb.append("&pageIndex=").append(page);
        sb.append("&orderType=").append(0);
        NetworkRequests.sendRequest(sb.toString(), handler, what, GoodsBase.class, toString(),
                                    null);
    }
    
    @Override
    protected void initData() {
        GridSpacingDecoration decoration = new GridSpacingDecoration(CommonUtils.dpToPx(5.0F), false);
        recyclerView .addItemDecoration(decoration);
        recyclerView.setBackgroundResource(R.color.bg_default);
    }

    @Override
    protected void initViews() {
        TopBarHelper.hideTopBar(rootView);
    }

    @Override
    protected HeaderFooterRecyclerAdapter createAdapter() {
        return new NewArrivalAdapter(dataList);
    }

    @Override
    protected int getTabItemCount() {
        // Returns the index set in HotGoodesPagesActivity.createFragments; for example, the third
        // category returns 2.
        return ((GoodsIfication) getArguments().getSerializable("FRAGMENT_TYPE"))
                .getTabItemCount();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    protected GoodsIfication getIfication() {
        return (GoodsIfication) getArguments().getSerializable("FRAGMENT_TYPE");
    }

    @Override
    public void onItemClick(int position, Object paramObject) {
        GoodsBase item = (GoodsBase) paramObject;
        // No spec id is passed here, unlike the other lists.
        GoodsNavigator.openGoodsDetails(getActivity(), item.getIsBuy(), item.getGoodsID());
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

}
