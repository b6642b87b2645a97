/*
 * Click listener, built with a QrCodePopupWindow, whose onClick does nothing.
 */
package com.zallaren.view.popup;

import android.view.View;

class ShopImageNoOpListener
    implements View.OnClickListener
{

    ShopImageNoOpListener(QrCodePopupWindow popup)
    {
        owner = popup;
    }

    @Override
    public void onClick(View view)
    {
    }

    final QrCodePopupWindow owner;
}
