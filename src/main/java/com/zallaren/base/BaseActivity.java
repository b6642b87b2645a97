/*
 * Base activity for the app's screens. It locks the screen to portrait and shows a toast when the
 * network check fails. It wires the back button whenever a layout is set, and adds custom slide
 * animations to starting and finishing activities. On destroy it cancels requests tagged with this
 * activity's toString(), drops queued handler messages and stops any loading view, in that order,
 * before the framework teardown.
 */
package com.zallaren.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;

import com.zallaren.base.master.MApplication;
import com.zallaren.m.R;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.view.loading.LoadingView;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayout;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

public class BaseActivity extends FragmentActivity {

	/**
	 * Value stored in visibleState while resumed, so visibleState reads 1 between onResume and
	 * onStop and 2 after onStop.
	 */
	protected final int accountType = 1;
	protected final int stateStopped = 2;

	//记录activity 的可视状态
	protected int visibleState = stateStopped;
	protected int baseYear = 1900;

	/**
	 * Built per instance with a reference to this activity; clearHandler empties its queue during
	 * onDestroy.
	 */
	public Handler handler = new ActivityHandler(this);
	public SwipyRefreshLayout refreshLayout;

	/**
	 * The goods screen passes the same toString() string as the last argument of its requests, so
	 * it acts as a per-activity tag for the cancel call.
	 */
	public void logObject() {
		HttpUtils.cancelRequests((Object) toString());
	}

	/**
	 * Returns 0 for a signed-out user, so callers can put the result in query strings without
	 * their own login check.
	 */
	public int getUserId() {
		if (!UserManager.getInstance().isLoggedIn()) {
			return 0;
		}
		return UserManager.getInstance().getUser().getUserID();
	}

	/**
	 * Looks the layout up in the current content view, so it must run after setContentView;
	 * pulling is then enabled from both ends.
	 */
	protected void initRefreshLayout(SwipyRefreshLayout.OnRefreshListener listener) {
		refreshLayout = findViewById(R.id.refreshLayout) != null
				? (SwipyRefreshLayout) findViewById(R.id.refreshLayout) : null;
		refreshLayout.setOnRefreshListener(listener);
		refreshLayout.init();
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
	}

	/**
	 * Runs from the setContentView override, so any layout containing top_bar gets a top_back
	 * button that finishes the activity, with no subclass code.
	 */
	protected void initTopBar() {
		if (findViewById(R.id.top_bar) == null) {
			return;
		}

		ImageButton imageButton = (ImageButton) findViewById(R.id.top_back);
		imageButton.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * Starts an activity without the slide animation that the startActivity override adds.
	 */
	public void startActivityRaw(Intent intent) {
		super.startActivity(intent);
	}

	protected void clearHandler() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	protected void hideLoading() {
		if (findViewById(R.id.loading_progress) != null) {
			((LoadingView) findViewById(R.id.loading_progress)).stopLoading();
		}
	}

	protected void handleMessage(Message msg) {
	}

	@Override
	public void finish() {
		super.finish();
		// Android applies overridePendingTransition only right after finish or startActivity,
		// hence its place after the super call here and below.
		overridePendingTransition(R.anim.activity_finish_in, R.anim.activity_finish_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 检测网络环境
		if (HttpUtils.isNetworkUnavailable(MApplication.getAppContext())) {
			ToastUtil.show("请检查网络环境是否正常！");
		}
	}

	@Override
	protected void onDestroy() {
		logObject();
		clearHandler();
		hideLoading();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		visibleState = accountType;
	}

	@Override
	protected void onStop() {
		super.onStop();
		visibleState = stateStopped;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initTopBar();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
	}
}
