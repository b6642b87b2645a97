/*
 * Shows the signed-in user's customers in a paged grid, with a header line giving their count.
 * loadData and onRefresh send a request through UserRequests with a type code: 0 for the first
 * load, 1 for pull-from-top and 2 for load-more. handleMessage receives the reply under the same
 * code as msg.what and either fills, replaces or extends friendList. pageIndex is shared between
 * these steps: it is reset on a top refresh, raised on a bottom load and lowered again if that
 * load fails. The static friendStats supplies the count in the header.
 */
package com.zallaren.m_mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseActivity;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.UserInfo;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.HeaderGridView;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayout;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FriendActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    private HeaderGridView gridView;
    private List<UserInfo> friendList = new ArrayList<>();
    private FriendAdapter adapter;
    private View headerView;
    private TextView friendCountView;

    /**
     * Static, so one value is shared by every instance; it is read only for the header count and
     * set to null in onDestroy.
     */
    public static String friendStats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gridview);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared value so a later instance does not show this one's count.
        friendStats = null;
    }

    private void initView() {
        gridView = (HeaderGridView) findViewById(R.id.gridview);
        gridView.setBackgroundResource(R.color.white);

        TopBarHelper.setTitle(this, "我的顾客");

        headerView = View.inflate(this, R.layout.header_friend_man_count, null);
        friendCountView = (TextView) headerView.findViewById(R.id.tv_friend_count);

        gridView.addHeaderView(headerView);
        adapter = new FriendAdapter(friendList);
        gridView.setAdapter(adapter);

        initRefreshLayout(this);
        // Type 0 shows the loading state and empties the list before the first request for page 1.
        loadData(0);

    }

    @Override
    protected void handleMessage(Message msg) {
        // Every reply, whatever its type, stops the refresh spinner first.
        refreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 0:
                HttpUtils.hideLoadState(this);
                // A reply counts as success only when arg1 is 1001 and obj is non-null, in which
                // case obj is the collection of users to add.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    friendList.addAll((Collection<? extends UserInfo>) msg.obj);
                    if (friendList.size() > 0) {
                        adapter.notifyDataSetChanged();

                        try {
                            // Uses the third comma-separated field, so "a,b,12" gives 12
                            // customers; if friendStats is null or has fewer than three fields,
                            // the exception is only logged and the header text stays unchanged.
                            friendCountView.setText("您目前有" + friendStats.split(",")[2] + "位顾客 ");
                        } catch (Exception ex) {
                            LogUtils.logError("顾客错误信息");
                        }
                    } else {
                        HttpUtils.showNoDataState(this);
                    }
                } else {
                    if (friendList.size() == 0) {
                        HttpUtils.showNoDataState(this);
                    }
                }
                break;
            case 1:
                // A top refresh replaces the data, so the old rows are removed and the grid
                // redrawn before the new page is added.
                friendList.clear();
                adapter.notifyDataSetChanged();
                if (msg.arg1 == 1001 && msg.obj != null) {
                    friendList.addAll((Collection<? extends UserInfo>) msg.obj);
                    if (friendList.size() > 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        HttpUtils.showNoDataState(this);
                    }
                } else {
                    // On failure, obj is cast to String and shown as the toast message; a null obj
                    // gives an empty toast.
                    ToastUtil.show(msg.obj != null ? ((String) msg.obj) : "");
                    if (friendList.size() == 0) {
                        HttpUtils.showNoDataState(this);
                    }
                }
                break;
            case 2:
                if (msg.arg1 == 1001 && msg.obj != null) {
                    friendList.addAll((Collection<? extends UserInfo>) msg.obj);
                    if (friendList.size() > 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        HttpUtils.showNoDataState(this);
                    }
                } else {
                    // Undoes the increment made in onRefresh for BOTTOM, so the next load-more
                    // asks for the same page again.
                    pageIndex--;
                    ToastUtil.show(msg.obj != null ? ((String) msg.obj) : "");
                    if (friendList.size() == 0) {
                        HttpUtils.showNoDataState(this);
                    }
                }
                break;
            default:
                break;
        }

        // A full page of 20 items means more may follow, so loading from the bottom is allowed
        if (friendList.size() == 0 || friendList.size() % 20 != 0) {
            // For example, 35 items leave 35 % 20 = 15 and allow only TOP, while 40 items leave 0
            // and also allow BOTTOM.
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        }
    }

    /**
     * Page number sent with each request, starting at 1.
     */
    protected int pageIndex = 1;

    private void loadFriends(int type) {
        // The type becomes the reply's message code, and the tag lets logObject cancel this
        // request.
        UserRequests.requestUserInfo("api/User/GetFriend" + "?userId="
                        + UserManager.getInstance().getUser().getUserID() + "&pageIndex=" + pageIndex,
                handler, type, "TAG_FRIENDACTIVITY_CANCEL");
    }

    @Override
    public void logObject() {
        // Cancels every pending request sent with this activity's tag.
        HttpUtils.cancelRequests("TAG_FRIENDACTIVITY_CANCEL");
    }

    /**
     * Type 2 shows the refresh spinner, type 0 shows the loading state and clears the list, and
     * type 1 only sends the request.
     */
    protected void loadData(int type) {
        switch (type) {
            case 2:
                refreshLayout.setRefreshing(true);
                break;
            case 0:
                HttpUtils.showLoadingState(this);
                friendList.clear();
                break;
            default:
                break;
        }

        loadFriends(type);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case TOP:
                pageIndex = 1;
                loadFriends(1);
                break;
            case BOTTOM:
                pageIndex++;
                loadFriends(2);
                break;
            default:
                break;
        }
    }

    /**
     * Supplies only the holder; the list itself is passed to ListBaseAdapter.
     */
    private class FriendAdapter extends ListBaseAdapter {

        public FriendAdapter(List list) {
            super(list);
        }

        @Override
        public BaseViewHolder getHolder() {
            return new FriendHolder();
        }
    }

    /**
     * Binds one UserInfo to one grid cell: avatar, nickname, ID, VIP badge and divider.
     */
    private class FriendHolder extends BaseViewHolder<UserInfo> {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView idView;
        View divider;
        View vipView;

        @Override
        public View createView() {
            View view = View.inflate(FriendActivity.this, R.layout.item_friend, null);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.img_friend_header);
            nameView = (TextView) view.findViewById(R.id.tv_friend_name);
            idView = (TextView) view.findViewById(R.id.tv_friend_id);
            divider = view.findViewById(R.id.v_1);
            vipView = view.findViewById(R.id.img_friend_vip);
            return view;
        }

        @Override
        public void refreshView() {
            UserInfo friend = getData();
            ImageUtils.displayCircleImage(friend.getImage(), avatarView, R.color.bg_nav);
            nameView.setText(friend.getNick());
            idView.setText("ID:" + friend.getUserID());
            friend.getGrade();
            // The badge is hidden here, yet its image is still chosen: an expire value above 0
            // gives the VIP icon, and anything else gives the non-VIP one.
            vipView.setVisibility(View.GONE);
            vipView.setBackgroundResource(friend.getExpire() > 0 ? R.drawable.ic_mine_vip : R.drawable.ic_mine_no_vip);

            // Two columns: even positions pad on the left, odd ones on the right
            if (getPosition() == 0 || getPosition() % 2 == 0) {
                getRootView().setPadding(CommonUtils.dpToPx(10), 0, 0, 0);
            } else {
                getRootView().setPadding(0, 0, CommonUtils.dpToPx(10), 0);
            }
            // Only the last item, at position size - 1, shows its divider.
            divider.setVisibility(getPosition() == friendList.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }
}
