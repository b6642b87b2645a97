/*
 * Builds a fixed set of tabbed pages in an activity. onCreate sets the layout and calls
 * beforeViews, then initViews. initViews finds the tab strip, calls the subclass's loadData and
 * only then finds the pager. After that onCreate creates the adapter and fragments, attaches the
 * adapter and links the strip to the pager. While loadData runs, viewPager, pagerAdapter and
 * fragments are still null; tabStrip is already set, so setTabTitles can be used there.
 */
package com.zallaren.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zallaren.m.R;
import com.zallaren.view.NavigationTabStrip;

import java.util.ArrayList;

public abstract class BaseGoodsTabActivity extends BaseActivity  {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shopping);
        beforeViews();
        
        initViews();
        pagerAdapter = new GoodsTabActivityAdapter(getSupportFragmentManager());
        // Must be assigned before setAdapter, because the adapter's getCount reads fragments.
        fragments = createFragments();
        
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnTabStripSelectedIndexListener(new TabStripListener(this));
    }

    protected void beforeViews() {

	}

	private void initViews() {
		tabStrip = (NavigationTabStrip) findViewById(R.id.tabstrip_cart);
		// Called between the two lookups, so only tabStrip is available to the subclass at this
		// point.
		loadData();
		viewPager = (ViewPager) findViewById(R.id.viewpager_cart);
	}

	/**
	 * Works only after initViews has found tabStrip, for example from inside loadData.
	 */
	protected void setTabTitles(String[] titles) {
		tabStrip.setTitles(titles);
	}

	protected abstract void loadData();
	
	
	private class GoodsTabActivityAdapter extends FragmentPagerAdapter {
		
		public GoodsTabActivityAdapter(FragmentManager fm) {
            super(fm);
        }
		
		/**
		 * Without a super call, the pager never detaches a page's fragment once it has been
		 * instantiated.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	return super.instantiateItem(container, position);
        }
	}
	
	protected abstract ArrayList<BaseFragment> createFragments();

	protected NavigationTabStrip tabStrip;
	private ViewPager viewPager;
	private GoodsTabActivityAdapter pagerAdapter;
	ArrayList<BaseFragment> fragments;

}
