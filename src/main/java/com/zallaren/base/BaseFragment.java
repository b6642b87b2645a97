/*
 * Base fragment that mirrors BaseActivity for views inflated into rootView. It sets up the
 * pull-to-refresh layout and offers empty hooks for page and count changes. In onDestroyView it
 * cancels requests tagged with its toString(), clears queued handler messages and stops the
 * loading view.
 */
package com.zallaren.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zallaren.m.R;
import com.zallaren.utils.HttpUtils;
import com.zallaren.view.loading.LoadingView;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayout;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

public class BaseFragment extends Fragment {

	private int pageIndex = -1;

	public View rootView;

	public SwipyRefreshLayout refreshLayout;

	public Handler handler = new FragmentHandler(this);

	protected void initRefreshLayout(SwipyRefreshLayout.OnRefreshListener listener) {
		// Does nothing until a subclass has assigned rootView, because every lookup goes through
		// it.
		if (rootView == null)
			return;

		refreshLayout = rootView.findViewById(R.id.refreshLayout) != null
				? (SwipyRefreshLayout) rootView.findViewById(R.id.refreshLayout) : null;
		refreshLayout.setOnRefreshListener(listener);
		refreshLayout.init();
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
	}

	public void onCountChanged(int count) {
	}

	public void onPageSelected(int index) {
	}

	public int getPageIndex() {
		return pageIndex;
	}

	protected void cancelHandler() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	protected void hideLoading() {
		if (rootView.findViewById(R.id.loading_progress) != null) {
			((LoadingView) rootView.findViewById(R.id.loading_progress)).stopLoading();
		}
	}

	protected void handleMessage(Message msg) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		logObject();
		cancelHandler();
		hideLoading();
	}

	@Override
	public void startActivity(Intent intent) {
		// Routes through the host activity, so a BaseActivity host adds its slide animation; while
		// detached the call is dropped.
		if (getActivity() != null) {
			getActivity().startActivity(intent);
		}
	}

	public void logObject() {
		HttpUtils.cancelRequests((Object) toString());
	}
}
