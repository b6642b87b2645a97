/*
 * Two-pane category screen: the left list shows top-level categories and the right list shows the
 * selected category's children under an optional ad banner header. Categories load only when
 * onCountChanged finds the left list empty. The reply checks the first entry, fills the right list
 * and requests that entry's ad. Replies reach handleMessage keyed by msg.what. An ad result is
 * cached on its category as adInfo or as the no-ad flag, so later taps reuse it. selectedIndex,
 * shared with CategoryItemClickListener, decides which category each ad step reads and writes.
 */
package com.zallaren.m_type;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseIndexFragment;
import com.zallaren.base.master.MainActivity;
import com.zallaren.entity.AdInfo;
import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.title.TopBarHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeFragment extends BaseIndexFragment {
    /**
     * Codes passed as the handler code with each request and matched against msg.what in
     * handleMessage.
     */
    private final int MSG_AD = 706;
    private final int MSG_CATEGORIES = 707;
    private final int MSG_SUB_CATEGORIES = 708;//获取二级分类

    private ListView lvTypeBts;
    private ListView lvTypeItems;
    GoodsTypeBtsAdapter btsAdapter;
    GoodsTypeItemsAdapter itemsAdapter;
    List<GoodsCateTreeInfo> btsData = new ArrayList<>();
    List<GoodsCateTreeInfo> itemsData = new ArrayList<>();
    /**
     * Index into btsData of the checked category, 0 until a tap changes it. It is read again when
     * an ad reply arrives, so the reply is stored on the category selected at that moment.
     */
    int selectedIndex = 0;
    private SimpleDraweeView adHeader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_type, null, false);
        TopBarHelper.setTitle(rootView, "商品分类");
        TopBarHelper.hideBackButton(rootView);
        try {
            initViews();
        } catch (Exception e) {
            LogUtils.logError("");
        }

        return rootView;
    }

    private void loadCategories() {
        GoodsCategoryLoader.request("api/Category/GetAll", handler, MSG_CATEGORIES, this.toString());
    }


    @Override
    protected void onMainActivityReady(MainActivity activity) {

    }

    @Override
    public void onCountChanged(int count) {
        // Only an empty category list triggers a load, so count changes after a successful load
        // send no new request.
        if (btsData.size() == 0) {
            HttpUtils.showLoadingState(rootView);
            loadCategories();
        }
    }

    AdapterView.OnItemClickListener btsClickListener = new CategoryItemClickListener(this);

    /**
     * Removes the header first so it is never added twice, then adds it back and loads the banner
     * only when the selected category has ad info. A category marked no-ad ends with no header.
     */
    final void showAdHeader() {
        lvTypeItems.removeHeaderView(adHeader);
        AdInfo info = btsData.get(selectedIndex).getAdInfo();
        if (info != null) {
            try {
                lvTypeItems.addHeaderView(adHeader, null, false);
            } catch (Exception e) {
                LogUtils.logError("");
            }
            ImageUtils.displayFrescoPlaceholder(info.getAD_Body(), adHeader, R.color.bg_default);
        }
    }

    /**
     * Requests the banner for the selected category's GCID; handleMessage caches the reply on the
     * selected category.
     */
    final void loadAd() {
        NetworkRequests.getRequest("api/Ads/GetCategory_Top_Pic?gcId=" + btsData.get(selectedIndex).getGCID(), handler,
                MSG_AD, AdInfo.class, this.toString());
    }

    private void initViews() {
        lvTypeBts = (ListView) rootView.findViewById(R.id.lv_type_bts);
        lvTypeItems = (ListView) rootView.findViewById(R.id.lv_type_items);
        lvTypeBts.setDividerHeight(0);
        btsAdapter = new GoodsTypeBtsAdapter(getActivity(), btsData);
        lvTypeBts.setAdapter(btsAdapter);
        lvTypeBts.setOnItemClickListener(btsClickListener);

        itemsAdapter = new GoodsTypeItemsAdapter(getActivity(), itemsData);
        lvTypeItems.setAdapter(itemsAdapter);



        adHeader = new SimpleDraweeView(getActivity());
        // Width is the screen minus 106dp. Height scales by 85/250 with the integer division done
        // first: width 1000 gives 4 * 85 = 340, and width 974 gives 3 * 85 = 255.
        int width = CommonUtils.getScreenWidth(getActivity()) - CommonUtils.dpToPx(106);
        int height = width / 250 * 85;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        adHeader.setLayoutParams(params);
        adHeader.setBackgroundResource(R.color.bg_default);
        // Added up front so the header exists before any ad reply; showAdHeader later removes it
        // and re-adds it as needed.
        lvTypeItems.addHeaderView(adHeader, null, false);
        adHeader.setOnClickListener(new AdClickListener());
    }


    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AD:
                HttpUtils.dismissLoadingDialog();
                // A failed or empty reply marks the category as having no ad, so later taps skip
                // the request; a successful reply caches the AdInfo instead.
                if (msg.arg1 != 1001 || msg.obj == null) {
                    btsData.get(selectedIndex).setIsNoAdImg(true);
                } else {
                    AdInfo info = (AdInfo) msg.obj;
                    btsData.get(selectedIndex).setAdInfo(info);
                }
                showAdHeader();
                break;


            case MSG_CATEGORIES:
                HttpUtils.hideLoadState(rootView);
                if (msg.arg1 != 1001 || msg.obj == null) {
                    // The no-data state is shown only when nothing was loaded before. On failure
                    // msg.obj is cast to String, so an error reply must carry text there or null.
                    if (btsData.size() == 0) {
                        HttpUtils.showNoDataState(rootView);
                    }
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "");
                } else {
                    ArrayList<GoodsCateTreeInfo> categories = (ArrayList<GoodsCateTreeInfo>) msg.obj;
                    btsData.addAll(categories);
                    if (btsData.size() > 0) {
                        btsAdapter.notifyDataSetChanged();
                        // The first category becomes checked, its children fill the right list,
                        // and its ad is requested while selectedIndex is still 0.
                        btsData.get(0).setIsCheck(true);
                        btsAdapter.notifyDataSetChanged();
                        loadAd();
                        itemsData.clear();
                        if (btsData.get(0).getChild() != null) {
                            itemsData.addAll(btsData.get(0).getChild());
                        }
                        itemsAdapter.notifyDataSetChanged();
                    } else {
                        HttpUtils.showNoDataState(rootView);
                    }
                }
                break;

            case MSG_SUB_CATEGORIES:
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 != 1001 || msg.obj == null) {
                    if (itemsData.size() == 0) {
                    }
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "");
                } else {
                    ArrayList<GoodsCateTreeInfo> subCategories = (ArrayList<GoodsCateTreeInfo>) msg.obj;
                    itemsData.addAll(subCategories);
                    if (itemsData.size() > 0) {
                        itemsAdapter.notifyDataSetChanged();
                    }
                }

                break;
        }
    }

    /**
     * Opens the selected category's ad link; it does nothing before categories load or when that
     * category has no cached ad.
     */
    private class AdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (btsData.size() > 0 && btsData.get(selectedIndex).getAdInfo() != null) {
                GoodsNavigator.openAdRoute(getActivity(),
                        btsData.get(selectedIndex).getAdInfo().getAD_Link());
            }

        }
    }


}
