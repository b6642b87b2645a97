/*
 * Binds message rows: title, creation time and body text, with both the title color and the type
 * icon switched by read state. A read state of 1 gives the weak text color and the "expire" icon
 * variant; any other value gives the title color and the "news" variant. Colors and drawables are
 * loaded once per adapter from the application context, and every bound row reuses those same
 * Drawable objects.
 */
package com.zallaren.m_discovery.message;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.MessageInfo;
import com.zallaren.m.R;

import java.util.List;

public class MessageAdapter extends HeaderFooterRecyclerAdapter<MessageInfo> {

    /**
     * These field initializers run before the constructor body, so MApplication must already hold
     * its context when the adapter is created.
     */
    int weakTextColor = MApplication.getAppContext().getResources().getColor(R.color.text_weak);
    int titleTextColor = MApplication.getAppContext().getResources().getColor(R.color.text_title);
    Drawable incomeExpireIcon = MApplication.getAppContext().getResources().getDrawable(R.drawable.ic_income_expire);
    Drawable incomeNewsIcon = MApplication.getAppContext().getResources().getDrawable(R.drawable.ic_income_news);
    Drawable luckExpireIcon = MApplication.getAppContext().getResources().getDrawable(R.drawable.ic_lucks_expire);
    Drawable luckNewsIcon = MApplication.getAppContext().getResources().getDrawable(R.drawable.ic_lucks_news);
    Drawable refundExpireIcon = MApplication.getAppContext().getResources().getDrawable(R.drawable.ic_refund_expire);
    Drawable refundNewsIcon = MApplication.getAppContext().getResources().getDrawable(R.drawable.ic_refund_news);
    Drawable sendGoodsExpireIcon = MApplication.getAppContext().getResources().getDrawable(R.drawable.ic_send_goods_expire);
    Drawable sendGoodsNewsIcon = MApplication.getAppContext().getResources().getDrawable(R.drawable.ic_send_goods_news);
    Drawable shopEndExpireIcon = MApplication.getAppContext().getResources().getDrawable(R.drawable.ic_shop_end_expire);
    Drawable shopEndNewsIcon = MApplication.getAppContext().getResources().getDrawable(R.drawable.ic_shop_end_news);
    Drawable shopRenewExpireIcon = MApplication.getAppContext().getResources().getDrawable(R.drawable.ic_shop_renew_expire);
    Drawable shopRenewNewIcon = MApplication.getAppContext().getResources().getDrawable(R.drawable.ic_shop_renew_new);

    public MessageAdapter(List<MessageInfo> dataList) {
        super(dataList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MApplication.getAppContext()).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, MessageInfo item) {
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getCreateAt());
        holder.summaryView.setText(item.getBody());
        // Every text and the color are set on each bind, so a recycled holder never keeps the
        // previous message's values.
        holder.titleView.setTextColor(item.getReadState() == 1 ?
                weakTextColor : titleTextColor);
        // Type codes map to icon pairs: 0 luck, 1 send goods, 2 income, 3 shop end, 7 shop renew.
        // Types 4, 6 and any unlisted type share the refund pair, and 5 shows no icon. For
        // example, an unread type 7 message gets shopRenewNewIcon.
        switch (item.getType()) {
            case 0:
                holder.iconView.setImageDrawable(item.getReadState() == 1 ?
                        luckExpireIcon : luckNewsIcon);
                break;
            case 1:
                holder.iconView.setImageDrawable(item.getReadState() == 1 ?
                        sendGoodsExpireIcon : sendGoodsNewsIcon);
                break;
            case 2:
                holder.iconView.setImageDrawable(
                        item.getReadState() ==
                                1
                                ? incomeExpireIcon : incomeNewsIcon
                );
                break;
            // Case 7 sits before 3 only by placement; switch matching does not depend on the order
            // of the labels.
            case 7:
                holder.iconView.setImageDrawable(item.getReadState() == 1 ?
                        shopRenewExpireIcon : shopRenewNewIcon);
                break;
            case 3:
                holder.iconView.setImageDrawable(item.getReadState() == 1 ?
                        shopEndExpireIcon : shopEndNewsIcon);
                break;
            case 4:
                holder.iconView.setImageDrawable(item.getReadState() == 1 ?
                        refundExpireIcon : refundNewsIcon);
                break;
            // The icon is cleared here so a recycled row does not keep the icon from the message it
            // showed before.
            case 5:
                //该类型不设置图标
                holder.iconView.setImageDrawable(null);
                break;
            case 6:
                holder.iconView.setImageDrawable(item.getReadState() == 1 ?
                        refundExpireIcon : refundNewsIcon);
                break;
            // Any type not listed, such as 8 or a negative value, falls back to the refund icons.
            default:
                holder.iconView.setImageDrawable(item.getReadState() == 1 ?
                        refundExpireIcon : refundNewsIcon);
        }
    }

    /**
     * Holds the four views, looked up once per inflated row, so binding does not search the view
     * tree again.
     */
    class MessageViewHolder extends HeaderFooterViewHolder {
        TextView timeView;
        TextView titleView;
        TextView summaryView;
        ImageView iconView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary);
            iconView = (ImageView) itemView.findViewById(R.id.img_class);
        }
    }
}
