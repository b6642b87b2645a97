/*
 * Lists the user's messages page by page. When a message is tapped, it is marked read both locally
 * and on the server, and then the screen matching its type opens. initData must run before any
 * click, because markMessageRead writes into the requestParams map created there.
 */
package com.zallaren.m_discovery.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallaren.base.BaseRecyclerActivity;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.entity.MessageInfo;
import com.zallaren.m_mine.goodsorindiana.DealCodeActivity;
import com.zallaren.m_mine.goodsorindiana.GetGoodsCodeActivity;
import com.zallaren.m_mine.goodsorindiana.LuckyCodeActivity;
import com.zallaren.m_mine.shop.CouponsRechargeActivity;
import com.zallaren.m_mine.shop.MyShopActivity;
import com.zallaren.m_mine.shop.SalesPagesActivity;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.HashMap;

public class MessageListActivity extends BaseRecyclerActivity<MessageInfo> {


    /**
     * Built in initData with the user id. markMessageRead reuses the same map and overwrites
     * MessageId on each call, so each POST carries only the latest id.
     */
    HashMap<String, Object> requestParams;

    @Override
    protected void loadPage(int handlerId) {
        // Fetches the page held in page for the current user. Replies are parsed as MessageInfo
        // and delivered to the shared handler under handlerId.
        NetworkRequests.sendRequest("api/User/GetMessageList?" +
                "userId=" + UserManager.getInstance().getUser().getUserID() +
                "&pageIndex=" + page,
                handler, handlerId, MessageInfo.class, this.toString(), null);
    }


    @Override
    protected void initViews() {
        // The screen has no views of its own beyond the base list; the title is set in initData.
    }

    @Override
    protected void initData() {
        TopBarHelper.setTitle(this, "消息中心");
        requestParams = new HashMap<>();
        requestParams.put("UserId", UserManager.getInstance().getUser().getUserID());
    }

    @Override
    protected HeaderFooterRecyclerAdapter createAdapter() {
        return new MessageAdapter(dataList);
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(MessageListActivity.this);
    }

    @Override
    public void onItemClick(int position, Object item) {
        MessageInfo info = (MessageInfo) item;
        // Setting the read state before notifyDataSetChanged makes the adapter redraw the row at
        // once with the weak title color and the expire icon, without waiting for the server.
        info.setReadState(1);
        adapter.notifyDataSetChanged();
        /**
         * 再点击后标记该消息已读
         */
        markMessageRead(info.getMsgID());
        Intent intent = null;
        // Types 2, 4 and 6 all open DealCodeActivity. Types 5, 8, 9 and any other unlisted type
        // open nothing, though the message is still marked read. Type 10 opens the sales page, and
        // the adapter shows that type with the default refund icon.
        switch (info.getType()) {
            case 0:
                intent = new Intent(this, LuckyCodeActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(MessageListActivity.this, GetGoodsCodeActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(MessageListActivity.this, DealCodeActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(MessageListActivity.this, DealCodeActivity.class);
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(MessageListActivity.this, DealCodeActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(MessageListActivity.this, CouponsRechargeActivity.class);
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(MessageListActivity.this, MyShopActivity.class);
                startActivity(intent);
                break;
            case 10:
                intent = new Intent(MessageListActivity.this, SalesPagesActivity.class);
                startActivity(intent);
                break;
        }

    }

    private void markMessageRead(int msgId) {
        requestParams.put("MessageId", msgId);
        // Sends an authorized POST carrying UserId and MessageId. The reply is routed to the
        // shared handler with the fixed id 10086.
        NetworkRequests.authorizeRequest("api/User/PostMessageState", handler, 10086,
                requestParams, "POST", this.toString());
    }

}
