/*
 * Handles a tap on a top-level category row in GoodsTypeFragment. It makes the tapped entry the
 * only checked one and refills the right-hand list with that category's children. It then shows
 * the header from the cached ad result, or shows a loading dialog and fetches the ad. It reads and
 * writes the fragment's package-private lists, adapters and selectedIndex directly.
 */
package com.zallaren.m_type;

import android.view.View;
import android.widget.AdapterView;

import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.utils.HttpUtils;

import java.util.Iterator;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsTypeFragment fragment;

    CategoryItemClickListener(GoodsTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        {
            for(Iterator iterator = fragment.btsData.iterator(); iterator.hasNext();)
            {
                GoodsCateTreeInfo item = (GoodsCateTreeInfo)iterator.next();
                item.setIsCheck(false);
            }

        }
        // selectedIndex must be set before showAdHeader or loadAd, because both read it to pick
        // the category whose ad they use.
        fragment.selectedIndex = position;
        fragment.btsData.get(position).setIsCheck(true);
        fragment.btsAdapter.notifyDataSetChanged();
        fragment.itemsData.clear();
        if (fragment.btsData.get(position).getChild() != null) {
            fragment.itemsData.addAll(fragment.btsData.get(position).getChild());
        }
        fragment.itemsAdapter.notifyDataSetChanged();
        if (fragment.btsData.get(fragment.selectedIndex).getAdInfo() != null || fragment.btsData.get(fragment.selectedIndex).isNoAdImg())
        {
            fragment.showAdHeader();
        } else
        {
            HttpUtils.showLoading(fragment.getActivity());
            fragment.loadAd();
        }
    }
}
