/*
 * Lists share posts for one goods item, paged through BaseListActivity and shown by
 * ShowListAdapter over the base items list. The goods id comes from the PUT_GOODSSHOWLIST_ID extra
 * that GoodsDetailsActivity sets.
 */
package com.zallaren.goods;

import android.view.View;
import android.widget.BaseAdapter;

import com.zallaren.base.BaseListActivity;
import com.zallaren.entity.ShowListInfo;
import com.zallaren.m_discovery.show.ShowListAdapter;
import com.zallaren.m_discovery.show.ShowListApi;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

public class GoodsShowListActivity extends BaseListActivity<ShowListInfo> {

	@Override
	protected BaseAdapter createAdapter() {
		return new ShowListAdapter(this, items);
	}

	@Override
	protected View getHeaderView() {
		return null;
	}

	@Override
	protected void beforeViews() {
		TopBarHelper.setTitle(this, "晒单分享");
	}

	@Override
	protected void fetchData(int what) {
		int goodsId = getIntent().getIntExtra("PUT_GOODSSHOWLIST_ID", -1);
		// Without the extra, no request is made and the list stays empty.
		if(goodsId!=-1){
			// A logged-out user is sent as userId 0.
			ShowListApi.fetchShowList("api/Share/GetByGoodsId?goodsId="+goodsId+"&pageIndex="+page+"&userId="+(UserManager.getInstance().isLoggedIn()?UserManager.getInstance().getUser().getUserID():0), handler, what, this.toString());
		}
	}

	protected void bindItem(ShowListInfo item, int position) {

	}

}
