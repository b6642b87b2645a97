/*
 * Only the end of a selection acts, so a tab tap notifies its page once, after the strip has
 * settled; the index must match the order of activity.fragments.
 */
package com.zallaren.base;

import com.zallaren.view.NavigationTabStrip;

/**
 * Tells the tab page that it is shown once the strip has come to rest under its tab, so it can
 * load its data.
 */
final class TabStripListener implements NavigationTabStrip.OnTabStripSelectedIndexListener {

    final BaseGoodsTabActivity activity;

    TabStripListener(BaseGoodsTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectStart(String title, int index) {
    }

    @Override
    public void onSelectEnd(String title, int index) {
        // The same index is passed on, so the page learns its own position.
        activity.fragments.get(index).onCountChanged(index);
    }
}
