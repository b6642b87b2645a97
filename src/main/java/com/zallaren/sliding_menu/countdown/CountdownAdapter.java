/*
 * Shows draw items: rows with state 1 show an issue number, the total needed, and a live
 * countdown; other rows show the winner, the lucky code and the time. A java.util.Timer fires a
 * CountdownTask every 10 ms. That task posts tickRunnable to handler, so the CountdownRunnable
 * updates the holders registered in viewHolders on the handler's thread. Binding adds holders
 * under synchronized(viewHolders), the same lock the runnable takes. startTimer and stopTimer pair
 * up through timerStopped, and finishedListener hears when a countdown expires.
 */
package com.zallaren.sliding_menu.countdown;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callback.CountdownFinishCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsTimeItemInfo;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;
import com.zallaren.view.time_count.CountdownView;

import java.util.List;
import java.util.Timer;

public class CountdownAdapter extends HeaderFooterRecyclerAdapter<GoodsDetailsInfo> {
private Context context;
    /**
     * Replaced on each startTimer, because a cancelled Timer cannot schedule again.
     */
    private Timer timer;
    /**
     * Maps a GoodsTimeItemInfo id to the holder currently showing that countdown. It is also the
     * lock shared by binding and CountdownRunnable.
     */
    SparseArray<CountdownViewHolder> viewHolders = null;
    /**
     * new Handler() binds to the constructing thread's Looper, so the adapter must be built on a
     * thread with a Looper, such as the main thread, where every tick then runs.
     */
    Handler handler = new Handler();
    /**
     * Starts true so that the constructor's call to startTimer goes through.
     */
    private boolean timerStopped = true;

    CountdownFinishCallback finishedListener = null;

    public CountdownAdapter(Context context, List<GoodsDetailsInfo> goodsDetailsInfos) {
        super(goodsDetailsInfos);
        this.context = context;
        viewHolders = new SparseArray<>();

        // Instance field initializers such as tickRunnable run before this constructor body, so
        // the runnable already exists when the timer starts.
        startTimer();
    }

    /**
     * One shared instance is required: stopTimer removes pending posts by this exact reference.
     */
    Runnable tickRunnable = new CountdownRunnable(this);

    public void stopTimer() {
        // The flag is set first so that a later startTimer will rebuild the timer. removeCallbacks
        // then drops any tick already queued on the handler.
        timerStopped = true;
        if (timer != null) timer.cancel();
        handler.removeCallbacks(tickRunnable);
    }

    public void startTimer() {
        // Returns early while a timer is running, so repeated calls never stack extra timers.
        if (!timerStopped) return;

        if (timer != null) timer.cancel();

        timerStopped = false;
        timer = new Timer();
        // No initial delay, then a period of 10 ms; every run only posts tickRunnable.
        timer.schedule(new CountdownTask(this), 0, 10);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(MApplication.getAppContext()).inflate(R.layout.item_timecount, parent, false);
        return new CountdownViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder o, int position, GoodsDetailsInfo item) {

        CountdownViewHolder viewHolder = (CountdownViewHolder)o;
        viewHolder.titleText.setText(item.getName());
        ImageUtils.displayFrescoImage(item.getImage(),viewHolder.image);
        // State 1 is the countdown layout. Each branch sets visibility on all four switched views,
        // so a recycled holder never keeps the other layout.
        if(item.getState()==1){
            viewHolder.announcedLayout.setVisibility(View.GONE);//已揭晓View

            viewHolder.issueText.setVisibility(View.VISIBLE);//期号
            viewHolder.maxText.setVisibility(View.VISIBLE);//总需
            viewHolder.countdownLayout.setVisibility(View.VISIBLE);//倒计时View

            //期号:
            viewHolder.issueText.setText("期号:" + item.getNumber());
            viewHolder.maxText.setText("总需:" + item.getCount() + "人次");

            GoodsTimeItemInfo timeinfo = item.timeInfo;
            if(timeinfo != null){
                viewHolder.bindTimeInfo(timeinfo);
                // Only countdowns still running are registered. An expired one just shows zero
                // through bindTimeInfo.
                if(timeinfo.getCountdown() > 0){
                    // Locked because CountdownRunnable iterates this map under the same monitor.
                    synchronized(viewHolders){
                        viewHolders.put(timeinfo.getId(), viewHolder);
                    }
                }
            }
        }else{

            viewHolder.announcedLayout.setVisibility(View.VISIBLE);//已揭晓View
            viewHolder.issueText.setVisibility(View.GONE);//期号
            viewHolder.maxText.setVisibility(View.GONE);//总需
            viewHolder.countdownLayout.setVisibility(View.GONE);//倒计时View
            viewHolder.winnerText.setText(item.getNick());
            // The empty-string prefix turns the lucky code into text rather than a resource ID.
            viewHolder.luckyText.setText("" + item.getLuckCode());
            viewHolder.timeText.setText(item.getUpdateAt());
        }


    }

    /**
     * Holds both layouts of a row, plus the timeInfo that bindTimeInfo last attached.
     */
    class CountdownViewHolder extends HeaderFooterRecyclerAdapter.HeaderFooterViewHolder{

        private View announcedLayout;//已揭晓View
        private TextView titleText;//商品名称
        private SimpleDraweeView image;//商品大图

        private ProgressBar progressBar;//进度条
        private TextView maxText;//总人次
        private View countdownLayout;//倒计时view
        private TextView issueText;//期号

        private CountdownView countdownView;//倒计时

        private TextView winnerText;//中奖人
        private TextView luckyText;//幸运号码
        private TextView timeText;//揭晓时间
        GoodsTimeItemInfo timeInfo;

        public CountdownViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_announced_title);
            image = (SimpleDraweeView) itemView.findViewById(R.id.img_announced);


            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progressbar);
            maxText = (TextView) itemView.findViewById(R.id.tv_announced_max);
            countdownLayout = itemView.findViewById(R.id.ll_timecount);


            issueText = (TextView) itemView.findViewById(R.id.tv_announced_issue);
            countdownView = (CountdownView)itemView.findViewById(R.id.cv_countdownView);

            announcedLayout = itemView.findViewById(R.id.rl_yijx);
            winnerText = (TextView) itemView.findViewById(R.id.tv_announced_winman);
            luckyText = (TextView) itemView.findViewById(R.id.tv_announced_lucky);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }

        /**
         * Stores the info for later ticks. It then draws the remaining time immediately, or zero
         * when the countdown is not positive, so the row is right before the first tick.
         */
        public void bindTimeInfo(GoodsTimeItemInfo timeinfo){
            timeInfo = timeinfo;
            if(timeinfo.getCountdown() > 0){
                updateCountdown(System.currentTimeMillis());
            }else{
                countdownView.showZero();
            }
        }

        /**
         * Shows the end time minus the given time. For example, an end time of 1,000,000 and a
         * current time of 999,000 give 1000 ms remaining. Nothing happens without a running
         * countdown.
         */
        public void updateCountdown(long currentMillis){
            if(timeInfo != null && timeInfo.getCountdown() > 0){
                long timeleft = timeInfo.getEndTime() - currentMillis;
                countdownView.updateRemaining(timeleft);
            }
        }

        public GoodsTimeItemInfo getTimeInfo() {
            return timeInfo;
        }
    }





    /**
     * Despite its name, this sets the callback that CountdownRunnable fires when a registered
     * countdown reaches its end.
     */
    public void setItemClickListener(CountdownFinishCallback listener) {
        finishedListener = listener;
    }
}
