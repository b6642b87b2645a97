/*
 * Binds SpecialGoodsInfo items into item_enjoy_onsale rows: thumbnail, title, price,
 * struck-through market price, and a discount label computed from price and market price. The
 * holder looks up the child views once, and bindViewHolder fills them for each position.
 */
package com.zallaren.sliding_menu;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.SpecialGoodsInfo;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 普通适配器
 *
 */
public class SpecialGoodsAdapter extends HeaderFooterRecyclerAdapter<SpecialGoodsInfo> {
    /**
     * Overwritten on every bind and read only inside bindViewHolder.
     */
    private BigDecimal discountRate;

    public SpecialGoodsAdapter(List<SpecialGoodsInfo> infos) {
        super(infos);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MApplication.getAppContext()).inflate(
                R.layout.item_enjoy_onsale, parent, false);
        return new SpecialGoodsViewHolder(view);
    }

    @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int pos, SpecialGoodsInfo info) {
        SpecialGoodsViewHolder specialGoodsViewHolder = (SpecialGoodsViewHolder) holder;
        ImageUtils.displayFrescoThumbnail(info.getImage(), specialGoodsViewHolder.image);
        specialGoodsViewHolder.titleText.setText(info.getName());
        specialGoodsViewHolder.priceText.setText(info.getPrice() + "");
        specialGoodsViewHolder.costText.setText("¥" + info.getMarket());
        // A market price of 0 hides the cost text but INVISIBLE keeps its space.
        specialGoodsViewHolder.costText.setVisibility(info.getMarket() == 0 ? View.INVISIBLE : View.VISIBLE);
        // The 1.0 in the ternary makes the divisor a double, so the division is done in floating
        // point even if both fields are integers; a market price of 0 divides by 1.0, giving price
        // times 10. For price 45 and market 90 this gives 0.5 × 10 = 5.0.
        discountRate = new BigDecimal(info.getPrice() /
                (info.getMarket() == 0 ? 1.0 : info.getMarket()) * 10.0);
        // Rounds half up to one decimal: price 25 and market 30 give 8.333…, shown as "8.3折".
        specialGoodsViewHolder.discountText.setText(discountRate.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "折");
    }

    class SpecialGoodsViewHolder extends HeaderFooterViewHolder {
        SimpleDraweeView image;
        TextView titleText;
        TextView priceText;
        TextView costText;
        TextView discountText;

        public SpecialGoodsViewHolder(View itemView) {
            super(itemView);
            this.image = (SimpleDraweeView)
                    itemView.findViewById(R.id.img_onSale_header);
            this.titleText = (TextView)
                    itemView.findViewById(R.id.tv_onSale_title);
            this.priceText = (TextView)
                    itemView.findViewById(R.id.tv_onSale_price);
            this.costText = (TextView)
                    itemView.findViewById(R.id.tv_onSale_cost);
            this.discountText = (TextView)
                    itemView.findViewById(R.id.tv_onSale_discount);
            costText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces every paint flag, leaving anti-aliasing and strike-through on the
            // cost text.
            costText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
