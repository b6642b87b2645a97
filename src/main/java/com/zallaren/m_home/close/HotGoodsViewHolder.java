/*
 * Row view for a hot goods list, showing image, title, price, points and a sales progress bar.
 * createView(Activity) inflates the row and finds the widgets once, and refreshView fills them
 * from the bound GoodsDetailsInfo on every bind.
 */
package com.zallaren.m_home.close;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;

public class HotGoodsViewHolder extends BaseViewHolder<GoodsDetailsInfo> {

	SimpleDraweeView image;
	TextView title;
	TextView money;
	ProgressBar progress;
	TextView luckyCount;
	TextView luckyNumerical;
	/**
	 * Holds the last computed percentage; every refresh overwrites it.
	 */
	int progressPercent = 0;
	public HotGoodsViewHolder(Activity activity) {
		super(activity);
	}

	@Override
	public View createView(Activity activity) {
		View rootView = LayoutInflater.from(activity).inflate(R.layout.item_home_hotgoods,null);
		image = (SimpleDraweeView) rootView.findViewById(R.id.img_hotgoods);
		progress = (ProgressBar) rootView.findViewById(R.id.pb_progressbar);
		title = (TextView) rootView.findViewById(R.id.tv_goods_title);
		money = (TextView) rootView.findViewById(R.id.tv_hotgoods_money);
        luckyCount = (TextView) rootView.findViewById(R.id.tv_lucky_count);
		luckyNumerical = (TextView) rootView.findViewById(R.id.tv_lucky_numerical);
		return rootView;
	}

	@Override
	public void refreshView() {
		GoodsDetailsInfo detailsInfo = getData();
		ImageUtils.displayFrescoImage(detailsInfo.getImage(), image);
		// The bar runs from 0 to count with nowCount as its value, so it needs no percentage.
		progress.setMax(detailsInfo.getCount());
		progress.setProgress(detailsInfo.getNowCount());
		title.setText(detailsInfo.getName());
		money.setText(detailsInfo.getPrice() + "");
		// Integer percentage, which requires a non-zero count. For example, nowCount 3 of count
		// 400 gives 300 / 400 = 0, which the next line raises to 1, while 150 of 400 gives 37.
		progressPercent = detailsInfo.getNowCount()*100/detailsInfo.getCount();
		// show at least 1% once anything has been sold
		luckyCount.setText("伙拼进度"+(detailsInfo.getNowCount() != 0 && progressPercent==0?1:progressPercent)+"%");
		luckyNumerical.setText(detailsInfo.getScore()+"积分");
	}

	/**
	 * Returns null; views come from the Activity overload.
	 */
	@Override
	public View createView() {
		return null;
	}
}
