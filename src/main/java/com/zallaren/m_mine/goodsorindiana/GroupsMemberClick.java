/*
 * Opens GroupsMemberActivity for the tapped group order, passing the row's pin ID, code and goods
 * ID as intent extras.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.Intent;
import android.view.View;

import com.zallaren.goods.details.GroupsMemberActivity;

class GroupsMemberClick implements android.view.View.OnClickListener
{
    final GroupsGoodsCodeFragment.GroupsCodeHolder holder;

    GroupsMemberClick(final GroupsGoodsCodeFragment.GroupsCodeHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(final View v)
    {
        // The activity is started through the fragment, and each extra is read from getData() at
        // tap time, so all three values come from the holder's current row.
        final Intent intent = new Intent(holder.fragment.getActivity(), GroupsMemberActivity.class);
        intent.putExtra("PUT_GROUPS_PINID", holder.getData().getPinID());
        intent.putExtra("PUT_GROUPS_CODE", holder.getData().getCode());
        intent.putExtra("PUT_GROUPS_GOODSID", holder.getData().getGoodsID());
        holder.fragment.startActivity(intent);
    }
}
