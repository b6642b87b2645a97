/*
 * Watches the discovery ViewPager; on each page selection it calls onCountChanged, with that
 * index, on the entry at the same index in DiscoveryFragment's fragments list. Scroll events are
 * ignored, and the list must hold one entry per page in page order.
 */
package com.zallaren.m_discovery;

import android.support.v4.view.ViewPager;

/**
 * Tells the discovery page that is swiped or tapped to that it is now shown, so a page that
 * loads lazily (such as the show list) fetches its first data.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final DiscoveryFragment fragment;

    TabPageChangeListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.fragments.get(position).onCountChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
