/*
 * Opens the login screen on every advert page tick on the already-indiana screen. The reported
 * page position plays no part.
 */
package com.zallaren.goods;

import android.content.Intent;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.view.AdvertView;

class AlreadyIndianaLoginListener implements AdvertView.AdvertPageListener {

    final GoodsAlreadyIndianaActivity activity;

    AlreadyIndianaLoginListener(GoodsAlreadyIndianaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageTick(int position) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
