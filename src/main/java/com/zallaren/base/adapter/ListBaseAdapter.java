/*
 * BaseAdapter for ListView-style lists that hands row views to BaseViewHolder. getView reuses the
 * holder stored in a recycled view's tag. Without one, it builds a holder through
 * getHolder(Activity) when an Activity was given and through getHolder() otherwise. It then sets
 * the holder's position and item, which rebinds it, and returns the holder's root view.
 */
package com.zallaren.base.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 自定义BaseAdapter 需要传入一个Holder
 * 
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
	public List<T> mDatas;
	private Activity context;
	private BaseViewHolder<T> holder;

	public ListBaseAdapter(List<T> datas) {
		setData(datas);
	}

	public ListBaseAdapter(Activity context, List<T> datas) {
		setData(datas);
		// context only chooses which getHolder runs; getHolder(Activity) returns null unless
		// overridden, which makes getView throw.
		this.context = context;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	public List<T> getData() {
		return mDatas;
	}

	public void setData(List<T> mData) {
		this.mDatas = mData;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (BaseViewHolder<T>) convertView.getTag();
		}else {
			if (context != null) {
				holder = getHolder(context);
			}else {
				holder = getHolder();
			}
		}
		holder.setPosition(position);
		holder.setData(mDatas.get(position));
		return holder.getRootView();
	}

	/**
	 * @return 返回对应的Holder
	 */
	public abstract BaseViewHolder<T> getHolder();

	public BaseViewHolder<T> getHolder(Activity context) {
		return null;
	}
}
