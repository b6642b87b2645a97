/*
 * Standalone cart screen that hosts the lucky and goods cart fragments in a pager under a 伙拼/购物
 * tab strip. onCreate sets the layout and builds both pages. It then moves to the goods page,
 * hides the strip and turns off swiping, so only the goods cart is reachable on this screen.
 */
package com.zallaren.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zallaren.base.BaseActivity;
import com.zallaren.base.BaseFragment;
import com.zallaren.m.R;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.NavigationTabStrip;
import com.zallaren.view.ScrollCancelableViewPager;

import java.util.ArrayList;

/**
 * 购物车Activity
 */
public class ShoppingCartActivity extends BaseActivity {
    public static String PUT_INDEX_EXTRA = "PUT_INDEX";
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private NavigationTabStrip tabStrip;
    private ScrollCancelableViewPager viewPager;
    private CartPagerAdapter pagerAdapter;

    private void initViews() {
        tabStrip = (NavigationTabStrip) findViewById(R.id.tabstrip_cart);
        tabStrip.setTitles(new String[]{"伙拼", "购物"});
        viewPager = (ScrollCancelableViewPager) findViewById(R.id.viewpager_cart);
    }

    /**
     * initViews must run first because setAdapter and setViewPager use the views it finds. Pages
     * are added before setAdapter, so getCount already sees two.
     */
    private void setupPages() {
        initViews();
        pagerAdapter = new CartPagerAdapter(getSupportFragmentManager());
        fragments.add(new LuckyCartFragment());
        fragments.add(new GoodsCartFragment());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    private boolean hasLucky = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shopping);
        hasLucky = UserManager.getInstance().isLuckType();
        TopBarHelper.setTitle(this, "购物车");
        setupPages();
        // Index 1 is the GoodsCartFragment added second; false skips the scroll animation.
        viewPager.setCurrentItem(1, false);
        tabStrip.setVisibility(View.GONE);
        viewPager.setScrollable(false);
    }

    /**
     * Serves pages straight from the fragments list, so getItem returns the same two instances
     * every time.
     */
    private class CartPagerAdapter extends FragmentPagerAdapter {
        public CartPagerAdapter(FragmentManager fm) {
            super(fm);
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
         * Empty override, so pages scrolled out of view stay attached to the fragment manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Delegates to FragmentPagerAdapter, which reuses a fragment already in the manager under
         * its tag and calls getItem only otherwise.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
