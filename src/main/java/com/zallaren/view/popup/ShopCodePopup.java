/*
 * Full-screen popup showing a shop's QR code image. Tapping the ll_code view closes it; the code
 * image has a click listener that does nothing. Showing dims the activity window to 0.7 alpha and
 * dismissing restores it to 1.0; showCode loads the image from a URL with a placeholder color.
 */
package com.zallaren.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ImageUtils;

public class ShopCodePopup extends PopupWindow {

	private View contentView;
	// 商户头像
	private SimpleDraweeView headView;
	// 商户名称
	private TextView shopNameView;
	// 二维码
	private SimpleDraweeView codeImage;

	private Activity activity;

	@SuppressWarnings("deprecation")
	public ShopCodePopup(Activity activity){
		super(activity);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.activity = activity;
		this.setBackgroundDrawable(new ColorDrawable(0x80000000));

		this.contentView = View.inflate(activity, R.layout.pop_shop_code, null);

		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorless)));

		this.setContentView(contentView);
		initViews();
	}

	private void initViews(){
		shopNameView = (TextView)contentView.findViewById(R.id.tv_code_shop_name);
		headView = (SimpleDraweeView)contentView.findViewById(R.id.img_code_head);
		codeImage = (SimpleDraweeView)contentView.findViewById(R.id.img_code_img);

		contentView.findViewById(R.id.ll_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// A click listener makes the image clickable, so a tap on it is handled here and, if
		// ll_code encloses it, does not reach ll_code and close the popup.
		codeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}



	@Override
	public void dismiss() {
		// The alpha set in showAtLocation is undone only here.
		CommonUtils.setWindowAlpha(activity,1f);
		super.dismiss();

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		CommonUtils.setWindowAlpha(activity,0.7f);
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * R.color.bg_default is passed as the placeholder while the URL loads.
	 */
	public void showCode(String codeUrl){
		ImageUtils.displayFrescoPlaceholder(codeUrl,codeImage,R.color.bg_default);
	}
}
