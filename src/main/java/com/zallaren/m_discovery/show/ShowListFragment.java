/*
 * Public show list tab built on BaseGoodsListFragment: it hides the top bar before the views are
 * built, gives the list a white background afterwards, pages through api/Share/Get by this.page,
 * renders rows with ShowListAdapter, and opens ShowListDetailsActivity with a row's share ID when
 * that row is selected.
 */
package com.zallaren.m_discovery.show;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.zallaren.base.BaseGoodsListFragment;
import com.zallaren.entity.ShowListInfo;
import com.zallaren.m.R;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.title.TopBarHelper;

public class ShowListFragment extends BaseGoodsListFragment<ShowListInfo> {

    @Override
    public void onCountChanged(int count) {
        super.onCountChanged(count);
        LogUtils.logError("show_onFragmentShow");
    }

    @Override
    protected int getTotalCount() {
        // A constant 2 is reported to the base class on every call; nothing here derives it from
        // the fetched items.
        return 2;
    }

    @Override
    protected void fetchData(int what) {
        ShowListApi.fetchShowList("api/Share/Get" +
                "?pageIndex=" + this.page, handler, what, toString());
    }

    @Override
    protected void afterViews() {
        this.listView.setBackgroundResource(R.color.white);
    }

    @Override
    protected void beforeViews() {
        TopBarHelper.hideTopBar(this.rootView);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ShowListAdapter(getActivity(), items);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError("show_onResume");
    }

    @Override
    protected void onItemSelected(ShowListInfo t, int position) {
        if (t != null) {
            Intent intent = new Intent(getActivity(), ShowListDetailsActivity.class);
            intent.putExtra("PUT_SHOWLIST_ID", t.getShareID());
            startActivity(intent);
        }
    }
}
