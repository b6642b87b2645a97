/*
 * Shows one user's share posts as a paged list and opens a post's detail screen when a row is
 * picked. The user id comes from the USERID argument, read in beforeViews before the base setup.
 * fetchData sends no request while that id is negative.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.zallaren.base.BaseGoodsListFragment;
import com.zallaren.entity.ShowListInfo;
import com.zallaren.m_discovery.show.ShowListAdapter;
import com.zallaren.m_discovery.show.ShowListApi;
import com.zallaren.m_discovery.show.ShowListDetailsActivity;

//晒单列表
public class ShowOrederNotesFragment extends BaseGoodsListFragment<ShowListInfo> {

    private int userId = -1;

    @Override
    protected void fetchData(int msgWhat) {
        if (userId < 0) return;
        ShowListApi.fetchShowList("api/Share/GetByUserId?userId=" + userId + "&pageIndex=" + page, handler, msgWhat, toString());
    }

    @Override
    protected void beforeViews() {
        // Read before super.beforeViews so the id is in place for any load the base class starts
        // during setup. Without the argument it stays -1 and no page is requested.
        userId = getArguments().getInt("USERID", -1);
        super.beforeViews();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ShowListAdapter(getActivity(), items);
    }

    /**
     * The page's tab index, as in the other lists here; the first tab loads when its view is made.
     */
    @Override
    protected int getTotalCount() {
        return getArguments().getInt("FRAGMENT_TYPE", 0);
    }

    @Override
    protected void onItemSelected(ShowListInfo model, int position) {
        if (model != null) {
            Intent intent = new Intent(getActivity(), ShowListDetailsActivity.class);
            // Only the share id is passed to the detail screen; a null row opens nothing.
            intent.putExtra("PUT_SHOWLIST_ID", model.getShareID());
            startActivity(intent);
        }
    }
}
