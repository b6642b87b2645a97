/*
 * Binds GoodsDetailsInfo items into item_luck_play rows, one LuckPlayViewHolder per row. Each row
 * shows an image, name, unit and price, the group size, and the places still open. A progress bar
 * uses the group size as its maximum.
 */
package com.zallaren.sliding_menu;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;

import java.util.List;

public class LuckPlayAdapter extends HeaderFooterRecyclerAdapter<GoodsDetailsInfo> {


    public LuckPlayAdapter(List<GoodsDetailsInfo> goodsDetailsInfos) {

        super(goodsDetailsInfos);
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context and parent, attachToRoot false, so the
        // RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(MApplication.getAppContext()).inflate(R.layout.item_luck_play, parent, false);
        return new LuckPlayViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, GoodsDetailsInfo item) {
        LuckPlayViewHolder viewHolder = (LuckPlayViewHolder) holder;

        ImageUtils.displayFrescoImage(item.getImage(),viewHolder.image);

        viewHolder.title.setText(item.getName());
        // The empty-string prefix turns the number into text, because TextView.setText(int) would
        // treat an int as a resource ID.
        viewHolder.priceText.setText("" + item.getUnit());
        viewHolder.costText.setText("\u00a5"+item.getPrice());
        viewHolder.countText.setText(item.getCount() + "人拼");
        // The operators evaluate left to right, so the subtraction runs before the concatenation:
        // a count of 100 and a nowCount of 30 show "70".
        viewHolder.surplusText.setText(item.getCount()-item.getNowCount() + "" );

        // With the maximum set to the full count, the raw nowCount can serve as the progress
        // value.
        viewHolder.progressBar.setMax(item.getCount());
        // This guard keeps the percentage division below from dividing by zero.
        if(item.getCount()!=0){
            // The percentage is used only to find fills too small to see. For example, nowCount 20
            // of 5000 gives 20*100/5000 = 0.
            int progress = item.getNowCount() * 100 / item.getCount();
            // A non-zero fill that rounds to 0% is raised to about 1% of the bar. A count of 5000
            // gives 5000/100 = 50, and a count of 100 or less gives 1 unit.
            if (progress == 0 && item.getNowCount()!=0) {
                if(item.getCount()>100){
                    progress = item.getCount() / 100;
                }else {
                    progress = 1;
                }
            }else{
                // For a normal fill the raw count is used, so 150 of 200 sets progress 150 against
                // a maximum of 200. A nowCount of 0 also lands here and gives 0.
                progress = item.getNowCount();
            }
            viewHolder.progressBar.setProgress(progress);
        }
        // INVISIBLE hides the struck-through price but keeps its space in the layout when the
        // market value is 0.
        viewHolder.costText.setVisibility(item.getMarket() == 0 ? View.INVISIBLE:View.VISIBLE);
    }

    /**
     * Looks up the row's views once, so that binding only sets their content.
     */
    class  LuckPlayViewHolder extends HeaderFooterRecyclerAdapter.HeaderFooterViewHolder{

        private SimpleDraweeView image;
        private TextView title;
        private TextView priceText;//当前价格
        private TextView costText;//原价
        private TextView surplusText;//还剩
        private TextView countText;
        private ProgressBar progressBar;//进度条


        public LuckPlayViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.img_luck_play_header);
            title = (TextView) itemView.findViewById(R.id.tv_luck_play_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_price_money);
            costText = (TextView) itemView.findViewById(R.id.tv_cost_money);
            surplusText = (TextView) itemView.findViewById(R.id.tv_surplus);
            countText = (TextView) itemView.findViewById(R.id.tv_hp_count);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progressbar);

            costText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces the whole flag set, so this second call leaves anti-aliasing plus
            // strike-through.
            costText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }
}
