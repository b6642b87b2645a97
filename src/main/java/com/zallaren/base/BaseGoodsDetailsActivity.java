/*
 * Abstract base for a goods detail screen. onCreate reads the goods and type ids from the intent,
 * binds a shared layout and runs the initData, initLayout and initListeners hooks. It then loads
 * the goods through a request decoded into entityClass when the type id is not positive, or
 * through the subclass's loadData otherwise. Requests are given the handler and a what code, and
 * handleMessage switches on that code: recommended goods, the spec list for the buy popup, ad
 * banners, and a timed poster chain gated by pendingOptimization. For signed-out users a cached
 * browsing history is kept, with the current item moved to the front on destroy.
 */
package com.zallaren.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.AdInfo;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.entity.OptimizationInfo;
import com.zallaren.entity.ShareInfo;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.sliding_menu.FootBar;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.LocalCache;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ShareUtil;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.view.AdvertView;
import com.zallaren.view.CustomerVideoView;
import com.zallaren.view.NoScrollGridView;
import com.zallaren.view.popup.GoodsDetailsPopup;
import com.zallaren.view.popup.OptimizationPopup;
import com.zallaren.view.popup.ProductSharePopup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public abstract class BaseGoodsDetailsActivity<T> extends BaseActivity implements AdapterView.OnItemClickListener {

    protected LinearLayout layoutRoot;
    protected LinearLayout llDetails;
    protected NoScrollGridView detailsGrid;
    protected View backButton;
    protected LinearLayout videoLayout;
    protected LinearLayout mediaContainer;
    public ImageView videoStateImage;
    public TextView videoStateText;
    public ImageView voiceButton;     //语音播放按钮
    public CustomerVideoView videoView;
    public MediaPlayer mediaPlayer;
    protected View commendView;
    public GoodsDetailsInfo goodsInfo;
    public int goodsId;
    public AdvertView advertView;
    /**
     * What codes for the poster chain: each step in handleMessage posts the next one with a delay;
     * msgCopyText is the code given to the image downloads.
     */
    public final int msgOptimization    = 9;      //获取优化数据
    public final int msgShowPoster      = 10;     //显示推广海报
    public final int msgSavePoster      = 14;     //保存海报到相册
    public final int msgStep            = 16;
    public final int msgCopyText        = 17;
    protected final int msgGoodsDetail   = 12;   //获取商品详情
    private final int msgRecommend      = 11;
    private final int msgGoodsSku       = 13;       //获取商品规格
    public boolean isFirstLoad = true;
    public boolean isVisible = true;
    protected FootBar slidingMenu;
    protected ArrayList<AdInfo> adList = new ArrayList<>();
    protected BaseGoodsDetailsActivity<T>.GoodsDetailsAdapter detailsAdapter;
    protected ArrayList<GoodsDetailsInfo> goodsList = new ArrayList<>();
    protected int typeId;
    /**
     * Stays null for signed-in users, whose view is reported by a request instead; onDestroy skips
     * local saving while it is null.
     */
    private ArrayList<GoodsDetailsInfo> lookHistory = null;
    private GoodsDetailsPopup skuDialog;
    private List<GoodsSKU> skuList;
    private ProductSharePopup posterDialog;
    private OptimizationPopup optimizationPopup;
    /**
     * Guards addHeaderView so the header is added, and recommendations requested, at most once.
     */
    private int viewAdded = 0;
    /**
     * initData runs before requestGoodsById, so a subclass can set it there; while it is null,
     * requestGoodsById returns without sending anything.
     */
    protected Class<T> entityClass = null;
    /**
     * Poster currently being built: set by the msgOptimization branch and cleared in msgStep when
     * its step count is 1; every later poster step returns early while it is null.
     */
    private OptimizationInfo pendingOptimization = null;
    protected void initData() {
    }

    public abstract void initLayout();

    protected void initListeners() {
    }

    public abstract void loadData();

    /**
     * Wraps the handler value present at construction; it is handed to ShareUtil together with
     * msgOptimization.
     */
    public WeakReference<Handler> weakHandler = new WeakReference<Handler>(handler);

    /**
     * Fresco callback for the poster image that acts only when the loaded id equals
     * pendingOptimization's image. On failure the poster gets an empty image and is saved after
     * 100 ms. On success the image is bound and saved after 500 ms, well before the 5000 ms save
     * that msgShowPoster also queues.
     */
    public class ImageLoadListener extends BaseControllerListener<ImageInfo> {
        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            if (pendingOptimization != null && TextUtils.equals(pendingOptimization.getImage(), id)) {
                posterDialog.bindImg("");
                handler.sendEmptyMessageDelayed(msgSavePoster, 100);
            }
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            if (pendingOptimization != null && TextUtils.equals(pendingOptimization.getImage(), id)
                    && !TextUtils.isEmpty(id)) {
                posterDialog.bindImg(pendingOptimization.getImage());
                handler.sendEmptyMessageDelayed(msgSavePoster, 500);
            }
        }
    };

    private BaseControllerListener<ImageInfo> imageListener = new ImageLoadListener();

    protected void addHeaderView(View view) {
        // The first call with a view also requests recommendations for the goods' category when
        // goodsInfo is already set, and binds bt_share to the share action.
        if (view == null || viewAdded > 0) {
            return;
        }
        viewAdded = 1;
        layoutRoot.addView(view);

        if (goodsInfo != null) {
            requestRecommend(goodsInfo.getGCID());
        }

        findViewById(R.id.bt_share).setOnClickListener(new GoodsDetailsActionListener());
    }

    protected void addViews(View[] viewList, boolean hasAdvert) {
        // Inserts the views at the top of llDetails in array order, after the banner when
        // hasAdvert is true. For example, hasAdvert with three views puts the banner at 0 and the
        // views at 1 to 3. The banner starts with no ads, and onPostInit runs right after it is
        // created.
        if (viewList == null || viewList.length == 0) {
            return;
        }

        int offset = 0;
        if (hasAdvert) {
            advertView = new AdvertView(adList, null, 100, this);
            llDetails.addView(advertView.getRootView(), 0);
            advertView.setAdInfos(null);
            onPostInit();
            offset = 1;
        }

        for (int i = 0; i < viewList.length; i++) {
            llDetails.addView(viewList[i], i + offset);
        }
        // Inserting at childCount - 1 places the recommendation block just before the last
        // existing child of llDetails.
        llDetails.addView(commendView, llDetails.getChildCount() - 1);
    }

    protected void onPostInit() {
    }

	/* 请求商品规格 */

    private void requestGoodsSku() {
        // getUserId gives 0 when signed out; the reply is requested under the msgGoodsSku code.
        String point = "api/Goods/GetByGoodsSKU?goodsId=" + goodsId + "&userId=" + getUserId();
        GoodsRequests.getGoodsSku(point, handler, msgGoodsSku, toString());
    }

	/* 初始化视图 */

    private void initViews() {
        // Binds the shared layout, then calls initLayout last so subclasses find these fields
        // already filled.
        layoutRoot      = (LinearLayout) findViewById(R.id.ll_layout);
        llDetails       = (LinearLayout) findViewById(R.id.ll_details);

        detailsGrid     = (NoScrollGridView) findViewById(R.id.gridview_details);
        // The grid starts unfocusable; the recommendation branch of handleMessage makes it
        // focusable once items arrive.
        detailsGrid.setOnItemClickListener(this);
        detailsGrid.setFocusable(false);

        backButton      = findViewById(R.id.bt_back);
        videoLayout     = (LinearLayout) findViewById(R.id.vedioLayout);
        mediaContainer  = (LinearLayout) findViewById(R.id.mediaLayout);
        videoView       = (CustomerVideoView) findViewById(R.id.videoView);
        videoStateImage = (ImageView) findViewById(R.id.vediostateImage);
        videoStateText  = (TextView) findViewById(R.id.vediostateText);
        voiceButton     = (ImageView) findViewById(R.id.voiceBtn);
        // Inflated detached from any parent; addViews is what places it in llDetails.
        commendView     = View.inflate(MApplication.getAppContext(), R.layout.layout_goods_details_commend, null);

        detailsAdapter = new GoodsDetailsAdapter(goodsList);
        detailsGrid.setAdapter(detailsAdapter);
        backButton.setOnClickListener(new GoodsDetailsFinishListener());
        initLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView also runs BaseActivity.initTopBar for the top bar's back button.
        setContentView(R.layout.activity_goods_details);

        // Created before any request is sent, because the poster branches and ImageLoadListener
        // all use it.
        posterDialog        = new ProductSharePopup(this);

        // Both default to -1 when the extra is missing; a -1 goods id makes loadLookHistory skip
        // the cached list, and a -1 type id routes loading to requestGoodsById.
        goodsId             = getIntent().getIntExtra("PUT_GOODSID_EXTRA", -1);
        typeId              = getIntent().getIntExtra("PUT_TYPEID_EXTRA", -1);

        // Order matters: initData runs before any view is bound, initLayout runs inside initViews
        // after binding, and initListeners runs last.
        initData();
        initViews();
        initListeners();
        loadLookHistory();

        // A positive type id hands loading to the subclass; zero, negative or missing ids use the
        // generic request.
        if (typeId <= 0) {
            requestGoodsById();
        } else {
            loadData();
        }
    }

    protected void requestGoodsById() {
        if (entityClass == null) {
            return;
        }
        HttpUtils.showLoadingState(this);
        // The reply is requested under msgGoodsDetail, which the switch below has no branch for,
        // so a subclass override of handleMessage is where it can be processed.
        NetworkRequests.getRequest("api/Goods/GetById?goodsId=" + goodsId + "&userId=" + getUserId(), handler, msgGoodsDetail, entityClass, toString());
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // 推荐商品列表
            case 0:
                // Reply to requestRecommend. Items are appended only when arg1 is 1001 and obj is
                // non-null, and the block is shown only while the list holds items, including
                // after a failed reply.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    goodsList.addAll((Collection) msg.obj);
                    if (goodsList.size() > 0) {
                        detailsAdapter.notifyDataSetChanged();
                        detailsGrid.setFocusable(true);
                    }
                }
                commendView.setVisibility(goodsList.size() > 0 ? View.VISIBLE : View.GONE);
                break;
            case msgOptimization:
                // Binds the poster data with imageListener watching its image, sets the step count
                // to 1 and schedules msgShowPoster 600 ms later.
                posterDialog.bindInfo((OptimizationInfo)msg.obj, imageListener);
                pendingOptimization = (OptimizationInfo) msg.obj;
                pendingOptimization.setStepCount(1);
                handler.sendEmptyMessageDelayed(msgShowPoster, 600);
                break;
            case msgShowPoster:
                if (pendingOptimization == null) {
                    return;
                }
                // Shows the poster popup with a loading dialog and queues a save after 5000 ms,
                // which still runs if the image listener never fires.
                posterDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                HttpUtils.showLoading(this);
                handler.sendEmptyMessageDelayed(msgSavePoster, 5000);
                break;
            case msgSavePoster:
            {
                if (pendingOptimization == null) {
                    return;
                }
                HttpUtils.dismissLoadingDialog();
                // Captures the popup as a bitmap and saves it under a millisecond-timestamp file
                // name. The file is passed to the media scanner so galleries can list it, and
                // msgStep closes the popup one second later.
                Bitmap bitmap = posterDialog.captureImage();
                String path = CommonUtils.saveBitmapToFile(this, System.currentTimeMillis() + "xpl.jpg", bitmap, true);
                CommonUtils.notifyMediaScanner(new File(path));
                handler.sendEmptyMessageDelayed(msgStep, 1000);
                break;
            }
            case msgStep:
                if (pendingOptimization == null) {
                    return;
                }
                posterDialog.dismiss();
                // A step count of 1, set in the msgOptimization branch, ends the chain with a
                // saved-to-album toast; any other count starts a download for each poster image,
                // answered with msgCopyText.
                if (pendingOptimization.getStepCount() == 1) {
                    pendingOptimization = null;
                    ToastUtil.show("已保存二维码至相册");
                    break;
                }

                optimizationPopup.setStep(1);

                if (pendingOptimization.getImgList() == null || pendingOptimization.getImgList().size() == 0) {
                    ToastUtil.show("文案数据异常");
                    optimizationPopup.dismiss();
                }
                for (String imgUrl : pendingOptimization.getImgList()) {
                    HttpUtils.downloadFile(imgUrl, msgCopyText, handler, toString());
                }
                break;
            case msgGoodsSku:
                // Dismisses the loading dialog shown by refreshGoods first. On success the spec
                // popup opens; otherwise a non-null obj is shown as the error text.
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 == 1001 && msg.obj != null ) {
                    skuList = (List<GoodsSKU>) msg.obj;
                    showSkuDialog();
                } else {
                    ToastUtil.show(msg.obj == null ? "获取商品规格失败！" : (String) msg.obj);
                }
                break;
            case msgRecommend:
                // Replaces the banner's ads and starts auto-scrolling; advertView exists only
                // after addViews has been called with hasAdvert true.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    adList.clear();
                    adList.addAll((Collection) msg.obj);
                    advertView.setAdInfos(adList);
                    advertView.startAutoScroll();
                } else {
                    ToastUtil.show(msg.obj == null ? "" : (String) msg.obj);
                }
                break;
        }
    }

    private void showSkuDialog() {
        // Reuses one popup, rebinding the current goods and spec list and attaching a new
        // AddToCartListener on each call.
        if (skuDialog == null) {
            skuDialog = new GoodsDetailsPopup(this);
        }

        skuDialog.bindGoods(goodsInfo, skuList);
        skuDialog.setCallback(new AddToCartListener(this));
        skuDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void loadLookHistory() {
        // Signed-in users get the view recorded by a request under what code 1230 and no local
        // list. Signed-out users load the cached list and drop the entry for this goods id so
        // onDestroy can reinsert it at the front. With ids 5, 9, 5 and goodsId 5, the loop keeps
        // the last match, index 2, and removes only that one; exceptions are only logged.
        if (UserManager.getInstance().isLoggedIn()) {
            String getHistoryUrl = "api/Goods/GetSetViewHistory?goodsId=" + goodsId + "&userId=" + UserManager.getInstance().getUser().getUserID();
            NetworkRequests.getRequest(getHistoryUrl, handler, 1230, String.class, toString());
            return;
        }

        try {
            if (goodsId == -1) {
                return;
            }
            lookHistory = (ArrayList<GoodsDetailsInfo>) LocalCache.getInstance().getList("key_look_goods", GoodsDetailsInfo.class);
            int delPoint = -1;
            for (int i = 0; i < lookHistory.size(); i++) {
                if (lookHistory.get(i).getGoodsID() == goodsId) {
                    delPoint = i;
                }
            }
            if (delPoint != -1) {
                lookHistory.remove(delPoint);
            }
        } catch (Exception e) {
            LogUtils.logError("Error:操作浏览记录异常");
        }
    }

    public void refreshGoods() {
        // The loading dialog shown here is dismissed by the msgGoodsSku branch.
        HttpUtils.showLoading(this);
        requestGoodsSku();
    }

    protected void requestRecommend(int gcid) {
        // Asks for six recommendations from category gcid with user id 0 when signed out; the
        // reply comes under what code 0.
        int userId = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUser().getUserID() : 0;
        String getHotGoodsUrl = "api/Goods/GetByRecommon?count=6&goodsId="
                + goodsId + "&cateId=" + gcid + "&userId=" + userId;
        NetworkRequests.sendRequest(getHotGoodsUrl, handler, 0, GoodsDetailsInfo.class, toString(), null);
    }

    protected void share() {
        shareGoods("", "");
    }

    protected void shareGoods(String shareTitle, String shareText) {
        // Signed-out users are sent to login. Otherwise an empty title or text falls back to the
        // goods name, and the share card and poster data share one link built from the goods id
        // and user id. ShareUtil receives weakHandler and msgOptimization, the code that starts
        // the poster branch of handleMessage.
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(BaseGoodsDetailsActivity.this, LoginActivity.class));
            return;
        }
        if (goodsInfo != null) {
            ShareInfo shareInfo = new ShareInfo();
            String shareLink = "http://w.shop.example/item/" + goodsInfo.getGoodsID() + ".html?uid=" + UserManager.getInstance().getUser().getUserID();
            shareInfo.setTitle(
                    StringUtils.isEmpty(shareTitle) ? goodsInfo.getName() : shareTitle);
            shareInfo.setTitleUrl(shareLink);
            shareInfo.setContent(
                    StringUtils.isEmpty(shareText) ? goodsInfo.getName() : shareText);
            shareInfo.setImgUrl(goodsInfo.getImage());
            shareInfo.setUrl(shareLink);
            shareInfo.setSite(getResources().getString(R.string.app_name));
            shareInfo.setSiteUrl(shareLink);

            OptimizationInfo optInfo = new OptimizationInfo();
            optInfo.setTitle(
                    StringUtils.isEmpty(shareTitle) ? goodsInfo.getName() : shareTitle);
            optInfo.setDetail("");
            optInfo.setPrice(goodsInfo.getPrice());
            optInfo.setMarket(goodsInfo.getMarket());
            optInfo.setImage(goodsInfo.getImage());
            optInfo.setWxLink(shareLink);

            ShareUtil.shareWithQrCode(this, shareInfo, shareLink, weakHandler, optInfo, msgOptimization);
        }
    }

    @Override
    protected void onDestroy() {
        // For signed-out users the current goods is stamped with today's date in a year-month-day
        // pattern. It is inserted at the front of the history and saved under the same key
        // loadLookHistory reads.
        if (!UserManager.getInstance().isLoggedIn() && lookHistory != null && goodsInfo != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            String date = sdf.format(new Date(System.currentTimeMillis()));
            goodsInfo.setDate(date);
            lookHistory.add(0, goodsInfo);
            LocalCache.getInstance().saveList(lookHistory, "key_look_goods");
            LogUtils.logError("marksListSize:" + lookHistory.size());
        }
        if (advertView != null) {
            advertView.stopAutoScroll();
        }
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        if (goodsList.size() == 0) {
            return;
        }
        // Opens the tapped recommendation through GoodsNavigator, passing its isBuy value along
        // with its id.
        GoodsDetailsInfo goodsDetailsInfo =
                (GoodsDetailsInfo) adapterView.getAdapter().getItem(i);
            GoodsNavigator.openGoodsDetails(
                    this,
                    goodsDetailsInfo.getIsBuy(),
                    goodsDetailsInfo.getGoodsID());
    }

    private class GoodsDetailsAdapter extends ListBaseAdapter {
        public GoodsDetailsAdapter(List<GoodsDetailsInfo> data) {
            super(data);
        }

        @Override
        public BaseViewHolder getHolder() {
            return new GoodsDetailsHolder();
        }
    }

    private class GoodsDetailsHolder extends BaseViewHolder<GoodsDetailsInfo> {
        SimpleDraweeView productImage;
        TextView titleText;
        TextView priceText;
        TextView costText;

        View tagTopIcon;
        View tagPromoIcon;
        View tagGiftIcon;
        View tagDiscountIcon;
        View rankingIcon;

        @Override
        public View createView() {
            View rootView = View.inflate(MApplication.getAppContext(), R.layout.item_new_arrival, null);
            productImage    = (SimpleDraweeView) rootView.findViewById(R.id.img_header);
            titleText       = (TextView) rootView.findViewById(R.id.tv_title);
            priceText       = (TextView) rootView.findViewById(R.id.tv_price);
            costText        = (TextView) rootView.findViewById(R.id.tv_cost);
            rankingIcon     = rootView.findViewById(R.id.img_ranking);
            tagTopIcon      = rootView.findViewById(R.id.img_home_goods_t);
            tagPromoIcon    = rootView.findViewById(R.id.img_home_goods_p);
            tagGiftIcon     = rootView.findViewById(R.id.img_home_goods_g);
            tagDiscountIcon = rootView.findViewById(R.id.img_home_goods_d);

            costText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // This second setFlags call replaces the first one's flags, keeping the strike-through
            // and adding anti-aliasing.
            costText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG
                    | Paint.STRIKE_THRU_TEXT_FLAG);
            return rootView;
        }

        @Override
        public void refreshView() {
            GoodsDetailsInfo info = getData();

            ImageUtils.displayFrescoImage(info.getImage(), productImage);
            titleText.setText(info.getName());
            priceText.setText(info.getPrice() + "");
            costText.setText("¥"+info.getMarket());
            // INVISIBLE rather than GONE keeps the cell layout unchanged when the market price is
            // 0.
            costText.setVisibility(info.getMarket() != 0 ? View.VISIBLE : View.INVISIBLE);
            CommonUtils.setGoodsTagVisibility(getRootView(), info.getIsBuy());
        }
    }

    private class GoodsDetailsFinishListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    private class GoodsDetailsActionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only bt_share is bound to this listener, and only from addHeaderView.
            switch (v.getId()) {
                case R.id.bt_share:
                    share();
                    break;
            }
        }
    }
}
