/*
 * Binds GoodsBase items into item_new_arrival rows, showing a thumbnail, name, price, and a
 * struck-through market price. When showBuyState is true, binding also sets the goods tag views
 * from the item's buy flag. Otherwise those views are never touched by this adapter.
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
import com.zallaren.entity.GoodsBase;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ImageUtils;

import java.util.List;

public class NewArrivalAdapter extends HeaderFooterRecyclerAdapter<GoodsBase> {

    /**
     * Defaults to true, so the one-argument constructor always shows buy-state tags.
     */
    boolean showBuyState=true;
    public NewArrivalAdapter(List<GoodsBase> goodsBases) {
        super(goodsBases);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView can attach the row itself.
        View itemView = LayoutInflater.from(MApplication.getAppContext()).inflate(R.layout.item_new_arrival, parent, false);
        return new NewArrivalViewHolder(itemView);
    }

    /**
     * Lets a caller turn off the buy-state tags for the lifetime of this adapter.
     */
    public NewArrivalAdapter(List<GoodsBase> goodsBases, boolean showState){
        super(goodsBases);
        showBuyState = showState;
    }
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, GoodsBase item) {
        NewArrivalViewHolder viewHolder = (NewArrivalViewHolder) holder;
        // Loads a thumbnail rather than the full image.
        ImageUtils.displayFrescoThumbnail(item.getImage(),viewHolder.image);
        viewHolder.titleText.setText(item.getName());
        // The empty-string prefix keeps setText from reading the value as a resource ID.
        viewHolder.priceText.setText("" +item.getPrice());
        viewHolder.costText.setText("\u00a5"+item.getMarket());
        // The market price line is hidden, while keeping its space, whenever the market value is
        // 0.
        viewHolder.costText.setVisibility(item.getMarket() == 0 ? View.INVISIBLE:View.VISIBLE);

        // Tag visibility is decided by CommonUtils from the item's buy flag and applied across the
        // whole row view.
        if(showBuyState) CommonUtils.setGoodsTagVisibility(viewHolder.itemView, item.getIsBuy());
    }

    /**
     * Looks up the row's views once per inflated row.
     */
    class NewArrivalViewHolder  extends HeaderFooterRecyclerAdapter.HeaderFooterViewHolder{

        private  SimpleDraweeView image;
        private TextView priceText;
        private TextView costText;
        private TextView titleText;

        private View rankingView;
        private View homeGoodsT;
        private View homeGoodsP;
        private View homeGoodsG;
        private View homeGoodsD;
        public NewArrivalViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.img_header);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);//currentPrice
            costText = (TextView) itemView.findViewById(R.id.tv_cost);//costPrice
            rankingView = itemView.findViewById(R.id.img_ranking);
            homeGoodsT = itemView.findViewById(R.id.img_home_goods_t);
            homeGoodsP = itemView.findViewById(R.id.img_home_goods_p);
            homeGoodsG = itemView.findViewById(R.id.img_home_goods_g);
            homeGoodsD = itemView.findViewById(R.id.img_home_goods_d);
            costText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces earlier flags, so the strike-through set above survives only
            // because it is repeated here along with anti-aliasing.
            costText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG
                    | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
