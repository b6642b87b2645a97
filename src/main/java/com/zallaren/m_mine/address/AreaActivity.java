package com.zallaren.m_mine.address;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaren.base.BaseListActivity;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.AreaBase;
import com.zallaren.m.R;
import com.zallaren.m_mine.UserRequests;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * Lists the child areas of the parent id passed in the PUT_PARENTID extra and returns the tapped
 * one to the caller. NewAddressActivity opens it in turn for provinces, cities and districts, each
 * time passing the parent id of the level above. The chosen AreaBase goes back under
 * REQUEST_AREAINFO, and the screen then closes.
 */
public class AreaActivity extends BaseListActivity<AreaBase> {

	private String parentId = null;

	private int selectedPosition = -1;

	@Override
	protected void beforeViews() {
		TopBarHelper.setTitle(this, "请选择");
		// The parent id has to be read before the first fetch, since fetchData builds its request
		// URL from it.
		parentId = this.getIntent().getStringExtra("PUT_PARENTID");
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new AreaAdapter(items);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// After the base class has handled each message, the refresh layout's direction is set
		// back to TOP.
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
	}

	@Override
	protected void fetchData(int page) {
		// With no parent id, no request is sent and only a toast appears, so the list stays empty.
		if (!StringUtils.isEmpty(parentId)) {
			UserRequests.requestArea("api/User/GetAreaList?parentId=" + parentId, handler, page, this.toString());
		} else {
			ToastUtil.show("ID异常");
		}
	}

	@Override
	protected void onItemSelected(AreaBase data, int position) {
		Intent resultData = new Intent();
		resultData.putExtra("REQUEST_AREAINFO", data);
		// NewAddressActivity routes the reply by request code and a non-null data intent, not by
		// this result code. Leaving with back sets no result, so the caller gets no data and keeps
		// its earlier choice.
		setResult(3, resultData);
		finish();
	}

	@Override
	protected View getHeaderView() {
		return null;
	}

	private class AreaAdapter extends ListBaseAdapter<AreaBase> {

		public AreaAdapter(List<AreaBase> dataList) {
			super(dataList);
		}

		@Override
		public BaseViewHolder<AreaBase> getHolder() {
			return new AreaItemHolder();
		}
	}

	/**
	 * Each row shows only the area's name.
	 */
	private class AreaItemHolder extends BaseViewHolder<AreaBase> {

		TextView areaNameView;

		@Override
		public View createView() {
			View convertView = LayoutInflater.from(AreaActivity.this).inflate(R.layout.item_area, null, false);
			areaNameView = (TextView) convertView.findViewById(R.id.tv_area);
			return convertView;
		}

		@Override
		public void refreshView() {
			AreaBase area = getData();
			areaNameView.setText(area.getName());
		}
	}

}
