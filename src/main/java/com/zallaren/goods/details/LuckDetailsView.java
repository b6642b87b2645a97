/*
 * Builds a details panel inflated from layout_luck_details and fills it from a GoodsDetailsInfo
 * according to its lucky state: 0 shows progress, 1 runs a countdown, 2 shows the result. Views
 * are looked up once, at construction, and bind redraws them in place each time it is called. A
 * finish callback must be set before bind to reach the countdown that bind starts; stopCountdown
 * cancels that countdown.
 */
package com.zallaren.goods.details;

import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callback.CountdownFinishCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.view.time_count.CountdownItem;
import com.zallaren.view.time_count.CountdownManager;
import com.zallaren.entity.GoodsTimeItemInfo;
import com.zallaren.view.time_count.CountdownView;

//幸运购
public class LuckDetailsView {

    /**
     * Field initializers run in declaration order before the constructor body, so rootView must
     * stay above every field that calls findViewById on it. It is inflated with the application
     * context and no parent.
     */
    View rootView = View.inflate(MApplication.getAppContext(), R.layout.layout_luck_details, null);

    View luckMethodButton = rootView.findViewById(R.id.bt_luck_method);
    TextView timesText = (TextView) rootView.findViewById(R.id.tv_times);//期数
    TextView getNumberText = (TextView) rootView.findViewById(R.id.tv_get_number);//抢多少号
    TextView hpCountText = (TextView) rootView.findViewById(R.id.tv_hp_count);//拼团人数

    View endLayout;
    View endTipLayout;

    View endSendButton;
    View sendButton;

    SimpleDraweeView alreadyImage;
    TextView manIdText;
    TextView alreadyTimeText;
    TextView indianaNumberText;

    View startLayout;
    CountdownView countdownView;

    View ongoingLayout;
    ProgressBar progressBar;
    TextView allCountText;
    TextView sCountText;

    TextView luckMoneyText;
    /**
     * Created anew on each bind in state 1 and left null otherwise; stopCountdown checks for that.
     */
    private CountdownManager countdownManager;
    /**
     * Read only during bind, so it must be set before bind to be attached to the countdown.
     */
    private CountdownFinishCallback finishCallback;

    public LuckDetailsView() {
        endLayout = rootView.findViewById(R.id.rl_end);
        endTipLayout = rootView.findViewById(R.id.ll_end);

        endSendButton = rootView.findViewById(R.id.bt_end_send_details);
        sendButton = rootView.findViewById(R.id.bt_send_details);
        alreadyImage = (SimpleDraweeView) rootView.findViewById(R.id.img_goods_alredy);
        manIdText = (TextView) rootView.findViewById(R.id.tv_man_id);
        alreadyTimeText = (TextView) rootView.findViewById(R.id.tv_already_time);
        indianaNumberText = (TextView) rootView.findViewById(R.id.tv_indiana_number);

        startLayout = rootView.findViewById(R.id.ll_start);
        countdownView = (CountdownView) rootView.findViewById(R.id.cv_countdownView);

        ongoingLayout = rootView.findViewById(R.id.ll_ongoing);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progressbar);
        allCountText = (TextView) rootView.findViewById(R.id.tv_goods_allcount);
        sCountText = (TextView) rootView.findViewById(R.id.tv_goods_scount);

        luckMoneyText = (TextView) rootView.findViewById(R.id.tv_luck_money);//幸运金
    }

    public void bind(GoodsDetailsInfo goodsInfo) {
        // Each layout is shown for exactly one state. A state other than 0, 1 or 2 hides all four
        // layouts, and the switch below then does nothing.
        endLayout.setVisibility(goodsInfo.getLuckyState() == 2 ? View.VISIBLE : View.GONE);
        endTipLayout.setVisibility(goodsInfo.getLuckyState() == 2 ? View.VISIBLE : View.GONE);
        startLayout.setVisibility(goodsInfo.getLuckyState() == 1 ? View.VISIBLE : View.GONE);
        ongoingLayout.setVisibility(goodsInfo.getLuckyState() == 0 ? View.VISIBLE : View.GONE);

        progressBar.setVisibility(goodsInfo.getLuckyState() == 0 ? View.VISIBLE : View.GONE);

        luckMoneyText.setText(goodsInfo.getUnit() + " ");
        hpCountText.setText(goodsInfo.getCount() + "人拼");

        switch (goodsInfo.getLuckyState()) {
            case 0://进行中
                allCountText.setText(goodsInfo.getCount() + "");
                sCountText.setText((goodsInfo.getCount() - goodsInfo.getNowCount()) + "");
                progressBar.setMax(goodsInfo.getCount());
                // A zero count skips setProgress, which also avoids dividing by zero.
                if (goodsInfo.getCount() != 0) {
                    int i = goodsInfo.getNowCount() * 100 / goodsInfo.getCount();
                    // A nonzero count that rounds to 0 percent is raised to a visible sliver.
                    // Count 1000 and nowCount 5 give i = 0, so progress is 1000 / 100 = 10, one
                    // percent of the max. Count 50 and nowCount 0 give 0. Count 200 and nowCount 3
                    // give i = 1, so progress is the raw 3.
                    progressBar.setProgress(i == 0 && goodsInfo.getNowCount() != 0 ? (goodsInfo.getCount() > 100 ? goodsInfo.getCount() / 100 : 1) : goodsInfo.getNowCount());
                }
                break;
            case 1://开奖倒计时
                // A non-positive open time shows a toast and returns early, so timesText is not
                // updated on that bind.
                if (goodsInfo.getOpenMillisecondTime() <= 0) {
                    ToastUtil.show("开奖失败！");
                    return;
                }
                GoodsTimeItemInfo timeItemInfo = new GoodsTimeItemInfo(0, goodsInfo.getOpenMillisecondTime());
                // The end time is the wall-clock time at bind plus the item's countdown.
                timeItemInfo.setEndTime(System.currentTimeMillis() + timeItemInfo.getCountdown());
                goodsInfo.timeInfo = timeItemInfo;
                SparseArray<CountdownItem> itemSparseArray = new SparseArray<>();
                // The single item uses key 1 and drives countdownView.
                itemSparseArray.put(1, new CountdownItem(goodsInfo.timeInfo, countdownView));
                countdownManager = new CountdownManager(itemSparseArray);
                if (finishCallback != null) {
                    countdownManager.setRefreshListener(finishCallback);
                }
                countdownManager.start();
                break;
            case 2://已结束
                ImageUtils.displayFrescoPlaceholder(goodsInfo.getUserImage(), alreadyImage, R.color.bg_default);
                manIdText.setText(goodsInfo.getUserID() + "");
                alreadyTimeText.setText(goodsInfo.getUpdateAt());
                indianaNumberText.setText(goodsInfo.getLuckCode() + "");
                break;
        }

        // Reached for every state except a state-1 bind that returned early.
        timesText.setText(goodsInfo.getNumber() + "期");
    }

    /**
     * Returns the view inflated at construction; bind updates it in place.
     */
    public View getRootView() {
        return rootView;
    }

    public void setFinishCallback(CountdownFinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    /**
     * Does nothing when no state-1 bind has created a countdown.
     */
    public void stopCountdown() {
        if (countdownManager != null) {
            countdownManager.cancel();
        }
    }
}
