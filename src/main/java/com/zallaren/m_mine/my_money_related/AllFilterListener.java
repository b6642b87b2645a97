/*
 * Clears the stream filter when the first row of the label popup is tapped. It closes the popup,
 * restores the header label and requests page 1 of the unfiltered stream.
 */
package com.zallaren.m_mine.my_money_related;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallaren.m.R;
import com.zallaren.m_mine.UserRequests;
import com.zallaren.utils.UserManager;

/**
 * layout1 click listener
 */
class AllFilterListener implements View.OnClickListener {

    final PopupWindow popupWindow;
    final MoneyRelatedActivity activity;

    AllFilterListener(MoneyRelatedActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // Resets to all records and reloads page 1 with what-code 1, replacing the list as the
        // withdraw filter does.
        activity.carryFilter = 0;
        popupWindow.dismiss();
        ((TextView) activity.headerView.findViewById(R.id.selectMoneyLabelText)).setText("全 部");
        // carryFilter is already 0 here, so this request and the later pages that fetchData builds
        // from the same field agree on the filter.
        String url = "api/User/GetUserStreamRecord?userId=" + UserManager.getInstance().getUser().getUserID()
                + "&state=" + activity.streamCate + "&pageIndex=" + 1 + "&carryMoney=" + activity.carryFilter;
        UserRequests.requestStream(url, activity.handler, 1, this.toString());
    }
}
