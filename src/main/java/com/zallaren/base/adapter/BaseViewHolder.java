/*
 * Holder for list rows that builds its view once and stores itself as the view's tag, so
 * ListBaseAdapter can get it back from a recycled view. The Activity constructor builds through
 * createView(Activity) and the no-argument one through createView(). setData stores the item,
 * calls refreshView, then calls onActivityAttached when an activity was given.
 */
package com.zallaren.base.adapter;

import android.app.Activity;
import android.view.View;

/**
 * ListBaseAdapter 中的Holder 将实体对象与 convertView 一一对应
 */
public abstract class BaseViewHolder<T> {
	private View rootView;
	private T data;
	public Activity activity;
	// 表明回调对象在LIST中的位置
	private int position;

	public BaseViewHolder(Activity activity) {
		// createView(Activity) returns null unless overridden, and this.activity is still null
		// while it runs, so an override must use its argument.
		this.rootView = createView(activity);
		this.rootView.setTag(this);
		this.activity = activity;
	}
	
	public BaseViewHolder() {
		this.rootView = createView();
		this.rootView.setTag(this);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @param data
	 *            和内容项数据绑定
	 */
	public void setData(T data) {
		this.data = data;
		
		refreshView();
		
		if(this.activity != null)
			onActivityAttached(this.activity);
	}

	public T getData(){
		return data;
	}

	/**
	 * 根据需要绑定item数据
	 */
	public abstract void refreshView();

	/**
	 *
	 * @return 创建view项
	 */
	public abstract View createView();

	/**
	 * @return 创建view项
	 */
	public View createView(Activity activity) {
		return null;
	}

	public void onActivityAttached(Activity activity) {
	}

	public int getPosition() {
		return position;
	}

	public View getRootView() {
		return rootView;
	}
}
