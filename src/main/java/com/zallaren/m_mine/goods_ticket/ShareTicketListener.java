/*
 * Builds a share payload for the voucher shown in TicketDetailsActivity and passes it to
 * ShareUtil. The link contains the voucher id and the current user id.
 */
package com.zallaren.m_mine.goods_ticket;

import android.view.View;

import com.zallaren.entity.ShareInfo;
import com.zallaren.m.R;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.ShareUtil;
import com.zallaren.utils.UserManager;

class ShareTicketListener implements View.OnClickListener {  
    final  	TicketDetailsActivity activity;
   	ShareTicketListener(TicketDetailsActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View paramView) {
		ShareInfo info=new ShareInfo();
		final String url="http://w.shop.example/user/voucherdetail?vid="+activity.voucher.getVoucherID()+"&uid="+UserManager.getInstance().getUser().getUserID()+"&uid="+UserManager.getInstance().getUser().getUserID();
		LogUtils.logError(url);
		info.setTitle("实物兑换券 - 优购坊");
		// The same link is used as the title link, the content link and the site link.
		info.setTitleUrl(url);
		info.setContent(UserManager.getInstance().getUser().getNick()+" 分享了一张优购坊的实物兑换券，点击即可兑换商品");
		info.setImgUrl("http://img05.shop.example//images/bbfa6458-b67c-4659-8285-60ac56d1095d.jpg!100.100");
		info.setUrl(url);
		info.setSite(activity.getResources().getString(R.string.app_name));
		info.setSiteUrl(url);
		ShareUtil.share(activity, info);
	}
}
