/*
 * Runs the shop goods management screen: two ShopGoodsPagesFragment tabs (types typeAll and
 * typeOffShelf) in a ViewPager linked to a NavigationTabStrip, plus an auto-sale checkbox.
 * onCreate sets the layout and title. initPages then binds the views, builds the fragments and the
 * pager, and requests the shop info. When GetShop replies, the checkbox is set from the shop's
 * AutoSale value and only then given its listener. updateAutoSale sends a PUT whose reply is
 * handled under updateRequestCode.
 */
package com.zallaren.m_mine.shop;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zallaren.base.BaseActivity;
import com.zallaren.base.BaseFragment;
import com.zallaren.entity.UserShopInfo;
import com.zallaren.m.R;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.NavigationTabStrip;
import com.zallaren.view.ScrollCancelableViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopGoodsManagerActivity extends BaseActivity {

    private CheckBox autoSaleCheck;
    private ScrollCancelableViewPager viewPager;
    private NavigationTabStrip tabStrip;
    private ManagerPagerAdapter pagerAdapter;
    /**
     * Backing list for the pager adapter; its order sets the page order, which must match the
     * strip titles.
     */
    private ArrayList<BaseFragment> pages = new ArrayList<>();

    private ShopGoodsPagesFragment onShelfFragment;
    private ShopGoodsPagesFragment offShelfFragment;

    /**
     * Both request codes are matched in handleMessage, so they must stay distinct.
     */
    private final int updateRequestCode = 10;
    private final int shopInfoRequestCode = 11;

    private void bindViews() {
        tabStrip = (NavigationTabStrip) findViewById(R.id.tabstrip_cart);
        tabStrip.setTitles(new String[]{"已上架商品", "未上架商品"});
        autoSaleCheck = (CheckBox) findViewById(R.id.ck_grounding);
        viewPager = (ScrollCancelableViewPager) findViewById(R.id.viewpager_cart);
    }

    private void initPages() {
        // bindViews must run first, because the pager and the strip are used below.
        bindViews();
        pagerAdapter = new ManagerPagerAdapter(getSupportFragmentManager());
        onShelfFragment = new ShopGoodsPagesFragment();
        offShelfFragment = new ShopGoodsPagesFragment();

        Bundle bundle1 = new Bundle();
        bundle1.putInt("FRAGMENT_TYPE", ShopGoodsPagesFragment.typeAll);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("FRAGMENT_TYPE", ShopGoodsPagesFragment.typeOffShelf);

        onShelfFragment.setArguments(bundle1);
        offShelfFragment.setArguments(bundle2);
        pages.add(onShelfFragment);
        pages.add(offShelfFragment);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setStripColor(getResources().getColor(R.color.colorless));

        loadShopInfo();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_manager);
        TopBarHelper.setTitle(this, "商品管理");
        initPages();
    }

    private void loadShopInfo() {
        NetworkRequests.getRequest("api/Shop/GetShop?userId="
                + UserManager.getInstance().getUser().getUserID(), handler, shopInfoRequestCode, UserShopInfo.class, toString());
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case updateRequestCode:
                //更改上架状态的请求返回
                HttpUtils.dismissLoadingDialog();

                // Success needs both 1001 and a payload. Otherwise the toast shows the payload
                // text or, when there is none, a fixed failure message.
                if(msg.arg1 == 1001 && msg.obj!=null){
                    ToastUtil.show("更新状态成功！");
                }else{
                    ToastUtil.show(msg.obj != null ? msg.obj.toString() : "更改自动上架状态失败！");
                }

                break;

            case shopInfoRequestCode:
                //获取shopInfo的请求结果
                if (msg.arg1 == 1001 && msg.obj != null) {
                    UserShopInfo shopInfo = (UserShopInfo) msg.obj;
                    // An AutoSale value of 0 shows as checked. The listener is attached after
                    // setChecked, so this programmatic change does not trigger an update request.
                    autoSaleCheck.setChecked(shopInfo.getAutoSale() == 0);
                    autoSaleCheck.setOnCheckedChangeListener(new ShopGoodsSwitchListener(this));
                }
                break;
        }
    }

    private class ManagerPagerAdapter extends FragmentPagerAdapter {

        public ManagerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * An empty destroyItem skips FragmentPagerAdapter's detach, so each page's fragment stays
         * attached after the pager moves away from it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }


    private boolean pendingUpdate = false;

    /**
     * Shows the loading dialog, then sends IsAuto, IsShelf and the user id as a PUT through
     * authorizeRequest; handleMessage dismisses the dialog when the updateRequestCode reply
     * arrives.
     */
    final void updateAutoSale(int autoSale, boolean isShelf) {
        HttpUtils.showLoading(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("IsAuto", autoSale);
        params.put("IsShelf", isShelf);
        params.put("UserId", UserManager.getInstance().getUser().getUserID());
        NetworkRequests.authorizeRequest("api/Shop/PutShopGoodsAutoUpdate", handler, updateRequestCode, params, "PUT", toString());
    }
}
