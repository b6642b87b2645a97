/*
 * Binds a list of GoodsFightGroups into rows built from item_fight_groups. createItemViewHolder
 * inflates a row and finds its child views once, in FightGroupsViewHolder. bindViewHolder then
 * fills those views for each position: image, name, price, struck-through market price, stock,
 * group size and an overlay shown when the item is sold out.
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
import com.zallaren.entity.GoodsFightGroups;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;

import java.util.List;

/**
 * 普通适配器
 *
 */
public class FightGroupsAdapter extends HeaderFooterRecyclerAdapter<GoodsFightGroups> {

    public FightGroupsAdapter (List<GoodsFightGroups> infos) {
        super(infos);
    }

    private View.OnClickListener emptyClickListener = new FightGroupsEmptyClickListener(this);

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the actual attaching to the RecyclerView.
        View view = LayoutInflater.from(MApplication.getAppContext()).inflate(
                R.layout.item_fight_groups, parent, false);
        return new FightGroupsViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, GoodsFightGroups info) {
        FightGroupsViewHolder fightGroupsViewHolder = (FightGroupsViewHolder) holder;
        ImageUtils.displayFrescoImage(info.getImage(), fightGroupsViewHolder.image);
        fightGroupsViewHolder.titleText.setText(info.getName());
        // Appending "" turns the number into text for setText.
        fightGroupsViewHolder.priceText.setText(info.getPrice() + "");
        fightGroupsViewHolder.costText.setText("¥" + info.getMarket());
        // A stock of -1 is shown as 9999, so -1 displays "9999" and 12 displays "12".
        fightGroupsViewHolder.stockText.setText(
                (info.getStock() == -1 ? 9999 : info.getStock()) + "");
        // The group size is followed by the 人团 suffix, so a count of 3 reads "3人团".
        fightGroupsViewHolder.countText.setText(info.getCount() + "人团");
        // A market price of 0 hides the cost text, but INVISIBLE keeps its space so the row layout
        // does not shift.
        fightGroupsViewHolder.costText.setVisibility(info.getMarket() == 0 ? View.INVISIBLE : View.VISIBLE);
        // The overlay appears only for a stock of exactly 0; the -1 value shown as 9999 keeps it
        // hidden.
        fightGroupsViewHolder.nullView.setVisibility(info.getStock() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the row's child views so each bind skips findViewById.
     */
    class FightGroupsViewHolder extends HeaderFooterViewHolder {
        SimpleDraweeView image;
        TextView titleText;
        TextView priceText;
        TextView costText;
        TextView stockText;
        TextView countText;
        View nullView,goButton;

        public FightGroupsViewHolder(View itemView) {
            super(itemView);
            this.image = (SimpleDraweeView)
                    itemView.findViewById(R.id.img_fight_groups_header);
            this.titleText = (TextView)
                    itemView.findViewById(R.id.tv_fight_groups_title);
            this.priceText = (TextView)
                    itemView.findViewById(R.id.tv_price_money);
            this.costText = (TextView)
                    itemView.findViewById(R.id.tv_cost_money);
            this.stockText = (TextView)
                    itemView.findViewById(R.id.tv_saveCount);
            this.countText = (TextView)
                    itemView.findViewById(R.id.tv_groups_count);
            this.nullView = itemView.findViewById(R.id.img_fight_groups_null);
            this.goButton = itemView.findViewById(R.id.bt_go_FightGroups);
            costText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces every paint flag at once, so after this call the cost text is
            // anti-aliased and struck through.
            costText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
