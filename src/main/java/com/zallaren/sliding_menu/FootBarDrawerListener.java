/*
 * Keeps FootBar.drawerOpen in step with the drawer: true once it has fully opened, false once it
 * has fully closed, unchanged while it slides.
 */
package com.zallaren.sliding_menu;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class FootBarDrawerListener extends DrawerLayout.SimpleDrawerListener {
    final FootBar footBar;

    FootBarDrawerListener(FootBar footBar) {
        this.footBar = footBar;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        footBar.drawerOpen = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        footBar.drawerOpen = true;
    }
}
