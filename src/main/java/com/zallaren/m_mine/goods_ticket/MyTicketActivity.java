/*
 * Hosts the voucher screen as a two-page pager under a tab strip. The first page is the usable
 * list and the second is the used or expired list, in the same order as the tab titles. A
 * right-hand top bar button opens the redemption area.
 */
package com.zallaren.m_mine.goods_ticket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zallaren.base.BaseActivity;
import com.zallaren.base.BaseFragment;
import com.zallaren.m.R;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.NavigationTabStrip;
import com.zallaren.view.ScrollCancelableViewPager;

import java.util.ArrayList;

public class MyTicketActivity extends BaseActivity {
	/**
	 * The fragments are built once in setupTabs and returned by getItem, so the adapter never
	 * creates new ones.
	 */
	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private ScrollCancelableViewPager ticketPager;
	private NavigationTabStrip tabStrip;

	private TicketPagerAdapter pagerAdapter;

	private void initViews() {
		tabStrip = (NavigationTabStrip) findViewById(R.id.tabstrip_cart);
		String[] titles = new String[] { "可使用", "已使用/已过期" };
		tabStrip.setTitles(titles);
		ticketPager = (ScrollCancelableViewPager) findViewById(R.id.viewpager_cart);
	}

	/**
	 * The views must exist before the adapter is set, and both fragments are added before
	 * setAdapter, so getCount already returns 2. The tab strip is bound last, after the pager has
	 * its adapter.
	 */
	private void setupTabs() {
		initViews();
		pagerAdapter = new TicketPagerAdapter(getSupportFragmentManager());
		NormalTicketFragment list1 = new NormalTicketFragment();
		ExpiredTicketFragment list2 = new ExpiredTicketFragment();
		fragments.add(list1);
		fragments.add(list2);
		ticketPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(ticketPager);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shopping);
		TopBarHelper.setTitle(this, "我的实物券");
		setupTabs();
		TopBarHelper.setRightTextButton(this, "兑换区",
				new OpenCashingAreaListener(this));
	}

	private class TicketPagerAdapter extends FragmentPagerAdapter {

		public TicketPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance for that position: 0 is NormalTicketFragment and 1 is
			// ExpiredTicketFragment.
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are kept alive; nothing is destroyed
		}
	}
}
