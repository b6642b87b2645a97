/*
 * Only onPageSelected acts. It passes the selected position both as the index into
 * activity.fragments and as the argument to onCountChanged, so fragments must hold one page per
 * pager position, in pager order.
 */
package com.zallaren.base;

import android.support.v4.view.ViewPager;

/**
 * Tells the category page that comes into view that it is shown, so it can load its goods.
 */
final class PagesActivityPageListener implements ViewPager.OnPageChangeListener {

    final BaseGoodsPagesActivity activity;

    PagesActivityPageListener(BaseGoodsPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // List.get throws if fragments has fewer entries than the pager has pages.
        activity.fragments.get(position).onCountChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
