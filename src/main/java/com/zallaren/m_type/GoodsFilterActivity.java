/*
 * Price range filter screen that GoodsTypeSecondActivity opens for a result. The confirm and reset
 * listeners read and clear the two EditTexts through package-private fields, and confirming ends
 * in returnPriceRange.
 */
package com.zallaren.m_type;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zallaren.base.BaseActivity;
import com.zallaren.m.R;
import com.zallaren.utils.title.TopBarHelper;

public class GoodsFilterActivity extends BaseActivity {
    EditText etMinPrice;
    EditText etMaxPrice;

    protected void initViews() {
        etMinPrice = (EditText) findViewById(R.id.ed_money_min);
        etMaxPrice = (EditText) findViewById(R.id.ed_money_max);
        TopBarHelper.setTitle(this, "筛选");
        TopBarHelper.showCancelButton(this);
        findViewById(R.id.bt_refresh).setOnClickListener(new ClearPriceListener(this));
        findViewById(R.id.bt_yes).setOnClickListener(new ConfirmPriceListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_goods_price_filter);
        // Must follow setContentView, since initViews looks its views up in that layout.
        initViews();
    }

    /**
     * Packs the range as "min-max" (for example "10" and "50" become "10-50"), returns it with
     * result code 3 and closes the screen. The caller checks only the request code and that data
     * is present.
     */
    final void returnPriceRange(String minPrice, String maxPrice) {
        Intent intent = new Intent(this, GoodsTypeSecondActivity.class);
        intent.putExtra("PUT_GOODS_BETWEENPRICE_CODE", minPrice + "-" + maxPrice);
        setResult(3, intent);
        finish();
    }
}
