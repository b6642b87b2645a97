/*
 * Turns clicks on the tab bar into state changes on the shared TabTop and a callback to its
 * listener. The "has" toggle and the filter button report without touching tab selection. Every
 * other click first deselects the three text tabs.
 */
package com.zallaren.utils.title;

import android.view.View;

import com.zallaren.m.R;

class TabTopClickListener implements View.OnClickListener {

    final TabTop tab;

    TabTopClickListener(TabTop tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is ignored entirely, including the selection and arrow
        // changes.
        if (tab.listener == null) return;
        if (view.getId() == R.id.ll_has) {
            tab.filterOn = !tab.filterOn;
            tab.hasLabel.setSelected(tab.filterOn);
            tab.hasImage.setSelected(tab.filterOn);
            // The flipped flag selects or deselects the label and icon together; state 5 means on
            // and 6 means off.
            tab.tabState = tab.filterOn ? 5 : 6;
            tab.listener.onProgress(tab.tabState, 0, tab.filterOn);
            return;
        }
        if (view.getId() == R.id.bt_tabtop_filter) {
            tab.tabState = 8;
            tab.listener.onProgress(tab.tabState, 0, tab.filterOn);
            return;
        }
        tab.hotLabel.setSelected(false);
        tab.newsLabel.setSelected(false);
        tab.togetherLabel.setSelected(false);
        switch (view.getId()) {
            case R.id.tv_tabtop_hot:
                tab.hotLabel.setSelected(true);
                // Passing -1 reaches the default branch of updateArrows, which grays the arrows
                // and resets the column flags, so the next column click reports state 4.
                tab.updateArrows(-1, null, null);
                tab.tabState = 0;
                tab.listener.onProgress(tab.tabState, 0, tab.filterOn);
                break;
            case R.id.tv_tabtop_news:
                tab.newsLabel.setSelected(true);
                tab.updateArrows(-1, null, null);
                tab.tabState = 2;
                tab.listener.onProgress(tab.tabState, 0, tab.filterOn);
                break;
            case R.id.tv_tabtop_together:
                tab.togetherLabel.setSelected(true);
                tab.updateArrows(-1, null, null);
                tab.tabState = 7;
                tab.listener.onProgress(tab.tabState, 0, tab.filterOn);
                break;
            case R.id.bt_tabtop_1:
                // Clicking column 1 grays column 2 and resets its flag. Example from the start:
                // firstTabOn goes from true to false, the bottom arrow turns red, and state 4 is
                // reported for column 1.
                tab.firstTabOn = !tab.firstTabOn;
                tab.secondTabOn = true;
                tab.updateArrows(tab.firstTabOn ? 1 : 2, tab.arrowTop1, tab.arrowBottom1);
                tab.updateArrows(0, tab.arrowTop2, tab.arrowBottom2);
                tab.tabState = tab.firstTabOn ? 3 : 4;
                tab.listener.onProgress(tab.tabState, 1, tab.filterOn);
                break;
            case R.id.bt_tabtop_2:
                // Column 1 is grayed and reset here only for type 101.
                if (tab.type == 101) {
                    tab.updateArrows(0, tab.arrowTop1, tab.arrowBottom1);
                    tab.firstTabOn = true;
                }
                tab.secondTabOn = !tab.secondTabOn;
                tab.updateArrows(tab.secondTabOn ? 1 : 2, tab.arrowTop2, tab.arrowBottom2);
                tab.tabState = tab.secondTabOn ? 3 : 4;
                tab.listener.onProgress(tab.tabState, 2, tab.filterOn);
                break;
        }
    }

}
