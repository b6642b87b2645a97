/*
 * Binds one ShowListInfo row. createView(Activity) inflates item_showlist and finds its views
 * once. refreshView then copies the item's text into those views, shows the avatar through Fresco,
 * and loads up to three share images into the image container's existing children with Universal
 * Image Loader. Each bound thumbnail gets a click listener that carries its index and the whole
 * image array. Children past the bound ones are emptied so a reused row shows nothing from the
 * previous item. refreshView relies on createView having run first.
 */
package com.zallaren.m_discovery.show;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.entity.ShowListInfo;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * View holder for one show-list row: createView(Activity) builds the row once and refreshView
 * rebinds it for each item.
 */
public class ShowListViewHolder extends BaseViewHolder<ShowListInfo> {    
	
	/**
	 * Filled once in createView and rewritten by every refreshView.
	 */
	TextView nameView;
	TextView codeView;
	TextView titleView;
	TextView detailView;
	SimpleDraweeView imageView;
	TextView timeView;
	TextView summaryView;
	private LinearLayout imageContainer;
	private LinearLayout.LayoutParams itemLayoutParams;
	/**
	 * The current item's share image URLs, rebuilt from scratch on each refreshView.
	 */
	ArrayList<String> shareImageList = new ArrayList<String>();

	public ShowListViewHolder(Activity activity) {
		super(activity);
		shareImageList.clear();
	}

	@Override
	public void refreshView() {	
		// Cleared first because the holder is reused across rows; without this the previous row's
		// URLs would accumulate.
		shareImageList.clear();
		// An item whose share images were never split has a null array and adds nothing here.
		String[] images = getData().getShareImages();
		if (images != null)
			for (int i = 0; i < images.length; i++)
				shareImageList.add(images[i]);
		
		ShowListInfo obj = getData();
		// Uses the activity held by BaseViewHolder, which is handed on to each thumbnail's click
		// listener.
		loadShareImages(obj.getShareImages(), activity);
		
		codeView.setText(obj.getCode());
		// An empty image falls back to a fixed default URL so the avatar view never receives an
		// empty URI.
		ImageUtils.displayFrescoImage(StringUtils.isEmpty(obj.getImage()) ? "http://img05.shop.example//images/bbfa6458-b67c-4659-8285-60ac56d1095d.jpg!100.100" : obj.getImage(), imageView);
		nameView.setText(obj.getNick());
		summaryView.setText(obj.getName());
		titleView.setText(obj.getTitle());
		detailView.setText(obj.getDetail());
		timeView.setText(obj.getUpdateAt());
	}

	@Override
	public View createView(Activity activity2) {

		// Built here but not used elsewhere in this class; each thumbnail would be 100dp wide,
		// full height, with a 5dp right margin.
		itemLayoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(100.0F), LinearLayout.LayoutParams.MATCH_PARENT);
		itemLayoutParams.setMargins(0, 0, CommonUtils.dpToPx(5.0F), 0);
		// Inflated with a null parent, so the root layout params from item_showlist apply only
		// once the list attaches the row.
		View view = LayoutInflater.from(activity2).inflate(R.layout.item_showlist, null);
		imageView = (SimpleDraweeView) view.findViewById(R.id.img_showlist);
		// loadShareImages casts this container's children to ImageView, so the layout must hold
		// only ImageViews here.
		imageContainer = (LinearLayout) view.findViewById(R.id.ll_showlist_imgs);
		codeView = (TextView) view.findViewById(R.id.txt_showlist_phone);
		nameView = (TextView) view.findViewById(R.id.txt_showlist_name);
		summaryView = (TextView) view.findViewById(R.id.txt_showlist_summary);
		titleView = (TextView) view.findViewById(R.id.txt_showlist_title);
		timeView = (TextView) view.findViewById(R.id.txt_showlist_time);
		detailView = (TextView) view.findViewById(R.id.txt_showlist_texts);
	
		return view;
	}
	
	/**
	 * Binds at most the first three share images into the container's existing children; any
	 * children beyond the bound images are cleared.
	 */
	private void loadShareImages(String[] imgs, Activity context) {
        // Caps the count at 3, e.g. 5 images gives count 3 and 2 images gives count 2, so the
        // container is assumed to hold at least that many ImageView children.
        int count = imgs == null ? 0 : (imgs.length > 3 ? 3 : imgs.length);
		// With a null array, count is 0, nothing is bound, and the loop below clears every child.
		if (imgs != null){
			for (int i = 0; i < count; i++) {
				// Image-host URLs get a "!300.300" suffix appended; any other URL is loaded
				// unchanged.
				if (imgs[i].contains("shop.example")){
					// Both branches use the same options: memory and disk caching, RGB_565 at half
					// the bytes per pixel of ARGB_8888, the no-data drawable for an empty URI, and
					// IN_SAMPLE_INT down-sampling. Only the URL differs, e.g. a.jpg from the host
					// becomes a.jpg!300.300.
					ImageLoader.getInstance().displayImage(imgs[i] + "!300.300", 
						(ImageView)imageContainer.getChildAt(i), 
						new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.showImageForEmptyUri(R.drawable.ic_load_no_data) // resource or drawable
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.build());
				} else {
					ImageLoader.getInstance().displayImage(imgs[i], 
						(ImageView)imageContainer.getChildAt(i), 
						new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.showImageForEmptyUri(R.drawable.ic_load_no_data) // resource or drawable
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.build());
				}
					
				
				// 点击图片查看大图
				View view = imageContainer.getChildAt(i);
				// Guards against a container with fewer children than images; the click listener
				// receives the index and the full array.
				if (view != null)
					view.setOnClickListener(new HolderImageClickListener(this, i, imgs, context));
			}
		}
		// Resets the children from count onward, e.g. with 2 images and 3 children only child 2.
		// Its pending load is cancelled before the drawable is cleared, so a late load cannot
		// refill it, and its listener is removed.
		for (int i = count; i < imageContainer.getChildCount(); i++) {
			ImageView child = (ImageView) imageContainer.getChildAt(i);
			ImageLoader.getInstance().cancelDisplayTask(child);
			child.setImageDrawable(null);
			child.setOnClickListener(null);
		}
	}

	@Override
	public View createView() {
		// The no-argument variant is not used by this holder; rows are built through
		// createView(Activity).
		return null;
	}
}
