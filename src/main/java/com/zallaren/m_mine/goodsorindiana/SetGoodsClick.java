/*
 * Prepares the fragment's goods dialog for the tapped row. It copies the goods ID, image and price
 * into the fragment's shared goodsBase, stores the row's luck ID in selectedTab, then calls
 * showGoodsDialog.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.entity.GoodsBase;

class SetGoodsClick implements android.view.View.OnClickListener
{
    final IndianaFragment.UserOrderHolder holder;

    SetGoodsClick(IndianaFragment.UserOrderHolder userOrderHolder)
    {
        this.holder = userOrderHolder;
    }

    @Override
    public void onClick(View v)
    {
        // goodsBase is created on first use and then reused, so each tap overwrites the fields of
        // the earlier row instead of starting from a fresh object.
        if (holder.fragment.goodsBase == null) {
            holder.fragment.goodsBase = new GoodsBase();
        }
        holder.fragment.goodsBase.setGoodsID(holder.getData().getGoodsID());
        holder.fragment.goodsBase.setImage(holder.getData().getImage());
        holder.fragment.goodsBase.setPrice(holder.getData().getPrice());
        // SkuSelectListener later reads selectedTab when it opens address selection.
        holder.fragment.selectedTab = holder.getData().getLuckID();
        holder.fragment.showGoodsDialog(holder.getData().getGoodsID());
    }
}
