/*
 * Opens the member list screen for the lucky record bound to the holder, passing its LuckID under
 * PUT_HUO_PINID.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.Intent;
import android.view.View;

import com.zallaren.goods.details.HpingMemberActivity;

class LuckyMemberClickListener implements View.OnClickListener {

    final LuckyCodeFragment.LuckyCodeHolder holder;

    LuckyMemberClickListener(LuckyCodeFragment.LuckyCodeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The data is read when the button is clicked, so the ID follows whichever row the holder
        // currently shows.
        Intent intent = new Intent(holder.fragment.getActivity(), HpingMemberActivity.class);
        intent.putExtra("PUT_HUO_PINID", holder.getData().getLuckID());
        holder.fragment.startActivity(intent);
    }
}
