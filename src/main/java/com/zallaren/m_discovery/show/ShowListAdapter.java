/*
 * Adapter for show list rows that plugs ShowListViewHolder into ListBaseAdapter; the
 * Activity-taking getHolder creates a new holder on each call, while the no-argument variant
 * supplies none.
 */
package com.zallaren.m_discovery.show;

import android.app.Activity;

import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.ShowListInfo;

import java.util.List;

/**
 * 晒单列表Adapter
 */
public class ShowListAdapter extends ListBaseAdapter<ShowListInfo> {

    public ShowListAdapter(Activity context, List<ShowListInfo> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder getHolder(Activity context) {
        return new ShowListViewHolder(context);
    }

    @Override
    public BaseViewHolder getHolder() {
        return null;
    }

}
