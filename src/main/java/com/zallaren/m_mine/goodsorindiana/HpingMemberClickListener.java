/*
 * Opens HpingMemberActivity for the holder's current order, passing its lucky ID under
 * PUT_HUO_PINID, and starts it from the holder's fragment instead of calling the activity
 * directly.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.Intent;
import android.view.View;

import com.zallaren.goods.details.HpingMemberActivity;

class HpingMemberClickListener implements View.OnClickListener {
    final IndianaFragment.UserOrderHolder holder;

    HpingMemberClickListener(IndianaFragment.UserOrderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.fragment.getActivity(), HpingMemberActivity.class);
        intent.putExtra("PUT_HUO_PINID", holder.getData().getLuckID());
        holder.fragment.startActivity(intent);
    }
}
