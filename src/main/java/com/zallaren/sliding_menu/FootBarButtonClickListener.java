/*
 * Dispatches clicks from FootBar's four fixed buttons by view id: toggling the left drawer, going
 * home, opening the service web page, or opening the cart. Clicks on any other id do nothing.
 */
package com.zallaren.sliding_menu;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.zallaren.base.master.MainActivity;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.goods.details.LuckDetailsActivity;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.shopping.ShoppingCartActivity;
import com.zallaren.utils.UserManager;
import app.status.UrlBuilder;

class FootBarButtonClickListener implements View.OnClickListener {
    final FootBar footBar;

    FootBarButtonClickListener(FootBar footBar) {
        this.footBar = footBar;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_yaw:
                // drawerOpen comes from FootBarDrawerListener, so the button closes an open drawer
                // and opens a closed one from the left.
                if (footBar.drawerOpen) {
                    footBar.drawerLayout.closeDrawers();
                } else {
                    footBar.drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;

            case R.id.bt_home:
                footBar.activity.startActivity(new Intent(footBar.activity, MainActivity.class));
                break;

            case R.id.bt_service:
                GoodsNavigator.openWebLink(footBar.activity, UrlBuilder.serviceUrl());
                break;

            case R.id.bt_getcart:
                // The cart requires a logged-in user; otherwise the click opens LoginActivity
                // instead.
                if (UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(footBar.activity, ShoppingCartActivity.class);
                    // Only these two hosts pass PUT_INDEX_EXTRA with the value 0; from any other
                    // activity the cart opens with no index extra.
                    if (footBar.activity instanceof LuckDetailsActivity
                            || footBar.activity instanceof LuckPlayActivity) {
                        intent.putExtra(ShoppingCartActivity.PUT_INDEX_EXTRA, 0);
                    }
                    footBar.activity.startActivity(intent);
                } else {
                    footBar.activity.startActivity(new Intent(footBar.activity, LoginActivity.class));
                }
                break;
        }
    }
}
