/*
 * Row view for a home goods list. createView(Activity) inflates the row and finds its widgets
 * once, and refreshView fills them from the bound GoodsBase each time the row is shown. The market
 * price is drawn struck through beside the current price, and the tag icons are set from the
 * item's isBuy value.
 */
package com.zallaren.m_home.close;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.entity.GoodsBase;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ImageUtils;

public class HomeGoodsViewHolder extends BaseViewHolder<GoodsBase> {

    SimpleDraweeView image;
    TextView title;
    TextView currentMoney;
    TextView costMoney;
    View tagTop;
    View tagPromo;
    View tagGift;
    View tagDelivery;

    boolean enabled = false;

    public HomeGoodsViewHolder(Activity activity, boolean enabled) {
        super(activity);
        this.enabled = enabled;
    }

    @Override
    public View createView(Activity activity) {
        View rootView = View.inflate(activity, R.layout.item_home_goods, null);
        image = (SimpleDraweeView) rootView.findViewById(R.id.img_home_goods);
        title = (TextView) rootView.findViewById(R.id.tv_home_goods_title);
        currentMoney = (TextView) rootView.findViewById(R.id.tv_home_goods_current_money);
        costMoney = (TextView) rootView.findViewById(R.id.tv_home_goods_cost_money);
        tagTop = rootView.findViewById(R.id.img_home_goods_t);
        tagPromo = rootView.findViewById(R.id.img_home_goods_p);
        tagGift = rootView.findViewById(R.id.img_home_goods_g);
        tagDelivery = rootView.findViewById(R.id.img_home_goods_d);

        costMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces all paint flags, so the second call leaves exactly strike-through and
        // anti-aliasing.
        costMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return rootView;
    }


    @Override
    public void refreshView() {
        GoodsBase data = getData();
        ImageUtils.displayLargeImage(data.getImage(), (ImageView) image, R.color.bg_nav);
        title.setText(data.getName());
        currentMoney.setText(data.getPrice() + "");
        costMoney.setText("¥" + data.getMarket());
        // INVISIBLE rather than GONE keeps the row's layout unchanged when the market price is
        // zero.
        costMoney.setVisibility(data.getMarket() == 0 ? View.INVISIBLE : View.VISIBLE);

        // CommonUtils receives the whole row and the item's isBuy value to set the tag icons.
        CommonUtils.setGoodsTagVisibility(getRootView(), data.getIsBuy());
    }

    /**
     * Returns null; the view is built only by the Activity overload.
     */
    @Override
    public View createView() {
        return null;
    }

}
