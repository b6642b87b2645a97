/*
 * Group-buy section of a goods detail page. bindData shows the price, group size and up to two
 * open groups. Each group row gets a countdown timer, and one CountdownManager drives them all.
 * startCountdown and stopCountdown act on the most recent manager and do nothing before any groups
 * are bound. The goods ID from bindData is read by row click listeners when the click happens.
 */
package com.zallaren.goods.details;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsTimeItemInfo;
import com.zallaren.entity.GroupsRecordInfo;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;
import com.zallaren.view.time_count.CountdownItem;
import com.zallaren.view.time_count.CountdownManager;
import com.zallaren.view.time_count.CountdownView;

import java.util.ArrayList;

/**
 * @see "layout/layout_fight_details.xml"
 */
public class GroupsDetailsView {

    /**
     * Used by GroupsMemberClickListener to start the member screen.
     */
    Activity activity;

    TextView priceView;
    TextView countView;
    View hintView;

    LinearLayout joinsLayout;
    View luckMethodButton;

    /**
     * Set by bindData and read by GroupsMemberClickListener when a row is clicked.
     */
    int goodsId;

    /**
     * Null until bindData receives at least one group, then replaced on each such call.
     */
    private CountdownManager countdownView;
    private SparseArray<CountdownItem> countdownViews;

    private View view;

    public GroupsDetailsView(Activity activity) {
        this.activity = activity;
        view = View.inflate(MApplication.getAppContext(), R.layout.layout_fight_details, null);
        joinsLayout = (LinearLayout) view.findViewById(R.id.ll_joins);
        priceView = (TextView) view.findViewById(R.id.tv_fight_groups_money);
        countView = (TextView) view.findViewById(R.id.tv_groups_count);
        luckMethodButton = view.findViewById(R.id.bt_luck_method);
        hintView = view.findViewById(R.id.tv_hint);
        luckMethodButton.setOnClickListener(new DetailsClickListener(this));
    }

    public void startCountdown() {
        if (countdownView == null) {
            return;
        }
        countdownView.start(1000);
    }

    /**
     * 最多显示 2 条参团
     */
    public void bindData(GoodsDetailsInfo info, ArrayList<GroupsRecordInfo> joins, boolean startCountdown) {
        if (info != null){
            priceView.setText(info.getPrice() + "");
            countView.setText(info.getCount() + "人团");
            goodsId = info.getGoodsID();
        }
        // A new map is made on every call. With no groups, the old manager and rows stay as they
        // were.
        countdownViews = new SparseArray<>();
        if (joins != null && joins.size() > 0) {
            // The previous manager is cancelled before its rows are removed, so no old timer keeps
            // running.
            stopCountdown();
            joinsLayout.removeAllViews();
            // At most two rows are built: five groups give rows for indexes 0 and 1.
            for (int i = 0; i < (joins.size() > 2 ? 2 : joins.size()); i++) {
                CountdownItem item = createGroupItem(joins.get(i), i);
                countdownViews.put(i, item);
            }
            countdownView = new CountdownManager(countdownViews);
            if (startCountdown) {
                startCountdown();
            }
            hintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates one row and appends it to joinsLayout. The row shows the leader's name, how many
     * people are still missing, and a round avatar. The index and end time make up the returned
     * countdown item, and the row's button opens that group's members.
     */
    private CountdownItem createGroupItem(GroupsRecordInfo info, int index) {
        View view = View.inflate(MApplication.getAppContext(), R.layout.item_fight_groups_timer, null);
        CountdownView timer = (CountdownView) view.findViewById(R.id.cv_countdownView);
        SimpleDraweeView headImg = (SimpleDraweeView) view.findViewById(R.id.img_groups);
        TextView name = (TextView) view.findViewById(R.id.tv_groups_name);
        TextView hint = (TextView) view.findViewById(R.id.tv_lack_count);
        view.findViewById(R.id.bt_go_groups).setOnClickListener(new GroupsMemberClickListener(this, info));
        joinsLayout.addView(view);
        name.setText(info.getpUName());
        // A group of 5 with 3 joined shows "还差2人成团".
        hint.setText("还差" + (info.getpAllPerCount() - info.getpJoinPerCount()) + "人成团");
        ImageUtils.displayCircleImage(info.getpUImg(), headImg, -1);
        return new CountdownItem(new GoodsTimeItemInfo(index, info.getEndMillisecondTime()), timer);
    }

    public View getView() {
        return view;
    }

    public void stopCountdown() {
        if (countdownView == null) {
            return;
        }
        countdownView.cancel();
    }
}
