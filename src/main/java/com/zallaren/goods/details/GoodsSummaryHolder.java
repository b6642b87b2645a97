/*
 * Inflates the goods summary layout and keeps its price, title, summary, sales and score views for
 * the detail pages in this package, which fill them directly through package-private fields. Each
 * view is looked up once in field initializers when the holder is built. The constructor strikes
 * through both cost prices and hides all three xfq views; showXfq1 can reveal the first one again.
 */
package com.zallaren.goods.details;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.base.master.MApplication;
import com.zallaren.m.R;

/**
 * 封装商品信息视图（价格、标题、摘要等）
 */
public class GoodsSummaryHolder {

    /**
     * Inflated with the application context and no parent. The lookups below depend on this field
     * because initializers run in textual order.
     */
    View rootView = View.inflate(MApplication.getAppContext(), R.layout.layout_goods_summary, null);
    View shareButton = rootView.findViewById(R.id.bt_share);
    View xfqSummaryButton = rootView.findViewById(R.id.bt_xfq_summary);
    View summaryDivider = rootView.findViewById(R.id.v_summary_diviver);
    View vipLayout = rootView.findViewById(R.id.ll_1_vip);


    //===============================数据视图部分================================
    TextView typeText = (TextView) rootView.findViewById(R.id.tv_type);//价格标题
    TextView priceText = (TextView) rootView.findViewById(R.id.tv_price_money);
    TextView costText = (TextView) rootView.findViewById(R.id.tv_cost_money);
    TextView vipPriceText = (TextView) rootView.findViewById(R.id.tv_price_money_vip);
    TextView vipCostText = (TextView) rootView.findViewById(R.id.tv_cost_money_vip);
    TextView titleText = (TextView) rootView.findViewById(R.id.tv_goods_title);
    TextView summaryText = (TextView) rootView.findViewById(R.id.tv_goods_summary);
    TextView xfqMoneyText = (TextView) rootView.findViewById(R.id.tv_xfq_money);

    TextView discountText = (TextView) rootView.findViewById(R.id.tv_zhekou);//抢购商品折扣
    TextView saleCountText = (TextView) rootView.findViewById(R.id.tv_sale_number);//商品销量
    TextView scoreText = (TextView) rootView.findViewById(R.id.scoreTextView);//积分
    LinearLayout scoreLayout = (LinearLayout) rootView.findViewById(R.id.scoreLayout);//积分layout

    public GoodsSummaryHolder() {
        // setFlags replaces the whole flag set, so the second call decides the result:
        // anti-aliased, struck-through text.
        costText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        costText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG
                | Paint.STRIKE_THRU_TEXT_FLAG);

        vipCostText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vipCostText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG
                | Paint.STRIKE_THRU_TEXT_FLAG);

        // All three xfq views start hidden.
        hideXfqViews();
    }

    public View getRootView() {
        return rootView;
    }

    public void showXfq1() {
        // Reveals only the first xfq view; the other two stay hidden.
        rootView.findViewById(R.id.v_xfq1).setVisibility(View.VISIBLE);
    }

    public void hideXfqViews() {
        rootView.findViewById(R.id.v_xfq1).setVisibility(View.GONE);
        rootView.findViewById(R.id.v_xfq2).setVisibility(View.GONE);
        rootView.findViewById(R.id.v_xfq3).setVisibility(View.GONE);
    }

}
