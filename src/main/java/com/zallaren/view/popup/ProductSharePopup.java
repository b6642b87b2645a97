/*
 * Full-screen share card for a product. bindInfo fills the title, sale and market prices and a 200
 * by 200 QR code of the product link, and loads the head image only when a load listener is given;
 * bindImg sets the head image without one. captureImage then renders the card layout to a bitmap,
 * so it should follow binding and any image load the caller waits for.
 */
package com.zallaren.view.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.OptimizationInfo;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.QrCodeUtils;

public class ProductSharePopup extends PopupWindow {
    private View contentView;
    private TextView titleView;
    private TextView priceView;
    private TextView marketPriceView;
    private ImageView qrCodeView;
    private View contentLayout;
    private SimpleDraweeView headView;

    public ProductSharePopup(Activity activity) {
        super(activity);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.amin_pop_window_left_top);
        contentView = View.inflate(activity, R.layout.pop_img_scroll, null);

        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorless)));
        initViews();
    }

    private void initViews() {
        contentLayout = contentView.findViewById(R.id.ll);
        qrCodeView = (ImageView)contentView.findViewById(R.id.img_code);
        headView  = (SimpleDraweeView)contentView.findViewById(R.id.img_head);
        titleView = (TextView)contentView.findViewById(R.id.tv_title);
        marketPriceView = (TextView)contentView.findViewById(R.id.tv_market);
        priceView = (TextView)contentView.findViewById(R.id.tv_price);
        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces the whole flag set, so the paint ends with anti-aliasing and
        // strike-through only.
        marketPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

    }

    /**
     * 将Info中的内容设置到界面上
     */
    public void bindInfo(OptimizationInfo info, BaseControllerListener listener) {
        // Without a listener the head image is left as it was, for bindImg to fill.
        if(listener!=null){
            ImageUtils.displayFrescoImageWithListener(info.getImage(),headView,listener);
        }
        titleView.setText(info.getTitle());
        priceView.setText("销售价：" + info.getPrice() + "元");
        marketPriceView.setText("市场价：" + info.getMarket() + "元");
        // A market price of 0 hides the line but INVISIBLE keeps its space.
        marketPriceView.setVisibility(info.getMarket() == 0 ? View.INVISIBLE : View.VISIBLE);
        // Replaces every occurrence of the first host string with the second before encoding.
        String code_url = info.getWxLink().replace("w.shop.example", "m.shop.example");
        // Passes the logo drawable, converted to a bitmap, along with the link and size.
        Bitmap code = QrCodeUtils.createQrCode(code_url, 200, 200,
                ImageUtils.drawableToBitmap(MApplication.getAppContext().getResources().getDrawable(R.mipmap.ic_logo)));
        qrCodeView.setImageBitmap(code);
    }

    /**
     * Shows the given image in the card's head without a listener, so no load callback fires
     * again; an empty url leaves the head empty.
     */
    public void bindImg(String url) {
        headView.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    /**
     * Captures only the card layout, not the whole popup.
     */
    public Bitmap captureImage() {
        return ImageUtils.captureView(contentLayout);
    }
}
