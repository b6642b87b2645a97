/*
 * Bottom section of a goods detail page. The constructor inflates the layout, looks up its views
 * and sets up the web view. bindDetails fills the supplier rows, wires the all-goods button and
 * loads the detail URL. bindShowList puts show-list entries into the embedded list. The fields are
 * package-visible, so screens in this package can reach views such as dividerEight directly.
 */
package com.zallaren.goods.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.ShowListInfo;
import com.zallaren.m.R;
import com.zallaren.m_discovery.show.ShowListAdapter;
import com.zallaren.view.NoScrollListView;
import com.zallaren.view.NoScrollWebView;

import java.util.List;

public class GoodsBottomBarView {
    View view;
    View partakeView;
    View pastView;
    View showlistShareView;
    View goodsDetailsView;
    TextView supplierNameView;
    TextView supplierNameView1;
    TextView goodsCountView;
    NoScrollWebView webView;
    NoScrollListView commandListView;

    /**
     * CashingDetailsActivity hides this divider before adding the bar to its page.
     */
    View dividerEight;
    View divider;

    public GoodsBottomBarView() {
        view = View.inflate(MApplication.getAppContext(), R.layout.layout_goods_bottom_bt, null);
        partakeView = view.findViewById(R.id.ll_partake);
        pastView = view.findViewById(R.id.ll_past);
        showlistShareView = view.findViewById(R.id.ll_showlist_share);
        goodsDetailsView = view.findViewById(R.id.ll_goods_details);
        dividerEight = view.findViewById(R.id.diviver_8);
        divider = view.findViewById(R.id.v_diviver);
        supplierNameView = (TextView) view.findViewById(R.id.tv_SupplierName);
        supplierNameView1 = (TextView) view.findViewById(R.id.tv_SupplierName_1);
        goodsCountView = (TextView) view.findViewById(R.id.tv_goods_allcount);
        webView = (NoScrollWebView) view.findViewById(R.id.webViewNet);
        commandListView = (NoScrollListView) view.findViewById(R.id.recyclerView_command);

        initWebView();
    }

    /**
     * JavaScript and DOM storage are on. App cache and database storage are off. LOAD_NO_CACHE
     * fetches each page from the network. Content is laid out in a single column fitted to the
     * view width.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAppCacheEnabled(false);
        s.setDatabaseEnabled(false);
        s.setDomStorageEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 关闭webview中缓存
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new GoodsWebViewClient());
    }


    public void bindDetails(Activity activity, GoodsDetailsInfo details, String url) {

        if (activity != null && details != null) {

            int supplierId = details.getSupplierID();
            // Supplier ID 0 means the shop itself: the name row reads "官方自营" and the note reads
            // "此商品由 好货铺 发货和提供售后". Any other ID uses the supplier name in both rows.
            String supplierName = supplierId == 0 ? "好货铺" : details.getSupplierName();

            supplierNameView.setText(supplierId == 0 ? "官方自营" : details.getSupplierName());
            supplierNameView1.setText("此商品由 " + supplierName + " 发货和提供售后");
            goodsCountView.setText(details.getSupplierGoodsCount() + "");
            // The supplier ID, 0 included, becomes the business type passed to
            // BusinessZoneActivity.
            view.findViewById(R.id.bt_all_goods).setOnClickListener(new BusinessZoneClickListener(this, activity, supplierId));
        }

        // The URL loads even when the activity or details are null. It is skipped only when the
        // URL is null or empty.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void showPartake() {
        partakeView.setVisibility(View.VISIBLE);
    }

    public View getView() {
        return view;
    }

    public void bindShowList(Activity activity, List<ShowListInfo> showLists) {
        // A null or empty list leaves any earlier adapter in place.
        if (showLists != null && showLists.size() > 0) {
            ShowListAdapter adapter = new ShowListAdapter(activity, showLists);
            commandListView.setAdapter(adapter);
        }
    }
}
