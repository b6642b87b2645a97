/*
 * Composes and submits a show post for an order. The user fills in a title, a summary and up to
 * three image slots; tapping a slot records its index and opens a two-option picker dialog handled
 * by ImageOptionListener, and the activity result path saves a resized copy of the chosen picture
 * and records its file path in imageUrls. Sending checks the text and that at least one slot is
 * filled, then uploads the files, with the reply arriving as message 0x4c. It then posts the
 * returned URLs, together with the order, luck and OP IDs from the intent, to api/Share/PostShare,
 * with the reply arriving as message 0x4f, and finishes on success.
 */
package com.zallaren.m_discovery.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.zallaren.base.BaseActivity;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.CropIntentFactory;
import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.EquelImgView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 此Activity专注于晒单的提交与评价
 */
public class ShowOrderActivity extends BaseActivity implements
        View.OnClickListener {
    private final int REQUEST_TAKE_PHOTO = 0x4c;
    private final int REQUEST_PICK_PHOTO = 0x4f;
    private final String[] pickOptions = new String[]{"拍照", "从相册选取"};
    private EquelImgView headImage;
    private EquelImgView orderImage1, orderImage2, orderImage3;
    private EditText titleEdit, summaryEdit;
    /**
     * Package-visible field; onActivityResult and message 0x1008 both read it, so it has to be set
     * before a camera result arrives.
     */
    File photoFile;
    /**
     * Checked on each slot tap; while it is false, taps on the image slots are ignored.
     */
    private boolean canSelect = true;
    /**
     * currentIndex is 1-based (1 to 3) and chooses which slot handleImagePath fills; at 0, a
     * processed image is saved to a file but not stored in any slot.
     */
    private int currentIndex = 0, orderId = 0, luckId = 0, opId = 0;
    /**
     * Local file paths of the prepared images, one per slot at index slot - 1; empty strings mark
     * unfilled slots, and the whole array is passed to uploadFiles.
     */
    private String[] imageUrls = new String[]{"", "", ""};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0x97:
                // 0x97 is the camera result; photoFile must be set before launch and the result
                // must be RESULT_OK. The photo then goes to the cropper (0x1008).
                if (null != photoFile && resultCode == RESULT_OK) {
                    handler.sendEmptyMessage(0x1008);
                }
                break;
            case 0x1008:
                // The cropper's reply carries the cropped picture as "data"; a cancelled crop
                // leaves the slot unchanged.
                if (data != null && resultCode == RESULT_OK) {
                    handleImagePath(CommonUtils.saveBitmapToFile(this, photoFile.getName(),
                            (Bitmap) data.getParcelableExtra("data"), true));
                }
                break;
            case 0x1004: {
                ToastUtil.show("相册");
                // An album pick that returns no intent is ignored; otherwise its URI is resolved
                // to a file path.
                if (data == null) return;
                handleImagePath(CommonUtils.getRealPathFromUri(data.getData(), this));
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_show_order1:
                // Each slot tap sets currentIndex before opening the picker so the later result
                // lands in that slot; for example, tapping the third image stores into
                // imageUrls[2].
                if (!canSelect) break;
                this.currentIndex = 1;
                showPicker();
                break;
            case R.id.img_show_order2:
                if (!canSelect) break;
                this.currentIndex = 2;
                showPicker();
                break;
            case R.id.img_show_order3:
                if (!canSelect) break;
                this.currentIndex = 3;
                showPicker();
                break;
            case R.id.bt_send:
                String title = titleEdit.getText().toString().trim();
                String summary = summaryEdit.getText().toString().trim();
                // Checks run in order (title, then summary, then at least one image), and only the
                // first failure is shown.
                if (StringUtils.isEmpty(title)) {
                    ToastUtil.show("晒单评价不能为空");
                } else if (StringUtils.isEmpty(summary)) {
                    ToastUtil.show("晒单心得不能为空");
                } else if (StringUtils.isEmpty(imageUrls[0]) &&
                        StringUtils.isEmpty(imageUrls[1]) &&
                        StringUtils.isEmpty(imageUrls[2])) {
                    ToastUtil.show("请至少提交一张晒单图片");
                } else {
                    HttpUtils.showLoading(this);
                    // The reply comes back as message 0x4c, and postShare runs only after that
                    // upload succeeds.
                    ShowListApi.uploadFiles(
                            imageUrls, handler, 0x4c, "share", toString()
                    );
                }
                break;
        }
    }

    private void initViews() {
        headImage = (EquelImgView) findViewById(R.id.img_head);
        orderImage1 = (EquelImgView) findViewById(R.id.img_show_order1);
        orderImage2 = (EquelImgView) findViewById(R.id.img_show_order2);
        orderImage3 = (EquelImgView) findViewById(R.id.img_show_order3);
        titleEdit = (EditText) findViewById(R.id.ed_title);
        summaryEdit = (EditText) findViewById(R.id.ed_summary);
        this.orderId = getIntent().getIntExtra("PUT_ORDERID", 0);
        this.luckId = getIntent().getIntExtra("PUT_LUCKID", 0);
        this.opId = getIntent().getIntExtra("PUT_OPID", 0);
        ImageUtils.displayImage(getIntent().getStringExtra("PUT_IMGURL"), headImage, R.color.bg_default);
        CommonUtils.setClickListenersForActivity(this, this, new int[]{
                R.id.img_show_order1, R.id.img_show_order2,
                R.id.img_show_order3, R.id.bt_send
        });
    }

    private void showPicker() {
        DialogUtils.showListDialog(this, "", this.pickOptions, new ImageOptionListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_order);
        TopBarHelper.setTitle(this, "晒单评价");
        initViews();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0x1008: {
                // Dismissed before cropping; the cropper's own reply returns through
                // onActivityResult under the same 0x1008 code.
                HttpUtils.dismissLoadingDialog();
                cropPhoto(Uri.fromFile(photoFile));
                break;
            }
            case 0x4c:
                // On success, msg.obj holds the uploaded URLs as a String[]; on failure, a
                // non-null msg.obj is shown as a String, and null falls back to a default toast
                // text.
                if (msg.arg1 == 1001 && null != msg.obj) {
                    this.postShare((String[]) msg.obj);
                } else {
                    HttpUtils.dismissLoadingDialog();
                    ToastUtil.show((String) (msg.obj == null ? "晒单失败！" : msg.obj));
                }
                break;
            case 0x4f:
                HttpUtils.dismissLoadingDialog();
                // The loading dialog opened at send time stays up through postShare and is
                // dismissed here when the post reply arrives, or earlier if the upload fails.
                if (msg.arg1 == 1001) {
                    ToastUtil.show("评价晒单成功");
                    finish();
                } else {
                    ToastUtil.show((String) (msg.obj == null ? "晒单失败！" : msg.obj));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads the text fields again at reply time, so edits made during the upload are what gets
     * posted; the uploaded URLs go out as a JSON array under ShareImage in result order.
     */
    private void postShare(String[] result) {
        String title = titleEdit.getText().toString().trim();
        String summary = summaryEdit.getText().toString().trim();
        HashMap<String, Object> params = new HashMap<String, Object>();
        JSONArray jsonArray = new JSONArray();
        for (String str_ : result) {
            jsonArray.put(str_);
        }
        params.put("Title", title);
        params.put("Detail", summary);
        params.put("ShareImage", jsonArray);
        params.put("OrderId", orderId);
        params.put("LuckyId", luckId);
        params.put("OPID", opId);
        // Requires a logged-in user, since getUser() is dereferenced directly.
        params.put("UserId", UserManager.getInstance().getUser().getUserID());
        NetworkRequests.authorizeRequest("api/Share/PostShare",
                handler, 0x4f, params, "POST", toString());
    }

    private void cropPhoto(Uri originalUri) {
        // Crops with a 10:13 aspect and a 300x300 output; the reply comes back as 0x1008.
        Intent intent = CropIntentFactory.createCropIntent(this, originalUri);
        intent.putExtra("aspectX", 10);
        intent.putExtra("aspectY", 13);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        startActivityForResult(intent, 0x1008);
    }

    private void handleImagePath(String path) {
        String imgUrl;

        // The full-size decode is what the slot preview shows, while the bitmap sampled to 450 by
        // 450 is what gets written to disk and uploaded.
        Bitmap bm_ = BitmapFactory.decodeFile(path);
        LogUtils.logError(CommonUtils.getBitmapSize(bm_) + "---压缩前");
        Bitmap compressed = CommonUtils.decodeSampledBitmap(path, 450F, 450F);
        LogUtils.logError(CommonUtils.getBitmapSize(compressed) + "---压缩后");
        // The file name is the current milliseconds plus orderId added numerically, then the
        // source extension; for example, time 1000 and orderId 5 give "1005.jpg" for a .jpg path,
        // and a path with no dot uses the whole path as the extension.
        imgUrl = CommonUtils.saveBitmapToFile(this,
                System.currentTimeMillis() + this.orderId + "." +
                        path.substring(path.lastIndexOf(".") + 1), compressed, false);
        LogUtils.logError("imgUrl: " + imgUrl);
        LogUtils.logError("originalUri: " + path);

        switch (this.currentIndex) {
            case 1:
                this.imageUrls[0] = imgUrl;
                this.orderImage1.setImageBitmap(bm_);
                break;
            case 2:
                this.imageUrls[1] = imgUrl;
                this.orderImage2.setImageBitmap(bm_);
                break;
            case 3:
                this.imageUrls[2] = imgUrl;
                this.orderImage3.setImageBitmap(bm_);
                break;
        }
    }
}
