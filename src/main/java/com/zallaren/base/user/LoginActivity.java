/*
 * Checks the phone and password locally, then posts the login through UserApi to this screen's
 * handler, and the reply comes back to handleMessage under loginRequestCode. The requesting flag
 * keeps repeated taps from sending a second request while one is out. On success the user is
 * stored, RESULT_OK is set and the screen closes, so a caller that started it for a result can go
 * on. A registration that returns RESULT_OK closes the screen the same way.
 */
package com.zallaren.base.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.zallaren.base.BaseActivity;
import com.zallaren.entity.UserInfo;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

/**
 * 登录页面：手机号与密码登录，成功后用户经 UserManager.setUser 保存，重启后仍保持登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This code is sent with the request and comes back as the reply's what.
     */
    private final int loginRequestCode = 210;
    /**
     * This is matched only in onActivityResult; registration results do not pass through the
     * handler.
     */
    private final int registerRequestCode = 214;

    private EditText phoneInput;
    private EditText passwordInput;

    private boolean requesting = false;

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.ed_login_phone);
        passwordInput = (EditText) findViewById(R.id.ed_login_password);
        CommonUtils.setClickListenersForActivity(this, this, new int[]{
                R.id.bt_login, R.id.tv_login_register});
    }

    private void login() {
        // Both fields are trimmed, so a password made only of spaces counts as empty.
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // The checks run in order, and only the first failure is shown.
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.show("手机号码不能为空！");
        } else if (!StringUtils.isPhone(phone)) {
            ToastUtil.show("手机号码格式不正确！");
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.show("密码不能为空");
        } else if (!requesting) {
            requesting = true;
            HttpUtils.showLoadingDialog(this, "正在登录...");
            UserApi.postLogin(phone, password, handler, loginRequestCode, this.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_login_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), registerRequestCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TopBarHelper.setTitle(this, "登录");
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration logs the new user in, so the login screen is done as well.
        if (requestCode == registerRequestCode && resultCode == RESULT_OK) {
            // Passes registration's success on to whatever started the login screen.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // BaseActivity's handling runs first, and the dialog is dismissed for every message,
        // whatever its what.
        super.handleMessage(msg);
        HttpUtils.dismissLoadingDialog();
        switch (msg.what) {
            case loginRequestCode:
                // This is cleared on any reply, success or failure, so the button works again.
                requesting = false;
                if (msg.arg1 == 1001 && msg.obj != null) {
                    // On success obj must be a UserInfo.
                    UserManager.getInstance().setUser((UserInfo) msg.obj);
                    ToastUtil.show("登录成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A failure shows obj as text, or a fixed message when obj is null.
                    ToastUtil.show(msg.obj != null ? msg.obj.toString() : "登录失败!");
                }
                break;
        }
    }
}
