/*
 * Adds sharing to a paged list screen. initData puts a share button in the top bar, and its
 * listener calls share, which fills a ShareInfo and passes it to ShareUtil. A subclass that
 * overrides initData must call super to keep the button.
 */
package com.zallaren.base;

import com.zallaren.entity.ShareInfo;
import com.zallaren.m.R;
import com.zallaren.utils.ShareUtil;
import com.zallaren.utils.title.TopBarHelper;

/**
 * A BaseRecyclerActivity whose top bar has a share button; it shares the page's link in the
 * mall: shareUrl when a subclass sets it, else the page named by pageType.
 */
public abstract class BaseShareRecyclerActivity<T> extends BaseRecyclerActivity<T> {

    private static final String MALL_URL = "http://mall.example/";

    protected String pageTitle;
    protected String pageType;
    protected String shareUrl;
    String shareTitle;
    String shareContent;

    @Override
    protected void initData() {
        TopBarHelper.setRightImageButton(this, R.drawable.ic_goodsdetail_share, new ShareRecyclerClickListener(this));
    }

    /**
     * A null title or content shares the page's title, read at the time of the tap.
     */
    void share(String title, String content) {
        ShareInfo info = new ShareInfo();
        info.setTitle(title != null ? title : pageTitle);
        // The default content is the app name, a space, then pageTitle.
        info.setContent(content != null ? content : getString(R.string.app_name) + " " + pageTitle);
        // Both choices are appended to the same base address.
        info.setUrl(MALL_URL + (shareUrl != null ? shareUrl : pageType));
        ShareUtil.share(this, info);
    }
}
