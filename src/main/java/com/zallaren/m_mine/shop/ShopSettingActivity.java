/*
 * Lets the user edit their shop's name and sign image and save them to the server. An existing
 * shop arrives as a serialized extra that pre-fills both fields, and the name box strips
 * disallowed characters as the user types. Tapping the image fetches sign ads once and caches a
 * popup for picking one; the save button sends a PUT. Both replies come back through
 * handleMessage, keyed by the two request codes. A successful save sets shopUpdated, so finish
 * returns result 19 to the caller.
 */
package com.zallaren.m_mine.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseActivity;
import com.zallaren.entity.AdInfo;
import com.zallaren.entity.UserShopInfo;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.popup.ShopImagePopup;

import app.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 优店设置
 */
public class ShopSettingActivity extends BaseActivity implements View.OnClickListener {

    SimpleDraweeView shopImage;
    EditText nameEdit;
    private ShopImagePopup shopPopup;

    /**
     * The chosen sign image URL. Saving is refused while it is empty, so a new shop needs a pick
     * from the popup first.
     */
    String imageUrl;

    private String filterRegex;
    private Pattern filterPattern;
    private Matcher matcher;

    private final int updateRequestCode = 77;
    private final int listRequestCode = 66;
    private UserShopInfo shopInfo = null;//编辑信息
    /**
     * Set only after a successful PUT; finish reads it to decide whether to set a result.
     */
    private boolean shopUpdated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_setting);
        TopBarHelper.setTitle(this, "我的优店");
        shopImage = (SimpleDraweeView) findViewById(R.id.img_shop_bc);
        nameEdit = (EditText) findViewById(R.id.ed_shop_name);
        // Without this extra both fields start empty and imageUrl stays null.
        if (getIntent().getSerializableExtra("PUT_SHOPINFO") != null) {
            shopInfo = (UserShopInfo) getIntent().getSerializableExtra("PUT_SHOPINFO");
            nameEdit.setText(shopInfo.getName());
            imageUrl = shopInfo.getImage();
            ImageUtils.displayFrescoImage(imageUrl, shopImage);
        }
        initNameFilter();
        CommonUtils.setClickListenersForActivity(this, this, new int[]{R.id.bt_save, R.id.img_shop_bc});
    }

    /**
     * 过滤非法字
     */
    private void initNameFilter() {
        // Matches any character that is not an ASCII letter or a CJK unified ideograph, so digits,
        // spaces and punctuation are all removed.
        filterRegex = "[^a-zA-Z\u4E00-\u9FA5]";
        filterPattern = Pattern.compile(filterRegex);
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(nameEdit.getText().toString())) {
                    String text = nameEdit.getText().toString();
                    String newText = stripInvalidChars(text);
                    if (!text.equals(newText)) {
                        // setText fires this watcher again, but the second pass finds nothing to
                        // strip and leaves the text alone, so the calls do not repeat.
                        nameEdit.setText(newText);
                        // Places the cursor after the inserted text, minus what was stripped. For
                        // example, typing '1' between 'ab' and 'c' gives 'ab1c' with start 2 and
                        // count 1; one character is removed, so the cursor is 2+1-1 = 2, right
                        // after 'b'.
                        int cursor = start + count - (text.length() - newText.length());
                        // Clamped to 0..length because stripping can push the raw value past
                        // either end of the new text.
                        nameEdit.setSelection(Math.max(0, Math.min(cursor, newText.length())));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void finish() {
        // Result 19 is set only after a successful save; otherwise the caller gets no explicit
        // result.
        if (shopUpdated)
            setResult(19, new Intent(this, MyShopActivity.class));
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_shop_bc:
                // The popup is built only after the ads load. A failed load leaves it null, so the
                // next tap shows the loading dialog and retries.
                if (shopPopup == null) {
                    HttpUtils.showLoading(this);
                    loadTopShopAds();
                } else
                    shopPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.bt_save:
                // The checks run in this order, so a missing image is reported before an empty
                // name.
                if (StringUtils.isEmpty(imageUrl)) {
                    ToastUtil.show("店招图片异常");
                } else if (StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    ToastUtil.show("店名不能为空");
                } else {
                    HttpUtils.showLoading(this);
                    putShop();
                }
                break;
        }
    }

    /**
     * 获取优店广告
     */
    private void loadTopShopAds() {
        NetworkRequests.sendRequest("api/Ads/GetShop_TOP_DZ", handler, listRequestCode, AdInfo.class, this.toString(), null);
    }

    /**
     * 保存/更新
     */
    private void putShop() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("UserId", UserManager.getInstance().getUser().getUserID());
        // Sends the trimmed name, the same value that was checked as non-empty before putShop was
        // called.
        map.put("Name", nameEdit.getText().toString().trim());
        map.put("Images", imageUrl);
        NetworkRequests.putRequest("api/Shop/PutShop", handler, updateRequestCode, map, String.class, this.toString());
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == listRequestCode) {
            HttpUtils.dismissLoadingDialog();
            // The popup is built only when arg1 is 1001 and a list came back; the cast below
            // relies on the request having been made with AdInfo.class.
            if (msg.arg1 == 1001 && msg.obj != null) {
                shopPopup = new ShopImagePopup(this);
                shopPopup.setListener(new StringCallback() {
                    @Override
                    public void onValue(String imgPath) {
                        // Only a path that differs from the current one, or a first pick, reloads
                        // the image view.
                        if (imageUrl == null || !imageUrl.equals(imgPath)) {
                            imageUrl = imgPath;
                            ImageUtils.displayFrescoImage(imageUrl, shopImage);
                        }
                    }
                });
                shopPopup.setAds((List<AdInfo>) msg.obj);
                shopPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } else
                ToastUtil.show("获取店招信息失败");
        }
        if (msg.what == updateRequestCode) {
            HttpUtils.dismissLoadingDialog();
            if (msg.arg1 == 1001) {
                shopUpdated = true;
                // Refreshes user info through UserManager before closing; finish then sets result
                // 19 because shopUpdated is already true.
                UserManager.getInstance().reloadUserInfo(false);
                ToastUtil.show("更新成功");
                finish();
            } else {
                // Shows obj's text when it is present; otherwise it shows a generic failure toast.
                ToastUtil.show(msg.obj == null ? "更新失败" : msg.obj.toString());
            }
        }
    }

    /**
     * 名称过滤
     */
    private String stripInvalidChars(String str) {
        // Removes every match of the filter pattern, so for example 'Ab 1c' becomes 'Abc'.
        matcher = filterPattern.matcher(str);
        str = matcher.replaceAll("");
        return str.trim();
    }
}
