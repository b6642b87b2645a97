/*
 * Bottom sheet listing ad images, each row an 80 dp tall image loaded from the ad's AD_Body.
 * setAds installs the adapter and an item click handler; a tap sends that ad's AD_Body to the
 * StringCallback and closes the sheet. Without a listener taps do nothing, and the sheet stays
 * open. This class does not override showAtLocation or dismiss, so the activity window is not
 * dimmed.
 */
package com.zallaren.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.callback.StringCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.AdInfo;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ImageUtils;

import java.util.List;

public class ShopImagePopup extends PopupWindow {

	private View contentView;
	private TextView countView;
	private Activity activity;
	/**
	 * Receives the tapped ad's AD_Body; set with setListener before taps matter.
	 */
	StringCallback listener;
	private ListView listView;

	@SuppressWarnings("deprecation")
	public ShopImagePopup(Activity activity){
		super(activity);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.activity = activity;
		this.setAnimationStyle(R.style.amin_pop_window_bottom_top);
		this.setBackgroundDrawable(new ColorDrawable(0x80000000));

		this.contentView = View.inflate(activity, R.layout.pop_shop_img, null);

		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorless)));

		this.setContentView(contentView);
		initViews();
	}

	private void initViews(){
		listView = (ListView)contentView.findViewById(R.id.list);
		countView = (TextView)contentView.findViewById(R.id.tv_pop_count);
	}

	public void setAds(List<AdInfo> ads) {
		// Null leaves any earlier adapter and click handler in place.
		if (ads != null) {
			listView.setAdapter(new AdListAdapter(ads));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The listener is read at tap time, so one set after setAds still works.
					if (listener != null) {
						// The ad comes from the adapter at that position, the same list the rows
						// were built from.
						AdInfo ad = (AdInfo) parent.getAdapter().getItem(position);
						listener.onValue(ad.getAD_Body());
						dismiss();
					}
				}
			});
		}
	}

	private class AdListAdapter extends  ListBaseAdapter<AdInfo>{

		public AdListAdapter(List<AdInfo> list) {
			super(list);
		}


		@Override
		public BaseViewHolder<AdInfo> getHolder() {
			return new AdImageHolder();
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A new holder and view are built on every call; the recycled view argument is not
			// reused.
			BaseViewHolder holder = getHolder();
			holder.setData(mDatas.get(i));
			return holder.getRootView();
		}
	}

	private class AdImageHolder extends BaseViewHolder<AdInfo>{
		SimpleDraweeView imageView;

		@Override
		public View createView() {
			// ShopImagePopup.this: a bare "activity" here is the holder's own field, still null
			// while BaseViewHolder's constructor calls createView.
			imageView = new SimpleDraweeView(ShopImagePopup.this.activity);
			// Full width and a fixed 80 dp height, converted to pixels.
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
					CommonUtils.dpToPx(80));
			imageView.setLayoutParams(lp);
			return imageView;
		}

		@Override
		public void refreshView() {
			AdInfo ad = getData();
			// The same AD_Body string is the image URL here and the value sent to the listener on
			// tap.
			String url = ad.getAD_Body();
			ImageUtils.displayFrescoImage(url,imageView);
		}
	}


	public void setListener(StringCallback listener) {
		this.listener = listener;
	}
}
