/*
 * Shows one show post in detail. onCreate reads the post ID from the intent extra PUT_SHOWLIST_ID,
 * and initViews binds views, registers click handlers and then either shows the no-data state for
 * a negative ID or requests api/Share/GetById for that ID. The response arrives on the base
 * handler as message 0; when arg1 is 1001 and an object is present, it is stored in info and
 * bindData fills in the header, the text, the prize block and a row of share thumbnails. Once info
 * is loaded, clicks on the goods summary or the send button open the goods' luck details.
 */
package com.zallaren.m_discovery.show;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseActivity;
import com.zallaren.entity.ShowListInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

/**
 * 此界面专注晒单详细
 */
public class ShowListDetailsActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * -1 marks a missing ID; onCreate overwrites it with the intent extra, which also defaults to
     * -1.
     */
    private int showId = -1;
    private TextView nameView;
    private SimpleDraweeView headImage;
    private TextView showTimeView;
    private TextView goodsSummaryView;
    private TextView qhCountView, nowCountView, indianaNumberView, upTimeView,
            detailsTitleView, detailsContentView;
    private ShowListInfo info;

    private void loadDetails() {
        // The loading state is shown first; handleMessage hides it on success or replaces it with
        // the no-data state.
        HttpUtils.showLoadingState(this);
        ShowListApi.fetchShowListRaw("api/Share/GetById/" + this.showId,
                this.handler, 0, toString());
    }

    private void initViews() {
        headImage = (SimpleDraweeView) findViewById(R.id.img_head);
        showTimeView = (TextView) findViewById(R.id.tv_show_time);
        goodsSummaryView = (TextView) findViewById(R.id.tv_goods_summary);
        qhCountView = (TextView) findViewById(R.id.tv_qh_count);
        nowCountView = (TextView) findViewById(R.id.tv_nowcount);
        indianaNumberView = (TextView) findViewById(R.id.tv_indiana_number);
        upTimeView = (TextView) findViewById(R.id.tv_up_time);
        detailsTitleView = (TextView) findViewById(R.id.tv_showdetails_title);
        detailsContentView = (TextView) findViewById(R.id.tv_showdetails_content);
        nameView = (TextView) findViewById(R.id.tv_name);

        CommonUtils.setClickListenersForActivity(this, this, new int[]{R.id.img_head,
                R.id.tv_goods_summary, R.id.bt_send_newluck});
        // Example: a caller that omits the extra yields -1, so no request is made and the no-data
        // state and a toast appear instead.
        if (showId < 0) {
            HttpUtils.showNoDataState(this);
            ToastUtil.show("晒单ID异常");
        } else {
            loadDetails();
        }
    }

    private void bindData() {
        String shareImages = info.getShareImage();
        if (!StringUtils.isEmpty(shareImages)) {
            // Share image URLs are joined with the ∞ character, so "u1∞u2" gives two entries; an
            // empty string leaves the previous shareImages value in place.
            String[] items = shareImages.split("∞");
            info.setShareImages(items);
        }
        ImageUtils.displayCircleImage(info.getImage(), headImage,R.drawable.ic_defalt_header);
        nameView.setText(info.getNick());
        showTimeView.setText(info.getCreateAt());
        detailsTitleView.setText(info.getTitle());
        detailsContentView.setText(info.getDetail());
        // The prize block is used only for a luck-type user and a post that has a number;
        // otherwise the alternative block, holding just the goods name, is made visible.
        if(!UserManager.getInstance().isLuckType() || StringUtils.isEmpty(info.getNumber())){
            findViewById(R.id.rl_luck).setVisibility(View.GONE);
            findViewById(R.id.rl_no_luck).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_goods_summary_0)).setText(info.getName());
        } else {
            goodsSummaryView.setText(info.getName());
            qhCountView.setText(info.getNumber());
            nowCountView.setText(info.getCount() + "");
            indianaNumberView.setText(info.getCode());
            upTimeView.setText(info.getUpdateAt());
        }

        /*
         * 动态的在布局里添加小图
         */
        if (info.getShareImages() != null && info.getShareImages().length > 0) {
            // Thumbnails are appended to R.id.ll in array order, one inflated img_showlist view
            // per URL, with bg_default as the placeholder.
            LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
            String[] shareImgs = info.getShareImages();
            for (final String str_ : shareImgs) {
                View view = View.inflate(this, R.layout.img_showlist,null);
                SimpleDraweeView img_ = (SimpleDraweeView) view.findViewById(R.id.image);
                ll.addView(view);
                ImageUtils.displayFrescoPlaceholder(str_, img_, R.color.bg_default);
            }
        }

    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Both arg1 equal to 1001 and a non-null object are required; any other reply
                // shows the no-data state and leaves info unchanged.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    HttpUtils.hideLoadState(this);
                    info = (ShowListInfo) msg.obj;
                    bindData();
                } else {
                    HttpUtils.showNoDataState(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (info == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_head:

                break;
            case R.id.tv_goods_summary:
                // info is null until details load, so a tap before then is ignored above.
                GoodsNavigator.openLuckDetailsById(this, info.getGoodsID());
                break;
            case R.id.bt_send_newluck:
                // The send button leads to the same luck details as the goods summary, keyed by
                // the post's goods ID.
                GoodsNavigator.openLuckDetailsById(this, info.getGoodsID());
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showdetails);
        TopBarHelper.setTitle(this, "晒单详情");
        // Read before initViews, which uses it to decide whether to load.
        this.showId = getIntent().getIntExtra("PUT_SHOWLIST_ID", -1);
        initViews();
    }

}
