/*
 * Switches the stream to the filter in the label popup's second row. It sets carryFilter to 1,
 * closes the popup, relabels the header control and requests page 1 under what code 1, in the same
 * way as AllFilterListener.
 */
package com.zallaren.m_mine.my_money_related;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallaren.m.R;
import com.zallaren.m_mine.UserRequests;
import com.zallaren.utils.UserManager;

/**
 * layout2 click listener
 */
class WithdrawFilterListener implements View.OnClickListener {

    final PopupWindow popupWindow;
    final MoneyRelatedActivity activity;

    WithdrawFilterListener(MoneyRelatedActivity activity, PopupWindow pw) {
        this.activity = activity;
        this.popupWindow = pw;
    }

    @Override
    public void onClick(View view) {
        // Set before the URL is built. fetchData reads the same field, so refreshes and later
        // pages keep this filter.
        activity.carryFilter = 1;
        popupWindow.dismiss();
        ((TextView) activity.headerView.findViewById(R.id.selectMoneyLabelText)).setText("提 现");
        String url = "api/User/GetUserStreamRecord?userId=" + UserManager.getInstance().getUser().getUserID()
                + "&state=" + activity.streamCate + "&pageIndex=" + 1 + "&carryMoney=" + activity.carryFilter;
        UserRequests.requestStream(url, activity.handler, 1, this.toString());
    }
}
