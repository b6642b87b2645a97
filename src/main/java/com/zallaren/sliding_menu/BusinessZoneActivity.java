/*
 * Shows one zone's goods in a two-column grid, paged from the category endpoint. initViews reads
 * the zone from the PUT_BUSINESS_TYPE extra, sets the title and inserts the sort tab bar; initData
 * then selects the hot tab on that bar. Sort choices come back through onProgress, which maps them
 * to an orderType. When the choice changes, it refreshes from the top so loadPage refetches with
 * the new orderType and stock flag.
 */
package com.zallaren.sliding_menu;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zallaren.base.BaseRecyclerActivity;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.entity.SpecialGoodsInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.decoration.GridSpacingDecoration;
import com.zallaren.utils.title.TabTop;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import app.callback.ProgressCallback;

/**
 * 类描述 自营专区 / 商家专区
 * 
 */
public class BusinessZoneActivity extends
        BaseRecyclerActivity<SpecialGoodsInfo> implements ProgressCallback {
    /**
     * Zero picks the 自营专区 title, any other value the 商家专区 one; the value is sent as supplierId
     * with each page request.
     */
    private int businessType;
    private boolean inStock = false;
    private int orderType = 0;
    private TabTop tabTop;

    @Override
    protected void loadPage(int what) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/Goods/GetPageByCategory?");
        sb.append("userId=").append(UserManager.getInstance().getUser().getUserID());
        sb.append("&categoryId=").append(0);
        sb.append("&betweenPrice=");
        sb.append("&keyword=");
        sb.append("&pageIndex=").append(page);
        sb.append("&orderType=").append(orderType);
        // The stock parameter is the inverse of inStock: false sends 1, true sends 0.
        sb.append("&stock=").append(!inStock ? 1 : 0);
        sb.append("&supplierId=").append(businessType);
        NetworkRequests.sendRequest(sb.toString(), handler, what,
                SpecialGoodsInfo.class, toString(), null);
    }

    @Override
    protected void initData() {
        GridSpacingDecoration decoration = new GridSpacingDecoration(CommonUtils.dpToPx(5.0F), false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setBackgroundResource(R.color.bg_default);
        tabTop.selectHotTab();
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 0.
        businessType = getIntent().getIntExtra(
                "PUT_BUSINESS_TYPE", 0);
        TopBarHelper.setTitle(this,
                businessType == 0 ? "自营专区" : "商家专区");
        // Created here because initData calls selectHotTab on it.
        tabTop = new TabTop(this, 101);
        ((LinearLayout)findViewById(R.id.ll)).addView(tabTop.getView(), 1);
    }

    @Override
    protected HeaderFooterRecyclerAdapter createAdapter() {
        return new SpecialGoodsAdapter(dataList);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    public void onItemClick(int position, Object obj) {
        SpecialGoodsInfo item = (SpecialGoodsInfo) obj;
        // A spec id of 0 is passed to the details screen as -1.
        GoodsNavigator.openGoodsDetails(this, item.getIsBuy(), item.getGoodsID(),
                item.getSpecID() == 0 ? -1 : item.getSpecID());
    }

    @Override
    public void onProgress(int type, int percentage, boolean available) {
        // 根据排序选项换算接口的 orderType
        int oType = 0;
        // Types 3 and 4 each map two percentage values to an orderType. For example, type 3 with 2
        // gives 4, and type 4 with 1 gives 2. Every other combination falls back to 0.
        if (type == 3) {
            if (percentage == 1) {
                oType = 1;
            } else if (percentage == 2) {
                oType = 4;
            }
        } else if (type == 4) {
            if (percentage == 1) {
                oType = 2;
            } else if (percentage == 2) {
                oType = 3;
            }
        }
        // Refreshes only on a real change, so a repeated report of the same option causes no
        // reload; onRefresh reads the fields just set.
        if (orderType != oType || inStock != available) {
            orderType = oType;
            inStock = available;
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_menu_recycler;
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

}
