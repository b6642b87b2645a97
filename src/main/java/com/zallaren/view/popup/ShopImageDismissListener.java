/*
 * Click listener that dismisses the QrCodePopupWindow it was built with, whichever view was
 * clicked.
 */
package com.zallaren.view.popup;

import android.view.View;

class ShopImageDismissListener implements View.OnClickListener
{
    final QrCodePopupWindow owner;

    ShopImageDismissListener(QrCodePopupWindow popup)
    {
        owner = popup;
    }

    @Override
    public void onClick(View view)
    {
        owner.dismiss();
    }
}
