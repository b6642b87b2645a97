/*
 * Same category-tab scheme as the activity version, nested in a fragment. onCreateView inflates
 * the layout, finds the tab strip and pager, runs initViews, builds an adapter on the child
 * fragment manager and calls loadData. onCountChanged calls loadData again each time it fires.
 * handleMessage appends categories only while goodsTypes is empty. Later successful replies just
 * re-attach the pages when the pager has no adapter. setupPages creates the fragments once and
 * wires the adapter, tab colours and page listener. Page titles come from goodsTypes by index.
 */
package com.zallaren.base;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.zallaren.entity.GoodsIfication;
import com.zallaren.m.R;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseGoodsPagesFragment extends BaseFragment {

	@Override
	public void onCountChanged(int count) {
		super.onCountChanged(count);
		// No pending-load check here, so each count change sends another category request;
		// handleMessage ignores the data from every reply after the first.
		loadData();
	}


	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = View.inflate(getActivity(), R.layout.frament_goods_page, null);
        beforeViews();
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_cart);
        
        initViews();
        
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        pagerAdapter = new GoodsPagesFragmentAdapter(getChildFragmentManager());
        loadData();
        return rootView;
    }

    protected void beforeViews() {

	}

	private void setupPages() {
        if (fragments == null) {
            // On a recreated view the existing fragment list is reused rather than built again.
            fragments = createFragments();
        }
        viewPager.setAdapter(pagerAdapter);
        int selectedColor = getResources().getColor(R.color.red);
        int defaultColor = getResources().getColor(R.color.gray);
        ColorStateList colors = createTabColors(selectedColor, selectedColor, defaultColor);
        tabStrip.setTextColor(colors);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new PagesFragmentPageListener(this));
    }
	
	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		HttpUtils.dismissLoadingDialog();
		// Both hides happen for every message, whatever its code.
		HttpUtils.hideLoadState(rootView);
		switch (msg.what) {
		case requestCode:
			loading = false;
			if (msg.arg1 == 1001 && msg.obj != null) {
				// Categories already loaded: a later successful reply only sets up pages on a
				// recreated view, so tabs are not duplicated.
				if(goodsTypes.size()>0) {
					if (viewPager.getAdapter() == null)
						setupPages();
					// The return skips the rest of the switch, so this reply's payload is dropped.
					return;
				}
				goodsTypes.addAll((Collection<GoodsIfication>) msg.obj);
				if (goodsTypes.size() == 0) {
					ToastUtil.show("商品分类异常!");
					
				} else {
					setupPages();
				}
			} else {
				// Unlike the activity version, a failure here shows only the no-data state, with
				// no toast.
				HttpUtils.showNoDataState(rootView);
			}
			break;

		default:
			break;
		}
	}

	protected abstract void initViews();


	protected abstract void loadData();
	
	/**
	 * The empty state set must stay last: ColorStateList takes the first match, so it works as the
	 * gray default behind pressed and selected.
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
	 * getPageTitle indexes goodsTypes with positions bounded by fragments.size(), so
	 * createFragments must give one fragment per category, in order.
	 */
	private class GoodsPagesFragmentAdapter extends FragmentStatePagerAdapter {
		
		public GoodsPagesFragmentAdapter(FragmentManager fm) {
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
	private GoodsPagesFragmentAdapter pagerAdapter;
	ArrayList<BaseFragment> fragments;
	protected final int requestCode = 18;

	protected ArrayList<GoodsIfication> goodsTypes = new ArrayList<GoodsIfication>();
	private boolean loading = false;

}
