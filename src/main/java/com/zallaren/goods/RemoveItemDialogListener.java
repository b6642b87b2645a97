/*
 * Dialog button listener that removes one search history entry and refreshes the history list.
 */
package com.zallaren.goods;

import android.content.DialogInterface;

class RemoveItemDialogListener implements DialogInterface.OnClickListener {

    final SearchGoodsActivity activity;
    final int position;

    RemoveItemDialogListener(SearchGoodsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Position is one higher than the index in historyList, so position 1 removes element 0.
        activity.historyList.remove(position - 1);
        activity.historyAdapter.notifyDataSetChanged();
    }
}
