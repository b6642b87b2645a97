/*
 * Handles a tap on one SKU attribute option in the goods popup. It highlights the tapped option
 * within its group and builds an attribute key from the selected text in each group, in group
 * order. It then looks up the matching GoodsSKU, which updates the price, stock, VIP views and
 * image, or shows a no-stock message. Finally it forces QuantityTextWatcher to re-clamp the count
 * against the new stock.
 */
package com.zallaren.view.popup;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zallaren.entity.GoodsSKU;
import com.zallaren.m.R;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

class SkuClickListener implements View.OnClickListener {

    final GoodsDetailsPopup popup;

    SkuClickListener(GoodsDetailsPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Each option's tag must be the Integer index of its group in skuViewGroups.
        int j = (Integer) v.getTag();
        ArrayList viewGroups = (ArrayList)popup.skuViewGroups.get(j);
        TextView viewGroup1;
        for (Iterator iterator = viewGroups.iterator(); iterator.hasNext(); ) {
            viewGroup1 = (TextView) iterator.next();
            // Options are matched by view id, so the ids inside one group must differ.
            if (viewGroup1.getId() == v.getId()) {
                viewGroup1.setBackgroundColor(popup.activity.getResources().getColor(R.color.red));
                viewGroup1.setTextColor(popup.activity.getResources().getColor(R.color.white));
                viewGroup1.setSelected(true);
                // The tapped option keeps its red selected style and skips the reset below.
                continue;
            }
            viewGroup1.setSelected(false);

            viewGroup1.setBackgroundColor(popup.activity.getResources().getColor(R.color.light_e_gray));
            viewGroup1.setTextColor(popup.activity.getResources().getColor(R.color.text_main));
        }
        // The key is rebuilt from scratch on every tap.
        popup.attrKey = "";
        for (int i = 0; i < popup.skuViewGroups.size(); i++) {
            for (Iterator iterator1 = ((ArrayList) popup.skuViewGroups.get(i)).iterator(); iterator1.hasNext(); ) {
                TextView viewGroup = (TextView) iterator1.next();
                if (viewGroup.isSelected()) {
                    // Only the first selected option in a group is used, and a group with none
                    // adds nothing. For example, "Red" and "XL" give the key "RedXL".
                    popup.attrKey+= viewGroup.getText().toString();
                    break;
                }
            }
        }
        // The result is null when no SKU matches the combined text.
        popup.selectedSku = (GoodsSKU) popup.skuByAttrs.get(popup.attrKey);
        if (popup.selectedSku == null) {
            popup.goodsCountView.setText("暂无库存");
            // Returning here leaves the price, image and quantity from the previous SKU on screen.
            return;
        }
        popup.hintView.setText(popup.selectedSku.getSkuPriceTitle()+"：");
        popup.priceView.setText("¥"+popup.selectedSku.getSkuPrice());
        popup.goodsCountView.setText("库存："+popup.selectedSku.getSkuStock()+"件");
        if (popup.selectedSku.getSkuVipPrice() > 0.0D) {
            popup.vipView.setVisibility(View.GONE);
            popup.vipMoneyView.setVisibility(View.GONE);
            popup.vipMoneyView.setText(""+popup.selectedSku.getSkuVipPrice());
        } else {
            popup.vipView.setVisibility(View.GONE);
            popup.vipMoneyView.setVisibility(View.GONE);
        }
        // The head image changes only when the SKU has a non-empty image.
        if (!StringUtils.isEmpty(popup.selectedSku.getSkuImage())) {
            popup.headImage.setImageURI(Uri.parse(popup.selectedSku.getSkuImage()));
        }
        // Setting quantity to -1 and then re-setting the same text fires QuantityTextWatcher.
        // Because any parsed count other than -1 differs from -1, the watcher clamps the count to
        // the new SKU's stock, for example 8 becomes 5.
        popup.quantity = -1;
        popup.countEdit.setText(popup.countEdit.getText());
        LogUtils.logError("skuImageDetails:"+popup.selectedSku.getSkuImage());
    }
}
