/*
 * Popup that lists orders and shows the first order's code in its header. Showing dims the
 * activity window to 0.7 alpha and dismissing restores it to 1.0.
 */
package com.zallaren.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallaren.entity.OrderInfo;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;

import java.util.List;

public class OrderListPopup extends PopupWindow {
	private View contentView;
	private TextView phoneView;
	// 订单数
	private TextView countView;
	private List<OrderInfo> orders;
	private ListView listView;
	private Activity activity;

	@SuppressWarnings("deprecation")
	public OrderListPopup(Activity activity){
		super(activity);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.activity = activity;

		this.contentView = View.inflate(activity, R.layout.pop_number_list, null);

		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorless)));

		this.setContentView(contentView);
		initViews();
	}

	private void initViews(){
		listView = (ListView)contentView.findViewById(R.id.list);
		countView = (TextView)contentView.findViewById(R.id.tv_pop_count);
		phoneView = (TextView)contentView.findViewById(R.id.tv_hp_phone);
	}


	@Override
	public void dismiss() {
		CommonUtils.setWindowAlpha(activity,1f);
		super.dismiss();
		
	}

	/**
	 * The dimming is undone only by this class's dismiss.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		CommonUtils.setWindowAlpha(activity,0.7f);
		super.showAtLocation(parent, gravity, x, y);
	}
	/**
	 * Stores the list and copies the first order's code into the header; a null or empty list
	 * leaves the header text as it was.
	 */
	public void setOrders(List<OrderInfo> orders){
		this.orders = orders;
		if(orders!=null&&orders.size()!=0){
			phoneView.setText(orders.get(0).getCode());
		}
	}
}
