package com.zallaren.m_mine.my_money_related;

import android.content.Context;
import android.view.View;

import com.zallaren.m.R;
import com.zallaren.view.popup.PopupHelper;

/**
 * listens to click on the money label filter
 */
class SelectMoneyLabelListener implements View.OnClickListener {
    final MoneyRelatedActivity activity;

    SelectMoneyLabelListener(MoneyRelatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupHelper.PopupBuilder builder = PopupHelper.getBuilder();
        builder.setLayoutRes(R.layout.popwindow_select_money_label);
        // The activity supplies the option views through onInflate.
        builder.setOnInflateListener((PopupHelper.OnPopupInflateListener) activity);
        // The popup opens anchored under the clicked label.
        builder.show((Context) activity).showAsDropDown(v);
    }
}
