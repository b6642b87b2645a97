/*
 * Builds the home page as a two-column grid of recommended goods under a header view with a
 * banner, categories, activity ads, group, special, lucky and hot goods grids, and a special-sale
 * countdown. loadPage sends many requests to the one shared handler, each tagged with its own
 * request code, and handleMessage picks the section by msg.what. A reply counts as a success only
 * when arg1 is 1001 and obj is non-null. Login state runs in a loop: onResume fetches the user's
 * shop, and the shop reply calls resetLoginState, which forces and reloads the first page.
 * initData uses views created in initViews, so it must run after it.
 */
package com.zallaren.m_home;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseRecyclerFragment;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.base.master.MainActivity;
import com.zallaren.entity.AdInfo;
import com.zallaren.entity.GoodsBase;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.HomeSpecialInfo;
import com.zallaren.entity.UserShopInfo;
import com.zallaren.goods.SearchGoodsActivity;
import com.zallaren.m.R;
import com.zallaren.m_discovery.activities.AdAdapter;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.sliding_menu.EnjoyOnSaleActivity;
import com.zallaren.sliding_menu.FightGroupsActivity;
import com.zallaren.sliding_menu.LuckPlayActivity;
import com.zallaren.sliding_menu.NewArrivalAdapter;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.decoration.DividerDecoration;
import com.zallaren.utils.decoration.GridSpacingDecoration;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.AdvertView;
import com.zallaren.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomeGoodsFragment extends BaseRecyclerFragment<GoodsBase> implements View.OnClickListener {

    private GridView groupGridView;
    private GridView temaiGridView;
    private GridView luckGridView;
    private GridView hotGridView;
    private View headView;
    private View searchBottomView;
    private View searchTopView;
    /**
     * Day, hour, minute and second text views, in that order, filled by HomeCountDownTimer.onTick.
     */
    private TextView[] countdownViews;
    private GridView homeGridView;
    private AdvertView advertView;
    private SimpleDraweeView backgroundImage;
    private SimpleDraweeView headImage;
    private View shadowView;
    private View yawLayout;
    private HomeGoodsAdapter adapter2;
    /**
     * Created only by the first successful special reply and cancelled in onDestroy.
     */
    private HomeCountDownTimer countDownTimer;
    private AdAdapter discoveryAdapter;
    private NoScrollRecyclerView adRecyclerView;
    private HomeSpecialInfo specialInfo;
    private FrameLayout shopAdContainer;

    /**
     * The request codes are all distinct, so handleMessage can tell the replies apart. Any other
     * code, such as the one passed to loadPage, falls to the default branch, so a page code must
     * not equal any of these.
     */
    private final int userShopCode = 10;
    private final int bannerCode = 11;
    private final int actCode = 12;
    private final int categoryCode = 18;
    private final int hotCode = 19;
    private final int luckyCode = 20;
    private final int pinCode = 21;
    private final int specialCode = 22;
    private final int temaiCode = 23;

    private final int groupCode = 24;
    /**
     * These lists are handed to adapters and the banner in initViews, and handleMessage clears and
     * refills them in place instead of replacing them.
     */
    ArrayList<AdInfo> bannerAds = new ArrayList<>();
    ArrayList<AdInfo> activityAds = new ArrayList<>();
    ArrayList<AdInfo> categoryList = new ArrayList<>();
    private ArrayList<GoodsDetailsInfo> pinGoods = new ArrayList<>();
    private ArrayList<GoodsDetailsInfo> luckyGoods = new ArrayList<>();
    private ArrayList<GoodsDetailsInfo> hotGoods = new ArrayList<>();
    /**
     * Stays null until a shop reply carries an object. onResume reads it to decide whether to
     * fetch the shop and whether a logout has happened.
     */
    private UserShopInfo userShop = null;

    /**
     * Once resetLoginState sets this, loadPage also requests recommended goods for logged-in
     * users, and nothing in this class clears it again.
     */
    private boolean forceRefresh = false;
    private boolean groupAdEmpty = true;
    private boolean temaiAdEmpty = true;

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_yaw;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected HeaderFooterRecyclerAdapter createAdapter() {
        return new NewArrivalAdapter(dataList);
    }

    @Override
    protected View getEmptyView() {
        return headView;
    }

    @Override
    protected int getTabItemCount() {
        return 0;
    }

    @Override
    protected void initData() {
        GridSpacingDecoration divderDecoration = new GridSpacingDecoration(CommonUtils.dpToPx(5.0F), true);
        recyclerView.addItemDecoration(divderDecoration);
        recyclerView.setBackgroundResource(R.color.bg_default);
        // Keeps child views such as the header grids from taking focus inside the list.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        searchBottomView.setOnClickListener(this);
        searchTopView.setOnClickListener(this);
        CommonUtils.setClickListenersById(headView, this,
                new int[]{R.id.bt_groups_all,
                R.id.bt_temai_all,
                R.id.bt_luck_all});
    }

    @Override
    protected void initViews() {
        // With the flag false, the next onResume calls loadUserShop, because its check fires
        // whenever the flag is false.
        UserManager.getInstance().setShopOpened(false);
        TopBarHelper.hideTopBar(rootView);
        headView = View.inflate(getActivity(), R.layout.head_home, null);
        headView.setFocusable(false);
        shopAdContainer = (FrameLayout) headView.findViewById(R.id.fl_shops_ad);
        homeGridView = (GridView) headView.findViewById(R.id.gridview_home);
        adRecyclerView = (NoScrollRecyclerView) headView.findViewById(R.id.recyclerView_ad);
        groupGridView = (GridView) headView.findViewById(R.id.gridview_home_group);
        temaiGridView = (GridView) headView.findViewById(R.id.gridview_home_temai);
        luckGridView = (GridView) headView.findViewById(R.id.gridview_home_luck);
        hotGridView = (GridView) headView.findViewById(R.id.gridview_home_hot);
        searchBottomView = headView.findViewById(R.id.ll_shops_search_bottom);
        // The top search bar comes from the fragment layout and not from the separately inflated
        // header.
        searchTopView = rootView.findViewById(R.id.ll_shops_search_top);
        countdownViews = new TextView[]{(TextView) headView.findViewById(R.id.tv_time_day),
                (TextView) headView.findViewById(R.id.tv_time_hor),
                (TextView) headView.findViewById(R.id.tv_time_min),
                (TextView) headView.findViewById(R.id.tv_time_s)};
        yawLayout = rootView.findViewById(R.id.fl_home_yaw);
        shadowView = rootView.findViewById(R.id.fl_shadow);
        headImage = (SimpleDraweeView) rootView.findViewById(R.id.img_shops_head);
        backgroundImage = (SimpleDraweeView) rootView.findViewById(R.id.img_shop_bc);

        adapter2 = new HomeGoodsAdapter(categoryList);
        homeGridView.setAdapter(adapter2);
        homeGridView.setOnItemClickListener(gridItemClickListener);
        discoveryAdapter = new AdAdapter(getActivity(), activityAds, true);
        DividerDecoration lvDecoation = new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        adRecyclerView.addItemDecoration(lvDecoation);
        adRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adRecyclerView.setBackgroundResource(R.color.bg_default);
        adRecyclerView.setAdapter(discoveryAdapter);

        // Only one banner view is created; when views are recreated it is moved into the new
        // container.
        if (advertView == null) {
            advertView = new AdvertView(bannerAds, advertListener, 43, getActivity());
        }
        View bannerRoot = advertView.getRootView();
        // A view may have only one parent, and Android throws if addView is given a view that is
        // still attached, so the banner is detached from its old container first.
        if (bannerRoot.getParent() instanceof ViewGroup)
            ((ViewGroup) bannerRoot.getParent()).removeView(bannerRoot);
        // Index 0 puts the banner before anything else in the container.
        shopAdContainer.addView(bannerRoot, 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_shops_search_bottom:
                // 点击搜索商品
                intent = new Intent(getActivity(), SearchGoodsActivity.class);

                startActivity(intent);
                break;

            case R.id.ll_shops_search_top:
                // 点击 顶部栏中的搜索框，进入搜索指定商品界面
                Intent newIntent = new Intent(getActivity(), SearchGoodsActivity.class);

                startActivity(newIntent);

                break;
            case R.id.bt_groups_all:
                intent = new Intent(getActivity(), FightGroupsActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_temai_all:
                intent = new Intent(getActivity(), EnjoyOnSaleActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_luck_all:
                intent = new Intent(getActivity(), LuckPlayActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError("Home onResume");
        // If current fragment is rendered to screen, notify the status;
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentIndex() == getPageIndex())
            onCountChanged(2);

        // Example: a logged-in user with no shop loaded yet triggers a fetch, and so does a false
        // shop-opened flag whatever the login state.
        if ((UserManager.getInstance().isLoggedIn() && userShop == null) || !UserManager.getInstance().isShopOpened())
            loadUserShop();

        // A held shop with no logged-in user means the user logged out, so the shop is dropped and
        // the header goes back to its logged-out look.
        if (!UserManager.getInstance().isLoggedIn() && userShop != null) {
            userShop = null;
            resetLoginState();
        }
    }

    // 发起网络请求
    private void loadActAds() {
        NetworkRequests.sendRequest("api/Ads/GetHome_ACT", handler, actCode, AdInfo.class, toString(), null);
    }

    private void loadGroupAds() {
        NetworkRequests.sendRequest("api/Ads/GetHome_PIN", handler, groupCode, AdInfo.class, toString(), null);
    }

    private void loadTemaiAds() {
        NetworkRequests.sendRequest("api/Ads/GetHome_SPECIAL", handler, temaiCode, AdInfo.class, toString(), null);
    }

    private void loadBannerAds() {
        HomeDataLoader.loadAds("api/Ads/GetHome_M_SY_LBT", handler, bannerCode, toString());
    }

    private void loadCategories() {
        HomeDataLoader.loadAds("api/Ads/GetHome_M_SY_CATE", handler, categoryCode, toString());
    }

    private void loadPinGoods() {
        NetworkRequests.sendRequest("api/Goods/GetHomeByPin", handler, pinCode, GoodsDetailsInfo.class, toString(), null);
    }

    private void loadHotGoods() {
        NetworkRequests.sendRequest("api/Goods/GetHomeByHot?userId=" + UserManager.getInstance().getUser().getUserID(), handler, hotCode, GoodsDetailsInfo.class, toString(),
                null);
    }

    private void loadLuckyGoods() {
        NetworkRequests.sendRequest("api/Goods/GetHomeByLucky", handler, luckyCode, GoodsDetailsInfo.class, toString(), null);
    }

    private void loadUserShop() {
        NetworkRequests.getRequest("api/Shop/GetUserShop?userId=" + UserManager.getInstance().getUser().getUserID(), handler, userShopCode, UserShopInfo.class, toString());
    }

    private void loadSpecial() {
        NetworkRequests.getRequest("api/Goods/GetHomeBySpecial", handler, specialCode, HomeSpecialInfo.class, toString());
    }

    /**
     * Shows the header search bar, hides the shop header views and reloads. Code 1 matches no case
     * in handleMessage, so the goods reply reaches the default branch and refreshes the main
     * adapter.
     */
    private void resetLoginState() {
        searchBottomView.setVisibility(View.VISIBLE);
        yawLayout.setVisibility(View.GONE);
        headImage.setVisibility(View.GONE);
        backgroundImage.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
        forceRefresh = true;
        loadPage(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer writes to the countdown views after the fragment is
        // gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        // The banner outlives the view because initViews reuses it, so its scrolling is stopped
        // here before the view is torn down.
        if (advertView != null)
            advertView.stopAutoScroll();
        super.onDestroyView();
    }

    @Override
    protected void loadPage(int resultCode) {
        // Recommended goods are requested only when forced or logged out. Example: page 2 while
        // logged out sends "?pageIndex=2&userId=0".
        if (forceRefresh || !UserManager.getInstance().isLoggedIn()) {
            String para = "?pageIndex=" + page + "&userId=" + (UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUser().getUserID() : 0);
            NetworkRequests.sendRequest("api/Goods/GetHomeByRecommon" + para, handler, resultCode, GoodsBase.class, toString(), null);
        }
        loadCategories();
        // Banners are fetched only while the list is empty, so they load once and later page loads
        // reuse them. Every other header section is requested on each call.
        if (bannerAds.size() == 0)
            loadBannerAds();
        loadActAds();
        loadPinGoods();
        loadSpecial();
        loadLuckyGoods();
        loadHotGoods();
        loadGroupAds();
        loadTemaiAds();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // getTabItemCount() always returns 0, so every message marks the main activity's data as
        // ready.
        if (getTabItemCount() == 0)
            ((MainActivity) getActivity()).dataReady = true;
        switch (msg.what) {
            case bannerCode: {
                // On failure the toast shows obj as text, or an empty string when obj is null.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    bannerAds.clear();
                    bannerAds.addAll((Collection<? extends AdInfo>) msg.obj);
                    advertView.setAdInfos(bannerAds);
                    advertView.startAutoScroll();
                } else {
                    String str = msg.obj != null ? (String) msg.obj : "";
                    ToastUtil.show(str);
                }
                break;
            }

            case actCode: {
                if (msg.arg1 == 1001 && msg.obj != null) {
                    activityAds.clear();
                    activityAds.addAll((Collection<? extends AdInfo>) msg.obj);
                    discoveryAdapter.notifyDataSetChanged();

                    // 滑动列表的点击事件
                    discoveryAdapter.setItemClickListener(new HomeAdapterClickListener(this));
                }
                break;
            }
            case categoryCode: {
                if (msg.arg1 == 1001 && msg.obj != null) {
                    categoryList.clear();
                    categoryList.addAll((Collection<? extends AdInfo>) msg.obj);
                    // An empty category list shows an error toast and skips the adapter refresh.
                    if (categoryList.size() == 0)
                        ToastUtil.show("商品分类异常!");
                    else
                        adapter2.notifyDataSetChanged();
                }
                break;
            }


            case hotCode:
                if (msg.arg1 == 1001 && msg.obj != null) {
                    hotGoods.clear();
                    hotGoods.addAll((Collection<? extends GoodsDetailsInfo>) msg.obj);
                    // Each goods grid is rebound from its refilled list whenever its reply
                    // succeeds. A failed reply leaves the grid as it was.
                    GoodsGridBinder.bindGoodsGrid(getActivity(), hotGridView, hotGoods, 4);
                }

                break;

            case luckyCode:
                if (msg.arg1 == 1001 && msg.obj != null) {
                    luckyGoods.clear();
                    luckyGoods.addAll((Collection<? extends GoodsDetailsInfo>) msg.obj);
                    GoodsGridBinder.bindGoodsGrid(getActivity(), luckGridView, luckyGoods, 3);
                }
                break;

            case pinCode:
                if (msg.arg1 == 1001 && msg.obj != null) {
                    pinGoods.clear();
                    pinGoods.addAll((Collection<? extends GoodsDetailsInfo>) msg.obj);
                    GoodsGridBinder.bindGoodsGrid(getActivity(), groupGridView, pinGoods, 1);
                }
                break;

            case specialCode:
                if (msg.arg1 == 1001 && msg.obj != null) {
                    specialInfo = (HomeSpecialInfo) msg.obj;
                    GoodsGridBinder.bindGoodsGrid(getActivity(), temaiGridView, specialInfo.getGoodsInfo(), 2);
                    int countDownTime = specialInfo.getBaseInfo().getOpenMillisecondTime();
                    // Only the first successful reply starts a countdown. Later replies rebind the
                    // goods grid but keep the running timer, even if the open time has changed.
                    if (countDownTimer != null)
                        break;
                    countDownTimer = new HomeCountDownTimer(countDownTime, 1000);
                    // A zero open time would start a timer with nothing to count, so onTick(0) is
                    // called directly to show the zero digits. Example: 90000 ms instead starts a
                    // timer that ticks once each 1000 ms.
                    if (countDownTime == 0)
                        countDownTimer.onTick(0);
                    else
                        countDownTimer.start();
                }
                break;

            case userShopCode:
                // The shop is replaced only by a non-null object on success, but the code below
                // runs for every reply. Example: if the fetch fails while logged in, userShop
                // stays null, so the next onResume fetches again through the first clause of its
                // check.
                if (msg.arg1 == 1001) {
                    if (msg.obj != null)
                        userShop = (UserShopInfo) msg.obj;
                }
                UserManager.getInstance().setShopOpened(true);
                resetLoginState();
                break;

            case temaiCode: {
                // The header views are looked up on each reply. The section shows only when at
                // least one ad exists and uses the first ad's image; an empty list or a failed
                // reply hides it.
                SimpleDraweeView view = (SimpleDraweeView) headView.findViewById(R.id.img_home_temai);
                LinearLayout layout = (LinearLayout) headView.findViewById(R.id.temaiLayout);
                if (msg.arg1 == 1001 && msg.obj != null) {
                    ArrayList<AdInfo> adInfo = (ArrayList<AdInfo>) msg.obj;
                    if (adInfo.size() > 0) {
                        temaiAdEmpty = false;
                        layout.setVisibility(View.VISIBLE);
                        ImageUtils.displayFrescoImage(adInfo.get(0).getAD_Body(), view);
                        view.setOnClickListener(new HomeAdBannerClickListener(this, adInfo));
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                } else {
                    layout.setVisibility(View.GONE);
                }
                break;
            }

            case groupCode: {
                // Same rules as the special section: shown only for a non-empty list, with the
                // first ad's image, and hidden otherwise.
                SimpleDraweeView view = (SimpleDraweeView) headView.findViewById(R.id.img_home_group_group);
                LinearLayout layout = (LinearLayout) headView.findViewById(R.id.pingtuanLayout);
                if (msg.arg1 == 1001 && msg.obj != null) {
                    ArrayList<AdInfo> adInfo = (ArrayList<AdInfo>) msg.obj;
                    if (adInfo.size() > 0) {
                        groupAdEmpty = false;
                        layout.setVisibility(View.VISIBLE);
                        ImageUtils.displayFrescoImage(adInfo.get(0).getAD_Body(), view);
                        view.setOnClickListener(new HomeAdClickListener(this, adInfo));
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                } else {
                    layout.setVisibility(View.GONE);
                }
                break;
            }
            default:
                // Reached by the recommended-goods reply, whose code comes from loadPage, so the
                // main list is refreshed.
                adapter.notifyDataSetChanged();
                break;
        }
        // The loading state is hidden after every message, whichever section it belongs to.
        HttpUtils.hideLoadState(rootView);
    }

    @Override
    public void onCountChanged(int count) {
        super.onCountChanged(count);
    }

    @Override
    public void onItemClick(int position, Object item) {
        GoodsBase base = (GoodsBase) item;
        // The clicked item's buy flag and goods ID decide which details page GoodsNavigator opens.
        GoodsNavigator.openGoodsDetails(getActivity(), base.getIsBuy(), base.getGoodsID());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentIndex() == getPageIndex())
            onPageSelected(2);
        LogUtils.logError("Home onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logError("Home onStart");
        // The banner scrolls only between onStart and onStop, so it pauses while the fragment is
        // not visible.
        if (advertView != null)
            advertView.startAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logError("Home onStop");
        if (advertView != null)
            advertView.stopAutoScroll();
    }

    private class HomeCountDownTimer extends CountDownTimer {


        public HomeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Uses the first eight strings from splitTimeDigits and joins them in pairs to fill
            // the day, hour, minute and second views.
            String[] counts = CommonUtils.splitTimeDigits(millisUntilFinished);
            countdownViews[0].setText(counts[0] + counts[1]);
            countdownViews[1].setText(counts[2] + counts[3]);
            countdownViews[2].setText(counts[4] + counts[5]);
            countdownViews[3].setText(counts[6] + counts[7]);
        }

    }

    /**
     * Category grid adapter over categoryList, using one HomeClassHolder per cell.
     */
    private class HomeGoodsAdapter extends ListBaseAdapter {


        public HomeGoodsAdapter(List list) {
            super(list);
        }

        @Override
        @SuppressWarnings("rawtypes")
        public BaseViewHolder getHolder() {
            return new HomeClassHolder();
        }

    }

    /**
     * createView inflates a cell and keeps its views. refreshView then binds the current AdInfo's
     * title and image to them.
     */
    private class HomeClassHolder extends BaseViewHolder<AdInfo> {

        SimpleDraweeView classImage;
        TextView classTitle;

        @Override
        public View createView() {
            View convertView = View.inflate(getActivity(), R.layout.item_home_class, null);
            classTitle = (TextView) convertView.findViewById(R.id.tv_home_class);
            classImage = (SimpleDraweeView) convertView.findViewById(R.id.img_home_class);
            return convertView;
        }

        @Override
        public void refreshView() {
            AdInfo info = getData();
            classTitle.setText(info.getAD_Title());
            ImageUtils.displayFrescoImage(info.getAD_Body(), classImage);
        }

    }

    /**
     * Field initializers run at construction, so both listeners exist before initViews hands them
     * to the category grid and the banner.
     */
    AdapterView.OnItemClickListener gridItemClickListener = new HomeCategoryItemClickListener(this);

    AdvertView.AdvertPageListener advertListener = new HomeAdvertClickListener(this);
}
