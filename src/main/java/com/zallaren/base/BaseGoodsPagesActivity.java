/*
 * Loads goods categories for an activity and turns them into swipeable tabs. onCreate sets the
 * layout, calls beforeViews, finds the tab strip and pager, runs the subclass's initViews, builds
 * the pager adapter and calls loadData. handleMessage acts only on messages whose what equals
 * requestCode. It appends the categories to goodsTypes and, if any exist, calls setupPages. That
 * attaches the adapter and styles the tabs. The adapter takes pages from fragments and titles from
 * goodsTypes at the same index, so the two lists must line up.
 */
package com.zallaren.base;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.zallaren.entity.GoodsIfication;
import com.zallaren.m.R;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseGoodsPagesActivity extends BaseActivity  {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frament_goods_page);
        beforeViews();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager_cart);
        
        initViews();
        
        // The adapter is built here but attached only in setupPages, after categories have
        // arrived.
        pagerAdapter = new GoodsPagesActivityAdapter(getSupportFragmentManager());
        
        loadData();
    }

    protected void beforeViews() {

	}

	/**
	 * Fragments are created on the first call only; later calls reuse the same list.
	 */
	private void setupPages() {
        if (fragments == null) {
            fragments = createFragments();
        }
        viewPager.setAdapter(pagerAdapter);
        int selectedColor = getResources().getColor(R.color.red);
        int defaultColor = getResources().getColor(R.color.gray);
        // Pressed and selected tabs get the red colour; all other states get gray.
        ColorStateList colors = createTabColors(selectedColor, selectedColor, defaultColor);
        tabStrip.setTextColor(colors);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new PagesActivityPageListener(this));
    }
	
	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The dialog and load state are dismissed for every message, before the switch looks at
		// the code.
		HttpUtils.dismissLoadingDialog();
		HttpUtils.hideLoadState(this);
		switch (msg.what) {
		case requestCode:
			loading = false;
			if (msg.arg1 == 1001 && msg.obj != null) {
				// Categories are appended, not replaced; tab titles are read from this list by
				// index.
				goodsTypes.addAll((Collection<GoodsIfication>) msg.obj);
				if (goodsTypes.size() == 0) {
					ToastUtil.show("商品分类异常!");
				} else {
					setupPages();
				}
			} else {
				// On failure the screen shows the no-data state, and the toast uses obj when
				// present or a default text.
				HttpUtils.showNoDataState(this);
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "获取商品分类失败！");
			}
			break;

		default:
			break;
		}
	}

	protected abstract void initViews();


	protected abstract void loadData();
	
	/**
	 * ColorStateList uses the first state set that matches. Pressed picks colour 0 and selected
	 * picks colour 1. The empty set matches any state, so it must stay last and acts as the
	 * default.
	 */
	private ColorStateList createTabColors(int checkedIndicatorColor, int selectedTextColor, int defaultTextColor) {
		int[][] states = new int[3][];
		states[0] = new int[] { android.R.attr.state_pressed };
		states[1] = new int[] { android.R.attr.state_selected };
		states[2] = new int[0];
		int[] colors = new int[] { checkedIndicatorColor, selectedTextColor, defaultTextColor };
		return new ColorStateList(states, colors);
	}
	
	
	/**
	 * getCount reads fragments while getPageTitle reads goodsTypes. If createFragments returns
	 * more fragments than there are categories, a title lookup goes out of range.
	 */
	private class GoodsPagesActivityAdapter extends FragmentStatePagerAdapter {
		
		public GoodsPagesActivityAdapter(FragmentManager fm) {
            super(fm);
        }
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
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
        public CharSequence getPageTitle(int position) {
            return goodsTypes.get(position).getName();
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	return super.instantiateItem(container, position);
        }
	}
	
	protected abstract ArrayList<BaseFragment> createFragments();

	protected PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private GoodsPagesActivityAdapter pagerAdapter;
	ArrayList<BaseFragment> fragments;
	/**
	 * A compile-time constant, so it can be used as a case label in handleMessage.
	 */
	protected final int requestCode = 18;

	protected ArrayList<GoodsIfication> goodsTypes = new ArrayList<GoodsIfication>();
	private boolean loading = false;

}
