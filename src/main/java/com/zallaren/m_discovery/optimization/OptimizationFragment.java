/*
 * Fragment that lists articles and drives share and copy through a chain of delayed messages on
 * the base class's handler. Sharing hands MSG_PREPARE and a weak handler reference to ShareUtil.
 * MSG_PREPARE binds the poster and leads through MSG_SHOW_POPUP, MSG_WAIT_BITMAP and MSG_SAVED,
 * where a step count of 1 ends the run once the poster image is saved. Copy starts in
 * ShowPopupListener at MSG_SHOW_POPUP; when the step count is not 1, it goes past MSG_SAVED to
 * download every image (MSG_SAVE_IMAGE) and finally copies the text (MSG_COPY_DONE). currentInfo
 * is the shared state, and every step after MSG_PREPARE returns early once it is null.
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
import com.zallaren.base.BaseRecyclerFragment;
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
import com.zallaren.utils.UserManager;
import com.zallaren.utils.decoration.DividerDecoration;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.popup.OptimizationPopup;
import com.zallaren.view.popup.ProductSharePopup;

import java.io.File;
import java.lang.ref.WeakReference;

public class OptimizationFragment
  extends BaseRecyclerFragment<OptimizationInfo>
{
  /**
   * The item the running chain works on. It is set by MSG_PREPARE or ShowPopupListener and cleared
   * when a run ends or by ResetClickListener.
   */
  OptimizationInfo currentInfo = null;
  BaseControllerListener<ImageInfo> imageListener;
  private ClipboardManager clipboardManager;
  private final int MSG_PREPARE = 9;
  private final int MSG_SAVED = 21;
  private final int MSG_SAVE_IMAGE = 31;
  private final int MSG_SHOW_POPUP = 10;
  private final int MSG_WAIT_BITMAP = 11;
  private WeakReference<Handler> handlerRef;
  private final String saveFailedMessage = "保存文案失败，请检查内存卡是否存在或者权限是否开通";
  OptimizationPopup stepPopup;
  ProductSharePopup posterPopup;
  /**
   * savedCount counts every finished download, success or failure; savedFileCount counts only
   * those that produced a file.
   */
  int savedCount = 0;
  int savedFileCount = 0;
  private final int MSG_COPY_DONE = 39;
  /**
   * Reset to false each time a poster is bound; MSG_WAIT_BITMAP keeps rescheduling itself until it
   * reads true.
   */
  boolean posterReady = false;
  
  public OptimizationFragment()
  {
    // Weak reference to the base class's handler, handed to ShareUtil together with MSG_PREPARE.
    this.handlerRef = new WeakReference<>(this.handler);
    this.imageListener = new FragmentImageListener(this);
  }
  
  @Override
  protected int getHeaderLayoutId()
  {
    return 0;
  }
  
  @Override
  protected void initData()
  {
    this.recyclerView.addItemDecoration(new DividerDecoration(getActivity(), 1));
  }
  
  @Override
  protected void initViews()
  {
    TopBarHelper.hideTopBar(this.rootView);
    this.stepPopup = new OptimizationPopup(getActivity());
    this.posterPopup = new ProductSharePopup(getActivity());
    this.adapter = new OptimizationAdapter(getActivity(), this.dataList);
    OptimizationAdapter localOptimizationAdapter = (OptimizationAdapter)this.adapter;
    this.stepPopup.setClickListener(new ResetClickListener(this));
    // Both adapter callbacks check login before acting and are set here when the views are built.
    localOptimizationAdapter.setOnCopyListener(new ShowPopupListener(this));
    localOptimizationAdapter.setOnShareListener(new LoginShareListener(this));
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
    return new LinearLayoutManager(getActivity());
  }
  
  @Override
  public void onDestroy()
  {
    ShareSDK.stopSDK(getActivity());
    super.onDestroy();
  }
  
  @Override
  protected void loadPage(int paramInt)
  {
    // pageIndex comes from the page field, not from paramInt, which goes to sendRequest
    // separately. goodsId is fixed at 0, and ImageListParser runs over each loaded page.
    NetworkRequests.sendRequest("api/Article/GetByPaging?goodsId=0&pageIndex=" + this.page, this.handler, paramInt, OptimizationInfo.class, toString(), new ImageListParser(this));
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
      // Step count 1 marks a share run, which MSG_SAVED ends right after the poster is saved;
      // MSG_SHOW_POPUP follows after 600 ms.
      this.currentInfo.setStepCount(1);
      this.handler.sendEmptyMessageDelayed(MSG_SHOW_POPUP, 600L);
      break;
    case MSG_SHOW_POPUP: 
      // show the poster and wait for its image to load
      if (this.currentInfo == null) {
        return;
      }
      // Gives the poster a link whose path ends in the goods ID, with the user ID as the uid
      // query. copyDetail later replaces it with a link on another host before copying.
      this.currentInfo.setWxLink("http://w.mall.example/item/" + this.currentInfo.getGoodsID() + ".html?uid=" + UserManager.getInstance().getUser().getUserID());
      // Gravity 80 is Gravity.BOTTOM, which places the poster at the bottom of the activity's
      // window.
      this.posterPopup.showAtLocation(getActivity().getWindow().getDecorView(), 80, 0, 0);
      HttpUtils.showLoading(getActivity());
      // The first readiness check runs after 1200 ms; after that, MSG_WAIT_BITMAP repeats every
      // 1000 ms.
      this.handler.sendEmptyMessageDelayed(MSG_WAIT_BITMAP, 1200L);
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
      // The file name is the current time in milliseconds plus a fixed suffix, so each save gets a
      // new name.
      String str = CommonUtils.saveBitmapToFile(getActivity(), System.currentTimeMillis() + "msy.jpg", localBitmap, true);
      // An empty path means the save failed: a toast is shown and the chain stops here, with
      // currentInfo left set.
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
      // A copy run started by ShowPopupListener skips MSG_PREPARE, so its step count is whatever
      // the item already holds.
      if (this.currentInfo.getStepCount() == 1)
      {
        this.currentInfo = null;
        ToastUtil.show("已保存二维码至相册");
        return;
      }
      this.stepPopup.setStep(1);
      // With no images there is nothing to download, so the copy run stops without copying any
      // text.
      if ((this.currentInfo.getImgList() == null) || (this.currentInfo.getImgList().size() == 0))
      {
        ToastUtil.show("文案数据异常");
        this.stepPopup.dismiss();
        return;
      }
      // Starts one download per image, all reporting back to MSG_SAVE_IMAGE under this fragment's
      // tag.
      for (String str1 : this.currentInfo.getImgList()) {
        HttpUtils.downloadFile(str1, MSG_SAVE_IMAGE, this.handler, toString());
      }
      break;
    case MSG_SAVE_IMAGE: 
      // one image download finished
      if (this.currentInfo == null) {
        return;
      }
      // Result 1001 with a non-null path counts as a saved file; any other result is only logged.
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
      // Completion counts reports, not successes. With 3 images and one failure, the third report
      // brings savedCount to 3 and savedFileCount to 2, moves the popup to step 2 and schedules
      // MSG_COPY_DONE.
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
      // Runs only after every download has reported; the counters and currentInfo are then cleared
      // for the next run.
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
  
  private void copyDetail(OptimizationInfo paramOptimizationInfo, String paramString)
  {
    // Rebuilds the same goods-and-user link that shareInfo uses, so the copied text ends with it
    // rather than with the poster's link.
    paramOptimizationInfo.setWxLink("http://m.mall.example/item/" + paramOptimizationInfo.getGoodsID() + ".html?uid=" + UserManager.getInstance().getUser().getUserID());
    // The clipboard service is looked up once, from the application context, and then reused.
    if (this.clipboardManager == null)
    {
      Context localContext = MApplication.getAppContext();
      MApplication.getAppContext();
      this.clipboardManager = ((ClipboardManager)localContext.getSystemService("clipboard"));
    }
    // The copied text is the detail, a newline and two spaces, then the link.
    this.clipboardManager.setText(paramOptimizationInfo.getDetail() + "\n  " + paramOptimizationInfo.getWxLink());
    ToastUtil.show(paramString);
  }
  
  void shareInfo(OptimizationInfo paramOptimizationInfo)
  {
    ShareInfo localShareInfo = new ShareInfo();
    // One link built from the goods ID and user ID serves as the title, page and site URL. It is
    // also stored on the item so that the share text ends with it.
    String str = "http://m.mall.example/item/" + paramOptimizationInfo.getGoodsID() + ".html?uid=" + UserManager.getInstance().getUser().getUserID();
    localShareInfo.setTitle(paramOptimizationInfo.getTitle());
    localShareInfo.setTitleUrl(str);
    localShareInfo.setContent(paramOptimizationInfo.getDetail());
    localShareInfo.setImgUrl(paramOptimizationInfo.getImage());
    localShareInfo.setUrl(str);
    localShareInfo.setSite(getResources().getString(R.string.app_name));
    localShareInfo.setSiteUrl(str);
    paramOptimizationInfo.setWxLink(str);
    // The MSG_PREPARE case expects the item as msg.obj.
    ShareUtil.shareWithQrCode(getActivity(), localShareInfo, paramOptimizationInfo.getDetail() + "\n  " + paramOptimizationInfo.getWxLink(), this.handlerRef, paramOptimizationInfo, MSG_PREPARE);
  }
  
  @Override
  public void onItemClick(int paramInt, Object paramObject)
  {
    OptimizationInfo localOptimizationInfo = (OptimizationInfo)paramObject;
    // Opens the goods details screen using the item's buy flag and goods ID.
    GoodsNavigator.openGoodsDetails(getActivity(), localOptimizationInfo.getIsBuy(), localOptimizationInfo.getGoodsID());
  }
}
