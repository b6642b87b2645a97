/*
 * Keeps a cart row's purchase count in step with its edit field. It clamps the count to at least
 * 1, rewrites the field, and updates the total price only when the row is checked.
 */
package com.zallaren.shopping;

import android.text.Editable;
import android.text.TextWatcher;

import com.zallaren.utils.CommonUtils;

/** 购买数量监听 */
class PurchaseNumberWatcher implements TextWatcher{
    final GoodsCartFragment.CartItemHolder holder;
    
    PurchaseNumberWatcher(GoodsCartFragment.CartItemHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int purchaseNumber = CommonUtils.getIntValue(holder.countEdit);
        // The comparison stops recursion: setText below fires this watcher again, but then the
        // field and the stored count match. For example, typing 0 over 2 stores 1 and writes "1",
        // and the second call sees 1 == 1 and does nothing.
        if(purchaseNumber != holder.getData().getPurchaseNumber()) {
            if(purchaseNumber < 1) {
                purchaseNumber = 1;
            }
            holder.getData().setPurchaseNumber(purchaseNumber);
            holder.countEdit.setText(purchaseNumber + "");
            // Places the cursor after the last digit of the rewritten text.
            holder.countEdit.setSelection(holder.countEdit.getText().length());
            if(holder.getData().isCartCheck()){
                holder.fragment.updateTotalPrice();
            }
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
};
