/*
 * Keeps the goods popup's quantity field within range as the user types. Whenever the parsed value
 * differs from popup.quantity, it clamps the value to at least 1 and, when a SKU is selected, to
 * at most that SKU's stock. It then stores the result and writes it back into the field.
 */
package com.zallaren.view.popup;

import android.text.Editable;
import android.text.TextWatcher;

import com.zallaren.utils.CommonUtils;

class QuantityTextWatcher implements TextWatcher {

    final GoodsDetailsPopup popup;

    QuantityTextWatcher(GoodsDetailsPopup popup) {
        this.popup = popup;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field text is parsed with CommonUtils.getIntValue.
        int quantity = CommonUtils.getIntValue(popup.countEdit);
        // setText below fires this watcher again. On that second pass the value equals
        // popup.quantity, so the recursion stops.
        if (quantity != popup.quantity) {
            if (quantity < 1)
                quantity = 1;
            // no SKU matches the current selection, so there is no stock to cap against
            if (popup.selectedSku != null && quantity >= popup.selectedSku.getSkuStock())
                quantity = popup.selectedSku.getSkuStock();
            // For example, 0 becomes 1, and 8 with a stock of 5 becomes 5.
            popup.quantity = quantity;
            popup.countEdit.setText(quantity + "");
            // Moves the cursor to the end, because setText would otherwise leave it at the start.
            popup.countEdit.setSelection(popup.countEdit.getText().length());
        }
    }

}
