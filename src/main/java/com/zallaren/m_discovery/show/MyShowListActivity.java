/*
 * Lists the signed-in user's own show posts using BaseListActivity paging: fetchData requests page
 * this.page of api/Share/Get filtered by the current user's ID, ShowListAdapter draws the rows,
 * and a selected row opens ShowListDetailsActivity with its share ID.
 */
package com.zallaren.m_discovery.show;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.zallaren.base.BaseListActivity;
import com.zallaren.entity.ShowListInfo;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

public class MyShowListActivity extends BaseListActivity<ShowListInfo> {

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected void beforeViews() {
        TopBarHelper.setTitle(this, "我的晒单");
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ShowListAdapter(this, items);
    }

    @Override
    protected void fetchData(int what) {
        // getUser() is dereferenced directly, so this screen expects a logged-in user.
        ShowListApi.fetchShowList("api/Share/Get" +
                "?pageIndex=" + this.page + "&UserId=" + UserManager.getInstance().getUser().getUserID(), handler, what, toString());
    }

    @Override
    protected void onItemSelected(ShowListInfo t, int position) {
        if (t != null) {
            Intent intent = new Intent(this, ShowListDetailsActivity.class);
            intent.putExtra("PUT_SHOWLIST_ID", t.getShareID());
            startActivity(intent);
        }
    }

}
