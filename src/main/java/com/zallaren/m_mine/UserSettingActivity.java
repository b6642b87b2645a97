/*
 * Account settings screen. It masks the stored phone number for display and routes taps on each
 * row to the matching screen. The logout row first shows a confirm dialog, and UserLogoutListener
 * then performs the logout and finishes this activity with a result.
 */
package com.zallaren.m_mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallaren.base.BaseActivity;
import com.zallaren.m.R;
import com.zallaren.m_mine.address.AddressListActivity;
import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.regex.Pattern;

/**
 * 主页面的“我的”模块下的“设置”页面
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {
    private View addressView;
    private View passwordView;
    private View phoneBindView;
    private View wxBindView;
    private View financePasswordView;
    private TextView phoneText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersetting);
        TopBarHelper.setTitle(this, "账号设置");
        initViews();
    }

    private void initViews() {
        addressView = findViewById(R.id.ll_address);
        phoneBindView = findViewById(R.id.ll_bphone);
        passwordView = findViewById(R.id.ll_setuserpass);
        wxBindView = findViewById(R.id.ll_bind_wxzfb);
        financePasswordView = findViewById(R.id.ll_setfinancedpass);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        // Assumes a logged-in user, because getUser() is dereferenced directly.
        String phone = UserManager.getInstance().getUser().getPhone();
        // If the number is empty or fails isPhone, the label keeps its layout text.
        if (!StringUtils.isEmpty(phone) && StringUtils.isPhone(phone)) {
            Pattern pattern = Pattern.compile("(\\d{3})\\d{4}(\\d{4})");
            // Keeps the first three and last four digits, so 12345678901 becomes 123****8901.
            phone = pattern.matcher(phone).replaceAll("$1****$2");
            phoneText.setText(phone);
        }
        // Every id handled in onClick must be listed here, or its case is never reached.
        CommonUtils.setClickListenersForActivity(this, this, new int[]{
                R.id.ll_udapter_name, R.id.ll_address, R.id.ll_bphone,
                R.id.ll_setuserpass, R.id.ll_bind_wxzfb, R.id.ll_setfinancedpass,
                R.id.bt_left_user});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_user:
                // Logging out happens only when the dialog is confirmed. Cancelling leaves the
                // user signed in.
                DialogUtils.showConfirmDialog(this, "提示",
                        "是否确认退出？", new UserLogoutListener(this));
                break;
            //更改昵称
            case R.id.ll_udapter_name:
                startActivity(new Intent(this, UpdataNameActivity.class));
                break;
            //管理收货地址
            case R.id.ll_address:
                startActivity(new Intent(this, AddressListActivity.class));
                break;
            //换绑手机
            case R.id.ll_bphone:
                startActivity(new Intent(this, SettingBindPhoneActivity.class));
                break;
            //登录密码设置
            case R.id.ll_setuserpass:
                startActivity(new Intent(this, SettingUserPasswordActivity.class));
                break;
            //设置支付密码
            case R.id.ll_setfinancedpass:
                startActivity(new Intent(this, SettingFinancedPasswordActivity.class));
                break;
        }
    }
}
