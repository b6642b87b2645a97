/*
 * Lists group-buy goods one per row with dividers, paged from the group-buy list endpoint.
 * initViews sets the title, inserts the tab bar and a footer, and hides the footer's cart button.
 * initData builds the drawer menu and the single footer button, selects the hot tab and adds the
 * divider. Sort choices come back through onProgress. When they change, the list refreshes so
 * loadPage sends the new orderType and isHave values.
 */
package com.zallaren.sliding_menu;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zallaren.base.BaseShareRecyclerActivity;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.entity.FootBtInfo;
import com.zallaren.entity.GoodsFightGroups;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.decoration.DividerDecoration;
import com.zallaren.utils.title.DrawerMenu;
import com.zallaren.utils.title.TabTop;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import app.callback.ProgressCallback;

/**
 * 类描述 爱拼团主界面
 * 
 */
public class FightGroupsActivity extends
        BaseShareRecyclerActivity<GoodsFightGroups> implements ProgressCallback{
    private boolean inStock = false;
    private int orderType = 0;
    private TabTop tabTop;
    private DrawerMenu drawerHelper;
    private FootBar footBar;

    private void initFootButtons() {
        // The footer gets one button, labelled 我的拼团, wired to FightGroupsGoodsCodeClickListener.
        footBar.addFootButtons(new FootBtInfo[] { new FootBtInfo("我的拼团", R.color.red,
                new FightGroupsGoodsCodeClickListener(this)) });
    }

    @Override
    protected void loadPage(int what) {
        StringBuilder sb = new StringBuilder();
        sb.append("api/Goods/GetPintuanList?");
        sb.append("pageIndex=").append(page);
        sb.append("&orderType=").append(orderType);
        // isHave is sent as the text true or false.
        sb.append("&isHave=").append(inStock);
        sb.append("&userId=").append(getUserId());
        NetworkRequests.sendRequest(sb.toString(), handler, what,
                GoodsFightGroups.class, toString(), null);
    }
    
    @Override
    protected void initData() {
        super.initData();
        drawerHelper = new DrawerMenu(this, (DrawerLayout) findViewById(R.id.dl_left),
                                      findViewById(R.id.ll_yaw));
        drawerHelper.refresh();
        initFootButtons();
        // Relies on tabTop created in initViews.
        tabTop.selectHotTab();
        DividerDecoration itemDecoration = new DividerDecoration(this,
                R.drawable.shape_linear_decoration_min, 1);
        recyclerView.addItemDecoration(itemDecoration);
        pageTitle = "拼团";
        pageType = "pin";
    }

    @Override
    protected void initViews() {
        TopBarHelper.setTitle(this, "爱拼团");
        tabTop = new TabTop(this, 101);
        footBar = new FootBar(this);
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.ll);
        viewGroup.addView(tabTop.getView(), 1);
        // The footer is appended after every existing child, below the list.
        viewGroup.addView(footBar.getRootView(), viewGroup.getChildCount());
        // The footer's cart button is hidden on this screen.
        footBar.cartButton.setVisibility(View.GONE);
    }

    @Override
    protected HeaderFooterRecyclerAdapter createAdapter() {
        return new FightGroupsAdapter(dataList);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void onItemClick(int position, Object obj) {
        GoodsFightGroups item = (GoodsFightGroups) obj;
        // Details always open with buy type 4 and the group id in the spec argument, unlike the
        // other lists, which pass the item's own buy type and spec id.
        GoodsNavigator.openGoodsDetails(this, 4, item.getGoodsID(),
                item.getPinID());
    }

    @Override
    public void onProgress(int type, int percentage, boolean available) {
        // 根据排序选项换算接口的 orderType
        int oType = 0;
        // Type 3 gives 1 or 4 and type 4 gives 2 or 3, by percentage 1 or 2; anything else gives
        // 0.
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
        // Refreshes from the top only when the order or stock choice differs from the stored one.
        if (this.orderType != oType || this.inStock != available) {
            this.orderType = oType;
            this.inStock = available;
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
