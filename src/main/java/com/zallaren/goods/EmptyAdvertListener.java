/*
 * Advert page listener for the goods details screen whose page tick callback takes no action.
 */
package com.zallaren.goods;

import com.zallaren.view.AdvertView;

class EmptyAdvertListener implements AdvertView.AdvertPageListener {

    final GoodsDetailsActivity activity;

    EmptyAdvertListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageTick(int position) {
        // Do nothing.
    }
}
