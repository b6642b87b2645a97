/*
 * Binds a list of goods to a GridView. bindGoodsGrid installs an adapter over the list and a click
 * listener over the same list, so the tapped position and the drawn item come from one list. The
 * adapter creates a holder per row. createView inflates the row once and shows or hides widgets
 * for the column type. refreshView fills those widgets from the row's item on each bind. The
 * columnType integer, set in the constructor, picks one of four layouts, 1 to 4; any other value
 * sets only image, title and price.
 */
package com.zallaren.m_home;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsGridBinder {

    /**
     * Does nothing if either the grid or the list is null. The listener looks items up by the
     * tapped position, so it must receive the same list the adapter draws.
     */
    public static void bindGoodsGrid(Activity activity, GridView gridView, ArrayList<GoodsDetailsInfo> data, int columnType) {
        if (gridView != null && data != null) {
            gridView.setAdapter(new GoodsGridAdapter(data, columnType));
            gridView.setOnItemClickListener(new HomeGoodsItemClickListener(activity, data));
        }
    }

    private static class GoodsGridAdapter extends ListBaseAdapter {
        /**
         * Layout selector read by both createView and refreshView; every row of one adapter uses
         * the same value.
         */
        private int columnType;

        public GoodsGridAdapter(List list, int columnType) {
            super(list);
            this.columnType = columnType;
        }

        @Override
        public BaseViewHolder getHolder() {
            return new GoodsGridHolder();
        }

        private class GoodsGridHolder extends BaseViewHolder<GoodsDetailsInfo> {
            SimpleDraweeView image;
            TextView title;
            TextView price;
            TextView discount;
            TextView luckyCount;
            TextView hotRanking;
            TextView cost;
            ProgressBar progressBar;

            @Override
            public View createView() {
                // The view is inflated with the application context and no parent. Visibility and
                // paint settings are made here, once per view, so a recycled row keeps them; this
                // works because every row of the adapter shares one columnType.
                View rootView = View.inflate(MApplication.getAppContext(), R.layout.layout_item_home_goods, null);
                image = (SimpleDraweeView) rootView.findViewById(R.id.img_header);
                title = (TextView) rootView.findViewById(R.id.tv_title);
                price = (TextView) rootView.findViewById(R.id.tv_price);
                discount = (TextView) rootView.findViewById(R.id.tv_discount);
                luckyCount = (TextView) rootView.findViewById(R.id.tv_luck_count);
                hotRanking = (TextView) rootView.findViewById(R.id.tv_hot_ranking);
                cost = (TextView) rootView.findViewById(R.id.tv_cost);
                progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progressbar);
                if (columnType == 1) {//团购
                    discount.setTextColor(MApplication.getAppContext().getResources().getColor(R.color.white));
                    discount.setSelected(true);
                }
                if (columnType == 3) {//夺宝
                    discount.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    cost.setVisibility(View.VISIBLE);
                    cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // setFlags replaces all paint flags, so this call leaves exactly
                    // strike-through and anti-aliasing set.
                    cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                if (columnType == 4) {//爆款
                    hotRanking.setVisibility(View.VISIBLE);
                    cost.setVisibility(View.VISIBLE);
                    discount.setVisibility(View.INVISIBLE);
                    cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                return rootView;
            }

            @Override
            public void refreshView() {
                ImageUtils.displayFrescoImageSized(getData().getImage(), image);
                title.setText(getData().getName());
                price.setText(" " + getData().getPrice());
                if (columnType == 1) {//团购
                    discount.setText(getData().getCount() + "人团");
                }
                if (columnType == 2) {//折扣
                    double priceValue = getData().getPrice();
                    // A market price of zero becomes 1 so the division cannot fail. For example,
                    // price 33 and market 99 give 3.333..., rounded half-up to one decimal as 3.3;
                    // with market 0, price 45 would give 450.0.
                    double market = getData().getMarket() == 0 ? 1 : getData().getMarket();
                    BigDecimal bigDecimal = new BigDecimal((priceValue / market) * 10);
                    price.setText(" " + getData().getPrice());
                    discount.setText(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "折");
                }
                if (columnType == 3) {//夺宝
                    // Skipped when count is zero, which keeps the integer division below from
                    // throwing; in that case the bar keeps whatever values the row last had.
                    if (getData().getCount() != 0) {
                        progressBar.setMax(getData().getCount());
                        // The percentage only detects a sale under 1%. With count 500 and nowCount
                        // 3 it is 0, so the bar gets 500 / 100 = 5 out of a max of 500. With
                        // nowCount 0 the bar stays at 0. Otherwise the bar shows nowCount against
                        // count, for example 50 of 200.
                        int progress = (getData().getNowCount() * 100 / getData().getCount());
                        progressBar.setProgress(progress == 0 && getData().getNowCount() != 0 ? (getData().getCount() > 100 ? getData().getCount() / 100 : 1) : getData().getNowCount());
                    }
                    cost.setText("¥" + getData().getPrice());
                    // The struck-through price is removed from the layout when price is zero or
                    // less.
                    cost.setVisibility(getData().getPrice() > 0 ? View.VISIBLE : View.GONE);
                    // Remaining count is count minus nowCount; for example, 500 - 3 gives 497.
                    luckyCount.setText("剩余" + (getData().getCount() - getData().getNowCount()) + "次");
                    // In this column the main price field ends up showing the unit, replacing the
                    // price set above.
                    price.setText(" " + getData().getUnit());
                }
                if (columnType == 4) {//爆款
                    // The struck-through line shows the market price, and the main field shows the
                    // selling price.
                    cost.setText("¥" + getData().getMarket());
                    // Rank is the adapter position plus one, so the first item shows 1.
                    hotRanking.setText((getPosition() + 1) + "");
                    price.setText(" " + getData().getPrice());
                }
            }
        }

    }
}
