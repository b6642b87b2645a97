/*
 * Receives the SKU chosen in the fragment's goods popup. It closes the popup and opens address
 * selection with the fragment's selectedTab and that SKU's ID.
 */
package com.zallaren.m_mine.goodsorindiana;

import app.callback.GoodsSkuCallback;

import com.zallaren.entity.GoodsSKU;

class SkuSelectListener implements GoodsSkuCallback
{
    final IndianaFragment fragment;

    SkuSelectListener(final IndianaFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSku(final GoodsSKU entity,
                      final int version)
    {
        // 未选择规格时不处理
        if (entity == null)
            return;
        fragment.popupWindow.dismiss();
        GoodsNavigator.openChooseAddress(fragment.getActivity(), fragment.selectedTab, entity.getSkuID());
        // Set after the address screen is opened, so the fragment knows to reload.
        fragment.needsRefresh = true;
    }
}
