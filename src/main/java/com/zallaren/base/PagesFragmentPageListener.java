/*
 * Only onPageSelected acts. It uses the selected position both as the index into
 * fragment.fragments and as onCountChanged's argument, so that list must match the pager's pages
 * one for one, in order.
 */
package com.zallaren.base;

import android.support.v4.view.ViewPager;

/**
 * Tells the category page that comes into view that it is shown, so it can load its goods.
 */
final class PagesFragmentPageListener implements ViewPager.OnPageChangeListener {

    final BaseGoodsPagesFragment fragment;

    PagesFragmentPageListener(BaseGoodsPagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // List.get throws when the position has no entry in fragments.
        fragment.fragments.get(position).onCountChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
