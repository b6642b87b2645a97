/*
 * Acts only when the goods cart is empty. Inside MainActivity it calls that activity's onClick
 * with a null view. Otherwise it starts MainActivity with PUT_CART_HOME set to true.
 */
package com.zallaren.shopping;

import android.content.Intent;
import android.view.View;

import com.zallaren.base.master.MainActivity;

class GoodsCartEmptyClickListener implements View.OnClickListener {
    final GoodsCartFragment fragment;

    GoodsCartEmptyClickListener(GoodsCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A non-empty cart makes clicks do nothing.
        if (fragment.cartItems.size() == 0) {
            if (fragment.getActivity() instanceof MainActivity) {
                ((MainActivity) fragment.getActivity()).onClick(null);
            } else {
                Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                intent.putExtra("PUT_CART_HOME", true);
                fragment.startActivity(intent);
            }
        }
    }
}
