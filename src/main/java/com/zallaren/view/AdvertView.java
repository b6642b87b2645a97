/*
 * Shows a swipeable, auto-advancing banner of ad images with a row of dot indicators, built from a
 * list of AdInfo items. The constructor and setAdInfos both swap a null or empty list for one
 * placeholder item, then build the dots and the pager pages from the same list, so dot count and
 * ad count match. The pager reports a huge page count and folds each position back onto the page
 * list with a modulo, which gives endless swiping in both directions. A Handler loop advances one
 * page at a time while auto-scroll runs. Taps go to the AdvertPageListener as an ad index.
 */
package com.zallaren.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.entity.AdInfo;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvertView {
	ViewPager viewPager;
	ArrayList<AdInfo> adInfos;
	LinearLayout pointLayout;
	/**
	 * The last selected pager position, not an ad index. onPageSelected uses it to switch off the
	 * previous dot.
	 */
	int currentIndex = 0;
	AdvertPageListener pageListener;
	private final int scrollMessageWhat = 1001; // 切换message
	private final int autoScrollSeconds = 5;    // 切换的时间
	private View rootView = null;
	private Activity activity;
	private boolean listenerAttached = false;
	/**
	 * A percentage of the screen width, used as the pager height. It is not a pixel value.
	 */
	private int imageHeight = 40;

	public AdvertView(ArrayList<AdInfo> adInfos, AdvertPageListener pageListener, int parentWidthPercent, Activity activity) {
		this.pageListener = pageListener;
		if (adInfos == null || adInfos.size() == 0) {
			this.adInfos = new ArrayList<>();
			AdInfo adInfo = new AdInfo();
			adInfo.setAD_Body("file://");
			this.adInfos.add(adInfo);
		} else {
			this.adInfos = adInfos;
		}
		this.imageHeight = parentWidthPercent;
		this.activity = activity;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(activity).inflate(R.layout.advert_view, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		pointLayout = (LinearLayout) rootView.findViewById(R.id.ll_point);

		RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams)viewPager.getLayoutParams();
		// For example, a value of 40 makes the pager 40% of the screen width tall.
		viewPagerParams.height = CommonUtils.getScreenWidthPercent(activity, imageHeight);
		viewPager.setLayoutParams(viewPagerParams);

		addPointViews();
		setupPager();
	}

	private void addPointViews() {
		if (adInfos == null)
			return;
		// With a single ad the dots are hidden, and no dot children are created.
		if (adInfos.size() < 2) {
			pointLayout.setVisibility(View.INVISIBLE);
		} else {
			pointLayout.removeAllViews();
			pointLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < adInfos.size(); i++) {
				View point = new View(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(7), CommonUtils.dpToPx(7));
				params.leftMargin = 13;
				point.setLayoutParams(params);
				point.setBackgroundResource(R.drawable.selector_advert_point);
				// 开始默认所有都不选中
				point.setEnabled(false);
				pointLayout.addView(point);
			}
			// The first dot starts lit to match page 0.
			pointLayout.getChildAt(0).setEnabled(true);
		}
	}

	public void setupPager() {
		if (adInfos == null || viewPager == null || pointLayout == null)
			return;
		if (adInfos.size() > 0) {
			List<View> views = new ArrayList<>();
			addPageViews(views);
			// Two ads would give a position's left and right neighbours the same view object.
			// instantiateItem would then pull that view out of one slot to add it to the other.
			// Duplicating the list to four views gives each neighbour its own view.
			if (views.size() == 2) {
				addPageViews(views);
			}
			viewPager.setAdapter(new MViewPagerAdapter(views));
			// The guard keeps setAdInfos from stacking a second listener onto the same pager.
			if (!listenerAttached) {
				listenerAttached = true;
				viewPager.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						// The new dot is lit before the old one is cleared. For example, with 3
						// dots, moving from position 4 to position 5 lights dot 2 and clears dot
						// 1.
						pointLayout
								.getChildAt(
										arg0 % pointLayout.getChildCount())
								.setEnabled(true);
						pointLayout
								.getChildAt(
										( currentIndex) % pointLayout.getChildCount())
								.setEnabled(false);
						currentIndex = arg0;
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {}
				});
			}
			currentIndex = 0;
			// With one view the adapter count is 1, so no position needs to be selected.
			if (views.size() > 1)
				viewPager.setCurrentItem(currentIndex);
		} else {
			viewPager.setVisibility(View.GONE);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case scrollMessageWhat:
					// The adapter count is Integer.MAX_VALUE, so position + 1 stays in range in
					// practice. Re-arming inside the handler keeps the loop going until
					// stopAutoScroll is called.
					viewPager.setCurrentItem(currentIndex + 1);
					startAutoScroll();
					break;
			}
		}
	};

	public void startAutoScroll() {
		// One ad means nothing to rotate. Removing any pending message first keeps a single
		// message in the queue, even when this is called repeatedly.
		if (adInfos != null && adInfos.size() > 1) {
			stopAutoScroll();
			handler.sendEmptyMessageDelayed(scrollMessageWhat, autoScrollSeconds * 1000);
		}
	}

	public void stopAutoScroll() {
		handler.removeMessages(scrollMessageWhat);
	}

	public void setAdInfos(ArrayList<AdInfo> adInfos) {
		if (adInfos == null || adInfos.size() == 0) {
			this.adInfos = new ArrayList<>();
			AdInfo adInfo = new AdInfo();
			adInfo.setAD_Body("file://");
			this.adInfos.add(adInfo);
		} else {
			this.adInfos = adInfos;
		}
		addPointViews();
		setupPager();
	}

	/**
	 * Each page image gets this listener: a tap hands the shown page's ad index (the pager's
	 * position folded back onto adInfos) to the page listener, if one was given.
	 */
	OnClickListener pageClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (pageListener != null) pageListener.onPageTick(viewPager.getCurrentItem() % adInfos.size());
		}
	};

	public class MViewPagerAdapter extends PagerAdapter {
		private List<View> pageViews;
		public MViewPagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}
		@Override
		public int getCount() {
			// A near-endless count lets positions grow in either direction, and instantiateItem
			// maps each one onto the page list.
			return (pageViews.size() > 1) ? Integer.MAX_VALUE : 1;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With 3 views, position 7 maps to view 1.
			int key = position % pageViews.size();
			View page = pageViews.get(key);
			try {
				// A view can have only one parent, so the page is detached from wherever it was
				// before being added again. Any exception here is swallowed, and the page is still
				// returned.
				ViewParent parent = page.getParent();
				if (parent != null) {
					ViewGroup group = (ViewGroup) parent;
					group.removeView(page);
				}
				container.addView(page, 0);
			} catch (Exception e) {
			}
			return page;		
		}
	}

	public void addPageViews(List<View> list) {
		for (int i = 0; i < adInfos.size(); i++) {
			String url = adInfos.get(i).getAD_Body();
			if (StringUtils.isEmpty(url))
				url = "file://";
			View headPageView = (LayoutInflater.from(activity)).inflate(R.layout.advert_pager_item, null);
			SimpleDraweeView imageView = (SimpleDraweeView) headPageView.findViewById(R.id.image);
			// Every page shares one click listener, which works out the ad from the pager's
			// current item rather than from the tapped view.
			imageView.setOnClickListener(pageClickListener);
			ImageUtils.displayFrescoImage(url, imageView);
			list.add(headPageView);
		}
	}

	public interface AdvertPageListener {
		public void onPageTick(int position);
	}

	public View getRootView() {
		return rootView;
	}
}
