/*
 * Shows newly arrived goods in a two-column grid, loaded page by page from GetByNew with the user
 * id. A header built from head_new_arrival is returned as the empty view and shows one featured
 * goods item taken from the goods field. A refreshWhat message makes handleMessage redraw that
 * header after the base class has handled the message. loadPage resets the extra count before any
 * load that is not the next page, and passes pageType on to NewArrivalCallback.
 */
package com.zallaren.sliding_menu;

import android.graphics.Paint;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseShareRecyclerActivity;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsBase;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.decoration.GridSpacingDecoration;
import com.zallaren.utils.title.TopBarHelper;
import app.callback.ProgressCallback;

public class NewArrivalActivity extends BaseShareRecyclerActivity<GoodsBase> implements ProgressCallback {
    /**
     * Message id that triggers bindHeader.
     */
    private final int refreshWhat = 0x311;

    private View headerView;
    SimpleDraweeView headerImage;
    TextView titleText;
    TextView currentPriceText;
    TextView originalPriceText;
    /**
     * Stays null until something assigns it; bindHeader does nothing while it is null.
     */
    GoodsBase goods = null;

    @Override protected void initData() {
        super.initData();
        // Spacing of 5dp, converted to pixels, between grid cells.
        GridSpacingDecoration decor = new GridSpacingDecoration(CommonUtils.dpToPx(5.0F), true);
        recyclerView.addItemDecoration(decor);
        recyclerView.setBackgroundResource(R.color.bg_default);
    }

    @Override protected void initViews() {
        TopBarHelper.setTitle(this, "逛新品");
        headerView = View.inflate(MApplication.getAppContext(), R.layout.head_new_arrival, null);
        headerImage = (SimpleDraweeView) headerView.findViewById(R.id.img_home_goods);
        titleText = (TextView) headerView.findViewById(R.id.tv_home_goods_title);
        currentPriceText = (TextView) headerView.findViewById(R.id.tv_home_goods_current_money);
        originalPriceText = (TextView) headerView.findViewById(R.id.tv_home_goods_cost_money);
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces every paint flag, so the original price ends up anti-aliased and
        // struck through.
        originalPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        pageTitle = "商城";
        pageType = "new";
    }

    @Override protected HeaderFooterRecyclerAdapter createAdapter() {
        return new NewArrivalAdapter(dataList);
    }

    /**
     * The featured-goods header doubles as the view shown when the list is empty.
     */
    @Override protected View getEmptyView() {
        return headerView;
    }

    @Override protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == refreshWhat) {
            bindHeader();
        }
    }

    private void bindHeader() {
        if (goods == null) return;
        ImageUtils.displayFrescoImage(goods.getImage(), headerImage);
        titleText.setText(goods.getName());
        currentPriceText.setText(goods.getPrice() + "");
        originalPriceText.setText("¥" + goods.getMarket());
        // Shows or hides the goods tag views in the header depending on getIsBuy.
        CommonUtils.setGoodsTagVisibility(headerView, goods.getIsBuy());
        // A new listener is set each time the header is bound, replacing the previous one.
        headerView.setOnClickListener(new BuyClickListener(this));
    }

    @Override protected void loadPage(int pageType) {
        // Any load other than the next page (pageType 2) starts with the extra count reset to 0.
        if (pageType != 2) {
            setExtraCount(0);
        }
        NetworkRequests.sendRequest("api/Goods/GetByNew?pageIndex=" + page + "&userId=" + getUserId(), handler, pageType, GoodsBase.class, toString(), new NewArrivalCallback(this, pageType));
    }

    @Override public void onItemClick(int position, Object item) {
        GoodsBase obj = (GoodsBase) item;
        GoodsNavigator.openGoodsDetails(this, obj.getIsBuy(), obj.getGoodsID());
    }

    /**
     * Progress callbacks are ignored on this screen.
     */
    @Override public void onProgress(int status, int finished, boolean searching) {

    }
}
