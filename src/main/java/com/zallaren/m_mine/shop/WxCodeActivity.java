/*
 * Shows and replaces the personal WeChat QR code stored on the user's shop. On start it loads the
 * shop. Picking a gallery photo then chains two steps: an upload of the file, and a PUT that saves
 * the uploaded URL. Each reply arrives in handleMessage under its own request code. The loading
 * dialog opens before the upload and closes on upload failure or on the save reply.
 */
package com.zallaren.m_mine.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zallaren.base.BaseActivity;
import com.zallaren.entity.UserShopInfo;
import com.zallaren.m.R;
import com.zallaren.m_discovery.show.ShowListApi;
import com.zallaren.utils.CameraUtils;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

public class WxCodeActivity extends BaseActivity {

    private ImageView qrcodeImage;
    private View setCodeButton;

    private final int uploadRequestCode = 11;
    private final int loadRequestCode = 12;
    private final int saveRequestCode = 13;
    /**
     * Null until the load succeeds, and until then the image tap does nothing.
     */
    UserShopInfo shopInfo = null;//优店信息

    /**
     * Holds the uploaded URL between the upload reply and the save reply, which displays it.
     */
    private String qrcodeUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_code);
        initViews();
    }

    private void initViews() {
        TopBarHelper.setTitle(this, "个人微信二维码");
        qrcodeImage = (ImageView) findViewById(R.id.img_wx_code);
        setCodeButton = findViewById(R.id.bt_set_code);
        qrcodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image picks a photo only when no code is set yet. Once a code
                // exists, the separate button, made visible by the load, does it instead.
                if (shopInfo != null && StringUtils.isEmpty(shopInfo.getQrcode()))
                    CameraUtils.pickPhoto(WxCodeActivity.this, 4100);
            }
        });
        setCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtils.pickPhoto(WxCodeActivity.this, 4100);
            }
        });
        loadShop();
    }

    /**
     * 获取信息
     */
    private void loadShop() {
        NetworkRequests.getRequest("api/Shop/GetShop?userId=" + UserManager.getInstance().getUser().getUserID(), handler, loadRequestCode, UserShopInfo.class, this.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 4100 matches both pickPhoto calls. resultCode is not checked; a pick that returns
        // no data makes this return early.
        if (requestCode == 4100) {
            if (data == null)
                return;
            String imgpath = CommonUtils.getRealPathFromUri(data.getData(), this);
            HttpUtils.showLoading(this);
            // The upload reply carries the stored URLs as a String array, and handleMessage reads
            // element 0.
            ShowListApi.uploadFiles(new String[]{imgpath}, handler, uploadRequestCode, "header", WxCodeActivity.this.toString());
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case loadRequestCode:
                if (msg.arg1 == 1001 && msg.obj != null) {
                    shopInfo = (UserShopInfo) msg.obj;
                    ImageUtils.displayImage(shopInfo.getQrcode(), qrcodeImage, R.drawable.upload_qrcode);
                    // The button shows only when a code exists, the opposite of the image tap's
                    // condition.
                    setCodeButton.setVisibility(StringUtils.isEmpty(shopInfo.getQrcode()) ? View.GONE : View.VISIBLE);
                } else {
                    ToastUtil.show(msg.obj == null ? "获取二维码信息失败！" : (String) msg.obj);
                }
                break;
            case uploadRequestCode:
                if (msg.arg1 == 1001 && msg.obj != null) {
                    qrcodeUrl = ((String[]) msg.obj)[0];
                    // Puts the uploaded URL into the query string as it is. The loading dialog
                    // stays open for this second request.
                    NetworkRequests.authorizeRequest("api/Shop/PutShopQrcode?userId=" + UserManager.getInstance().getUser().getUserID() + "&imgUrl=" + qrcodeUrl, handler, saveRequestCode, null, "PUT", WxCodeActivity.this.toString());
                } else {
                    HttpUtils.dismissLoadingDialog();
                    ToastUtil.show(msg.obj == null ? "设置二维码失败！" : (String) msg.obj);
                }
                break;
            case saveRequestCode:
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 == 1001 && msg.obj != null) {
                    ImageUtils.displayImage(qrcodeUrl, qrcodeImage, R.drawable.upload_qrcode);
                    setCodeButton.setVisibility(View.VISIBLE);
                    // Updating the cached shop means the image tap stops offering a new pick after
                    // a first successful upload.
                    if (shopInfo != null)
                        shopInfo.setQrcode(qrcodeUrl);
                    ToastUtil.show("更新个人二维码成功");
                } else {
                    ToastUtil.show(msg.obj == null ? "更新个人二维码失败！" : (String) msg.obj);
                }
                break;
        }
    }
}
