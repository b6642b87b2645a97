/*
 * Splits each show-list item's share image text into an array as soon as a list arrives, using
 * ShowListApi.splitShareImages.
 */
package com.zallaren.m_discovery.show;

import app.callback.ListCallback;
import com.zallaren.entity.ShowListInfo;

import java.util.List;

final class ApiListCallback implements ListCallback<ShowListInfo> {

    @Override
    public void onItems(List<ShowListInfo> items) {
        ShowListApi.splitShareImages(items);
    }

}
