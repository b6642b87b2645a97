package com.zallaren.shopping;

import android.text.Editable;
import android.text.TextWatcher;

import com.zallaren.utils.CommonUtils;

 /**
  * Clamps each edit of a cart row's countEdit between 1 and the remaining stock, stores it in the
  * row data, echoes it to both count views with the cursor at the end, and refreshes the total if
  * the row is checked.
  */
 class PurchaseCountWatcher implements TextWatcher {
    final LuckyCartFragment.LuckyCartItemHolder holder;

    PurchaseCountWatcher(LuckyCartFragment.LuckyCartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override


    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int number = CommonUtils.getIntValue(holder.countEdit);

        // When the setText below re-enters this method, the stored number already matches, so this
        // return stops the loop.
        if (number == holder.getData().getPurchaseNumber()) {
            return;
        }

        // 最多只能购买剩余数量个商品
        number = number < holder.getData().getCount() - holder.getData().getNowCount() + 1 ?
                number:holder.getData().getCount() - holder.getData().getNowCount();
        // 购买数量最少为1
        number = number < 1 ? 1 : number;

        // Example: with getCount 10 and getNowCount 7, typing 5 gives 3 and typing 0 gives 1.
        holder.getData().setPurchaseNumber(number);
        holder.luckyCountView.setText("" + number);
        holder.countEdit.setText("" + number);
        final int position = ("" + number).length();
        if (position > 0) {
            holder.countEdit.setSelection(("" + number).length());// 总是让光标到最后面
        }

        if (holder.getData().isCartCheck()) {
            holder.fragment.updateTotalMoney();
        }
    }


}
