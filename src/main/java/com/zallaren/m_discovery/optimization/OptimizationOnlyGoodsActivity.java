/*
 * Activity that lists the articles of one goods item, whose ID arrives as an intent extra, and
 * runs the same share and copy message chain as OptimizationFragment on the base class's handler.
 * MSG_PREPARE binds the poster, MSG_SHOW_POPUP shows it, and MSG_WAIT_BITMAP polls posterReady and
 * saves the capture. MSG_SAVED ends share runs (step count 1) or downloads every image,
 * MSG_SAVE_IMAGE counts finished downloads, and MSG_COPY_DONE copies the text. currentInfo is the
 * shared state, and each step after MSG_PREPARE stops once it is null. Unlike the fragment, no
 * link is rebuilt here: shareInfo and copyDetail use the link already stored on the item.
 */
package com.zallaren.m_discovery.optimization;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zallaren.base.BaseRecyclerActivity;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.OptimizationInfo;
import com.zallaren.entity.ShareInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ShareUtil;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.decoration.DividerDecoration;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.popup.OptimizationPopup;
import com.zallaren.view.popup.ProductSharePopup;

import java.io.File;
import java.lang.ref.WeakReference;

public class OptimizationOnlyGoodsActivity
  extends BaseRecyclerActivity<OptimizationInfo>
{
  BaseControllerListener<ImageInfo> imageListener;
  private ClipboardManager clipboardManager;
  private final int MSG_PREPARE = 9;
  private final int MSG_SAVED = 21;
  private final int MSG_SAVE_IMAGE = 31;
  private final int MSG_SHOW_POPUP = 10;
  private final int MSG_WAIT_BITMAP = 11;
  private WeakReference<Handler> handlerRef;
  /**
   * Sent as the goodsId query parameter. It is read from the intent in initViews and is 0 when the
   * extra is absent.
   */
  private int goodsId;
  private final String saveFailedMessage = "保存文案失败，请检查内存卡是否存在或者权限是否开通";
  OptimizationPopup stepPopup;
  ProductSharePopup posterPopup;
  /**
   * The item of the running chain; pending messages return early once it is cleared.
   */
  OptimizationInfo currentInfo = null;
  /**
   * savedCount counts every finished download; savedFileCount counts only downloads that produced
   * a file.
   */
  int savedCount = 0;
  int savedFileCount = 0;
  private final int MSG_COPY_DONE = 39;
  boolean posterReady = false;
  
  public OptimizationOnlyGoodsActivity()
  {
    // Weak reference to the base class's handler, passed to ShareUtil together with MSG_PREPARE.
    this.handlerRef = new WeakReference<>(this.handler);
    this.imageListener = new ActivityImageListener(this);
  }
  
  @Override
  protected void initData()
  {
    this.recyclerView.addItemDecoration(new DividerDecoration(this, 1));
  }
  
  @Override
  protected void initViews()
  {
    TopBarHelper.setTitle(this, "中央文案");
    // loadPage puts this value into the request URL, so a page requested before this line would
    // carry goodsId 0.
    this.goodsId = getIntent().getIntExtra("PUT_GOODSID_CODE", 0);
    this.stepPopup = new OptimizationPopup(this);
    this.posterPopup = new ProductSharePopup(this);
    this.adapter = new OptimizationAdapter(this, this.dataList);
    OptimizationAdapter localOptimizationAdapter = (OptimizationAdapter)this.adapter;
    // The step popup, copy and share callbacks are wired here; the adapter calls the last two only
    // while they are set.
    this.stepPopup.setClickListener(new ActivityResetClickListener(this));
    localOptimizationAdapter.setOnCopyListener(new GoodsClickCallback(this));
    localOptimizationAdapter.setOnShareListener(new LoginCheckCallback(this));
  }
  
  @Override
  protected View getEmptyView()
  {
    return null;
  }
  
  @Override
  protected HeaderFooterRecyclerAdapter createAdapter()
  {
    return this.adapter;
  }
  
  @Override
  protected RecyclerView.LayoutManager createLayoutManager()
  {
    return new LinearLayoutManager(this);
  }
  
  @Override
  public void onDestroy()
  {
    ShareSDK.stopSDK(this);
    super.onDestroy();
  }
  
  @Override
  protected void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    case MSG_PREPARE: 
      // bind the poster of the item being shared
      this.posterReady = false;
      this.posterPopup.bindInfo((OptimizationInfo)paramMessage.obj, this.imageListener);
      this.currentInfo = ((OptimizationInfo)paramMessage.obj);
      // Step count 1 marks a share run, which MSG_SAVED ends once the poster is saved.
      this.currentInfo.setStepCount(1);
      this.handler.sendEmptyMessageDelayed(MSG_SHOW_POPUP, 600L);
      break;
    case MSG_SHOW_POPUP: 
      // show the poster and wait for its image to load
      if (this.currentInfo == null) {
        return;
      }
      // Gravity 80 is Gravity.BOTTOM. Unlike the fragment, the item's link is left as it is.
      this.posterPopup.showAtLocation(getWindow().getDecorView(), 80, 0, 0);
      HttpUtils.showLoading(this);
      // The first readiness check runs after 1000 ms and then repeats every 1000 ms until the
      // poster is ready.
      this.handler.sendEmptyMessageDelayed(MSG_WAIT_BITMAP, 1000L);
      break;
    case MSG_WAIT_BITMAP: 
      // save the poster as an image once it is ready
      if (this.currentInfo == null) {
        return;
      }
      LogUtils.logError("OPTIMIZATION_1:" + this.posterReady);
      // While the poster is not ready, the loading dialog stays up and the check repeats for as
      // long as currentInfo stays set.
      if (!this.posterReady)
      {
        this.handler.sendEmptyMessageDelayed(MSG_WAIT_BITMAP, 1000L);
        return;
      }
      HttpUtils.dismissLoadingDialog();
      Bitmap localBitmap = this.posterPopup.captureImage();
      // The name is the current time in milliseconds plus a fixed suffix, e.g.
      // 1700000000000xpl.jpg, so each save gets a new name.
      String str = CommonUtils.saveBitmapToFile(this, System.currentTimeMillis() + "xpl.jpg", localBitmap, true);
      // An empty path means the save failed; the toast ends the run with currentInfo still set.
      if (StringUtils.isEmpty(str))
      {
        ToastUtil.show("保存文案失败，请检查内存卡是否存在或者权限是否开通");
        return;
      }
      // The media scan makes the saved poster visible to gallery apps.
      CommonUtils.notifyMediaScanner(new File(str));
      this.handler.sendEmptyMessageDelayed(MSG_SAVED, 1000L);
      break;
    case MSG_SAVED: 
      // poster saved; download the item images unless only the poster was wanted
      if (this.currentInfo == null) {
        return;
      }
      this.posterPopup.dismiss();
      // Only MSG_PREPARE sets step count 1, so a copy run that did not pass through it continues
      // to the downloads.
      if (this.currentInfo.getStepCount() == 1)
      {
        this.currentInfo = null;
        ToastUtil.show("已保存二维码至相册");
        return;
      }
      this.stepPopup.setStep(1);
      // Without images the run stops before any download and no text is copied.
      if ((this.currentInfo.getImgList() == null) || (this.currentInfo.getImgList().size() == 0))
      {
        ToastUtil.show("文案数据异常");
        this.stepPopup.dismiss();
        return;
      }
      // One download per image, each reporting to MSG_SAVE_IMAGE under this activity's tag.
      for (String str1 : this.currentInfo.getImgList()) {
        HttpUtils.downloadFile(str1, MSG_SAVE_IMAGE, this.handler, toString());
      }
      break;
    case MSG_SAVE_IMAGE: 
      // one image download finished
      if (this.currentInfo == null) {
        return;
      }
      // Result 1001 with a non-null path counts as a saved file; anything else is only logged.
      if ((paramMessage.arg1 == 1001) && (paramMessage.obj != null))
      {
        String str2 = (String)paramMessage.obj;
        LogUtils.logError("filePath:" + str2);
        CommonUtils.notifyMediaScanner(new File(str2));
        this.savedFileCount = (1 + this.savedFileCount);
      }
      else
      {
        LogUtils.logError((String)paramMessage.obj);
      }
      this.savedCount = (1 + this.savedCount);
      // Completion counts reports, not successes. With 2 images where the first fails, the second
      // report brings savedCount to 2 and savedFileCount to 1, and the copy step is then scheduled
      // 500 ms later.
      if (this.savedCount == this.currentInfo.getImgList().size())
      {
        this.stepPopup.setStep(2);
        this.handler.sendEmptyMessageDelayed(MSG_COPY_DONE, 500L);
      }
      break;
    case MSG_COPY_DONE: 
      // all images handled; copy the text
      if (this.currentInfo == null) {
        return;
      }
      // Counters and currentInfo are cleared only after the text is copied, which makes the next
      // run start from zero.
      copyDetail(this.currentInfo, "复制文案成功");
      this.savedCount = 0;
      this.savedFileCount = 0;
      this.currentInfo = null;
      this.stepPopup.setStep(3);
      break;
    default: 
      break;
    }
  }
  
  @Override
  protected void loadPage(int paramInt)
  {
    // For example, goodsId 15 on page 2 requests api/Article/GetByPaging?goodsId=15&pageIndex=2;
    // paramInt is passed to sendRequest separately.
    NetworkRequests.sendRequest("api/Article/GetByPaging?goodsId=" + this.goodsId + "&pageIndex=" + this.page, this.handler, paramInt, OptimizationInfo.class, toString(), new ImageListCallback(this));
  }
  
  private void copyDetail(OptimizationInfo paramOptimizationInfo, String paramString)
  {
    // The clipboard service is looked up once, from the application context, and reused
    // afterwards.
    if (this.clipboardManager == null)
    {
      Context localContext = MApplication.getAppContext();
      MApplication.getAppContext();
      this.clipboardManager = ((ClipboardManager)localContext.getSystemService("clipboard"));
    }
    // Copies the detail, a newline and two spaces, then the item's stored link exactly as it is.
    this.clipboardManager.setText(paramOptimizationInfo.getDetail() + "\n  " + paramOptimizationInfo.getWxLink());
    ToastUtil.show(paramString);
  }
  
  void shareInfo(OptimizationInfo paramOptimizationInfo)
  {
    ShareInfo localShareInfo = new ShareInfo();
    // The item's stored link serves as the title, page and site URL, and also ends the share text.
    String str = paramOptimizationInfo.getWxLink();
    localShareInfo.setTitle(paramOptimizationInfo.getTitle());
    localShareInfo.setTitleUrl(str);
    localShareInfo.setContent(paramOptimizationInfo.getDetail());
    localShareInfo.setImgUrl(paramOptimizationInfo.getImage());
    localShareInfo.setUrl(str);
    localShareInfo.setSite(getResources().getString(R.string.app_name));
    localShareInfo.setSiteUrl(str);
    // The MSG_PREPARE case casts msg.obj to OptimizationInfo, so the item is handed over with it.
    ShareUtil.shareWithQrCode(this, localShareInfo, paramOptimizationInfo.getDetail() + "\n  " + paramOptimizationInfo.getWxLink(), this.handlerRef, paramOptimizationInfo, MSG_PREPARE);
  }
  
  @Override
  public void onItemClick(int paramInt, Object paramObject)
  {
    OptimizationInfo localOptimizationInfo = (OptimizationInfo)paramObject;
    // Opens the goods details screen from the item's buy flag and goods ID.
    GoodsNavigator.openGoodsDetails(this, localOptimizationInfo.getIsBuy(), localOptimizationInfo.getGoodsID());
  }
}
