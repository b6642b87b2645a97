/*
 * Paged two-column goods list for one category or keyword, opened with a GoodsCateTreeInfo in the
 * PUT_GOODS_TYPE_MODEL extra. The tab bar reports sort and filter actions through onProgress,
 * which either updates orderType or opens GoodsFilterActivity for a price range. Either change
 * refreshes from the top. loadPage rebuilds the request URL from the category, price range, order
 * and login state.
 */
package com.zallaren.m_type;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.callback.ProgressCallback;

import com.zallaren.base.BaseShareRecyclerActivity;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.entity.GoodsBase;
import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.sliding_menu.NewArrivalAdapter;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.decoration.GridSpacingDecoration;
import com.zallaren.utils.title.TabTop;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

/***
 * 商品分类二级目录点击后进入的Activity
 */
public class GoodsTypeSecondActivity extends BaseShareRecyclerActivity<GoodsBase> implements ProgressCallback {

    private GoodsCateTreeInfo category;
    private TabTop titleBar;
    /**
     * Price range text in the form "min-max" from the filter screen; it stays null until the first
     * filter result arrives.
     */
    private String betweenPrice;
    /**
     * Sort code sent as orderType: 0 by default, 1 for state 3, 2 for state 4 and -1 for state 7.
     */
    private int orderType = 0;

    @Override
    protected void initViews() {
        if (getIntent().getSerializableExtra("PUT_GOODS_TYPE_MODEL") == null) {
            return;
        }
        category = (GoodsCateTreeInfo) getIntent().getSerializableExtra("PUT_GOODS_TYPE_MODEL");
        TopBarHelper.setTitle(this, category.getName());
        pageTitle = category.getName() != null ? category.getName() : "";
        // The tab bar is inserted at index 1 of the root LinearLayout, just after its first child.
        titleBar = new TabTop(this, 103);
        ((LinearLayout) findViewById(R.id.ll)).addView(titleBar.getView(), 1);
    }


    @Override
    protected void initData() {
        super.initData();

        titleBar.selectHotTab();
        GridSpacingDecoration decoration = new GridSpacingDecoration(CommonUtils.dpToPx(5), false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setBackgroundResource(R.color.bg_default);
        // The share link prefers the category id. A zero id falls back to the URL-encoded keyword,
        // and if both are absent shareUrl keeps its existing value.
        if (category.getGCID() != 0) {
            this.shareUrl = "list/" + category.getGCID() + ".html";
        } else if (!StringUtils.isEmpty(category.getKeyWord())) {
            this.shareUrl = "list?keyword=" + Uri.encode(category.getKeyWord());
        }
    }

    @Override
    protected HeaderFooterRecyclerAdapter createAdapter() {
        return new NewArrivalAdapter(dataList);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 16 with data is handled, and the result code is not checked, so
        // GoodsFilterActivity's code 3 passes. Backing out leaves data null and changes nothing.
        if (requestCode == 16 && data != null) {
            betweenPrice = data.getStringExtra("PUT_GOODS_BETWEENPRICE_CODE");
            HttpUtils.showLoadingState(this);
            this.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }

    @Override
    protected void loadPage(int page) {
        // pageIndex comes from the field this.page, and userId is the logged-in user's id or 0 for
        // a guest; the page argument goes out only as the handler code.
        String url = "api/Goods/GetPageByCategory?userId=" +
                (UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUser().getUserID() : 0)
                + "&categoryId=" + category.getGCID() + "&betweenPrice=" +
                betweenPrice + "&keyword=" + Uri.encode(category.getKeyWord()) + "&pageIndex=" + this.page + "&orderType=" + orderType;
        NetworkRequests.sendRequest(url, handler, page, GoodsBase.class, this.toString(), null);
    }

    @Override
    public void onItemClick(int position, Object itemData) {
        GoodsBase item = (GoodsBase) itemData;
        GoodsNavigator.openGoodsDetails(this, item.getIsBuy(), item.getGoodsID());
    }

    @Override
    public void onProgress(int currentProgressSate, int ascendOrder, boolean isUpChanged) {
        // Any state not listed resets order to 0; 8 (open filter) keeps the current order, as the
        // tab bar keeps showing it.
        int order = 0;
        switch (currentProgressSate) {
            case 0:
                break;
            case 1:
                break;
            case 3:
                order = 1;
                break;
            case 4:
                order = 2;
                break;
            case 7:
                order = -1;
                break;
            case 8:
                order = this.orderType;
                Intent intent = new Intent(this, GoodsFilterActivity.class);
                startActivityForResult(intent, 16);
                break;
        }

        // Refreshes only on a real change. State 3 tapped twice sets order 1 and reloads once, and
        // states 0 or 1 while the order is already 0 cause no reload.
        if (this.orderType != order) {
            this.orderType = order;
            this.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }

    }
}
