/*
 * Cart tab of the main screen: a pager holding the lucky and goods cart fragments as child
 * fragments under a 伙拼/购物 tab strip. Whether the lucky page is reachable follows
 * UserManager.isLuckType. When true, the strip shows and swiping is on; when false, the pager
 * jumps to the goods page and locks. setupPages applies this when the view is created. onResume
 * re-applies it only when the flag differs from hasLucky, which holds the last value seen.
 */
package com.zallaren.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallaren.base.BaseFragment;
import com.zallaren.base.BaseIndexFragment;
import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.NavigationTabStrip;
import com.zallaren.view.ScrollCancelableViewPager;

import java.util.ArrayList;

public class ShoppingCartFragment extends BaseIndexFragment {
    /**
     * Pages by index, 0 lucky and 1 goods, rebuilt by setupPages.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private String[] tabTitles = new String[]{"伙拼", "购物"};
    private NavigationTabStrip tabStrip;
    private ScrollCancelableViewPager viewPager;
    private CartStatePagerAdapter pagerAdapter;
    private LuckyCartFragment luckyFragment;
    private GoodsCartFragment goodsFragment;


    private void initViews() {
        tabStrip = (NavigationTabStrip) rootView.findViewById(R.id.tabstrip_cart);
        tabStrip.setTitles(tabTitles);
        viewPager = (ScrollCancelableViewPager) rootView.findViewById(R.id.viewpager_cart);
    }

    private void setupPages() {
        // Read before the pages are built, so onResume compares against the value used here.
        hasLucky = UserManager.getInstance().isLuckType();
        initViews();
        // Cleared first because onCreateView can run again for the same fragment instance; without
        // this, a second pair of pages would be appended.
        fragments.clear();
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new CartStatePagerAdapter(getChildFragmentManager());
        luckyFragment = new LuckyCartFragment();
        goodsFragment = new GoodsCartFragment();
        fragments.add(luckyFragment);
        fragments.add(goodsFragment);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        if (hasLucky) {
            tabStrip.setVisibility(View.VISIBLE);
            viewPager.setScrollable(true);
        } else {
            // Index 1 is goodsFragment. This call follows setAdapter so the pager has pages to
            // move to.
            viewPager.setCurrentItem(1, false);
            tabStrip.setVisibility(View.GONE);
            viewPager.setScrollable(false);
        }
    }

    private boolean hasLucky = false;

    @Override
    protected void onMainActivityReady(MainActivity activity) {

    }

    @Override
    public void onCountChanged(int count) {
        super.onCountChanged(count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopping, null);
        TopBarHelper.hideBackButton(rootView);
        TopBarHelper.setTitle(rootView, "购物车");
        setupPages();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a change in isLuckType triggers work. For example, going from false to true shows
        // the strip and enables swiping but leaves the pager on the goods page until the user
        // swipes.
        if (hasLucky != UserManager.getInstance().isLuckType()) {
            hasLucky = UserManager.getInstance().isLuckType();
            if (hasLucky) {
                tabStrip.setVisibility(View.VISIBLE);
                viewPager.setScrollable(true);
            } else {
                viewPager.setCurrentItem(1, false);
                tabStrip.setVisibility(View.GONE);
                viewPager.setScrollable(false);
            }
        }
    }


    /**
     * Serves pages from the fragments list. Because getItemPosition always returns POSITION_NONE,
     * any notifyDataSetChanged makes the pager treat every page as gone and request it again.
     */
    private class CartStatePagerAdapter extends FragmentStatePagerAdapter {
        FragmentManager fragmentManager;

        public CartStatePagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Empty override, so the base class neither saves state for nor removes pages scrolled out
         * of view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Delegates to FragmentStatePagerAdapter, which calls getItem for any position it
            // holds no fragment for.
            return super.instantiateItem(container, position);
        }

    }
}
