/*
 * A full-window, focusable popup that inflates the QR layout, dims the activity while shown and
 * restores full alpha when it closes. Overriding both showAtLocation and dismiss pairs the dimming
 * with the popup's visibility on every path. setQrcode loads the image through Fresco over a
 * placeholder color.
 */
package com.zallaren.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ImageUtils;

/**
 * Full-screen popup showing a WeChat QR code image; a tap around the image closes it.
 */
public class QrCodePopupWindow extends PopupWindow {

	private View contentView;
	// 二维码
	private SimpleDraweeView codeImage;

	private Activity activity;

	public QrCodePopupWindow(Activity activity) {
		super(activity);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// Outside touches can close the popup, together with the background drawable set below.
		this.setOutsideTouchable(true);
		this.activity = activity;
		this.contentView = View.inflate(activity, R.layout.pop_qr_code, null);
		// A background drawable is set so that back presses and outside touches can close the
		// popup on platforms that need one. The colorless resource supplies it.
		this.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorless)));
		this.setContentView(contentView);
		initViews();
	}

	private void initViews() {
		codeImage = (SimpleDraweeView) contentView.findViewById(R.id.img_qr_code);
		// The outer layout closes the popup; taps on the code itself are consumed.
		contentView.findViewById(R.id.ll_qr_code).setOnClickListener(new ShopImageDismissListener(this));
		codeImage.setOnClickListener(new ShopImageNoOpListener(this));
	}

	@Override
	public void dismiss() {
		// Back presses and outside touches also close the popup through dismiss(), so the alpha is
		// restored on those paths too.
		CommonUtils.setWindowAlpha(activity, 1f);
		super.dismiss();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims the activity behind the popup; dismiss restores it.
		CommonUtils.setWindowAlpha(activity, 0.7f);
		super.showAtLocation(parent, gravity, x, y);
	}

	public void setQrcode(String qrcode) {
		// The bg_default color shows until the image at the given address has loaded.
		ImageUtils.displayFrescoPlaceholder(qrcode, codeImage, R.color.bg_default);
	}
}
