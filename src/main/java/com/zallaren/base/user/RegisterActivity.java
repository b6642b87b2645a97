/*
 * Collects a phone number, SMS code and two password entries, asks the server for a registration
 * code, then registers, and on success stores the returned user as the current one and closes with
 * RESULT_OK. Taps go through onClick to requestSmsCode or register. Each of these validates its
 * input, sets its in-flight flag, shows a loading dialog and calls UserApi with the activity's
 * handler and its own request code. Replies come back through handleMessage, which closes the
 * dialog, clears the matching flag, and either starts the resend countdown or shows the server's
 * message. initViews must run after setContentView so its lookups find the layout's views.
 */
package com.zallaren.base.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.status.UrlBuilder;
import com.zallaren.base.BaseActivity;
import com.zallaren.entity.UserInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

/**
 * 注册页面：手机号、短信验证码、密码；注册成功即以新用户登录
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to UserApi and matched again in handleMessage to tell the two replies apart, so the
     * two values must stay distinct.
     */
    private final int sendCodeRequestCode = 212;
    private final int registerRequestCode = 213;

    private EditText phoneInput;
    private EditText smsCodeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private CheckBox termsCheckBox;
    private TextView countdownText;
    private TextView sendCodeText;

    private SendCodeTimer timer;

    /**
     * Set just before a request is sent and cleared when its reply arrives, so repeated taps while
     * a request is pending send nothing more.
     */
    private boolean smsSending = false;
    private boolean submitting = false;

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.edt_phone_register);
        smsCodeInput = (EditText) findViewById(R.id.ed_code_register);
        passwordInput = (EditText) findViewById(R.id.ed_password_1);
        confirmPasswordInput = (EditText) findViewById(R.id.ed_password_2);
        termsCheckBox = (CheckBox) findViewById(R.id.checkbox_terms);
        countdownText = (TextView) findViewById(R.id.tv_phone_countdown);
        sendCodeText = (TextView) findViewById(R.id.tv_phone_register);

        // Sixty seconds, ticking once a second; onTick shows the whole seconds left, e.g. 42500 ms
        // left shows 42秒.
        timer = new SendCodeTimer(60 * 1000, 1000);

        CommonUtils.setClickListenersForActivity(this, this, new int[]{
                R.id.tv_phone_register, R.id.bt_register, R.id.text_terms});
    }

    /**
     * Hides the send link for the whole countdown, so no second code can be requested until the
     * timer's onFinish shows the link again.
     */
    private void startCountDown() {
        countdownText.setVisibility(View.VISIBLE);
        sendCodeText.setVisibility(View.GONE);
        timer.start();
    }

    private void requestSmsCode() {
        String phone = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.show("手机号码不能为空！");
        } else if (!StringUtils.isPhone(phone)) {
            ToastUtil.show("手机号码格式不正确！");
        } else if (!smsSending) {
            // Type 1 asks for a registration code. The flag is set before the call so a second tap
            // before the reply is ignored.
            smsSending = true;
            HttpUtils.showLoadingDialog(this, "正在请求中...");
            UserApi.getSendMessage(handler, phone, 1, sendCodeRequestCode, this.toString());
        }
    }

    /**
     * @return 不合法时的提示，合法时为空
     */
    private String validateInput(String phone, String smsCode, String password, String passwordConfirm) {
        // Checks run in this order and the first failure wins, e.g. an empty code together with
        // mismatched passwords reports only the code.
        if (StringUtils.isEmpty(phone)) {
            return "手机号码不能为空！";
        } else if (!StringUtils.isPhone(phone)) {
            return "手机号码格式不正确！";
        } else if (StringUtils.isEmpty(smsCode)) {
            return "短信验证码不能为空！";
        } else if (StringUtils.isEmpty(password) || StringUtils.isEmpty(passwordConfirm)) {
            return "密码不能为空";
        } else if (password.length() < 6 || password.length() > 16) {
            return "密码只能是6-16个字符";
        } else if (!password.equals(passwordConfirm)) {
            return "请确定两次输入的密码是否相等";
        } else if (!termsCheckBox.isChecked()) {
            return "请确定已阅读《选品狼用户注册协议》";
        }
        return "";
    }

    private void register() {
        String phone = phoneInput.getText().toString().trim();
        String smsCode = smsCodeInput.getText().toString().trim();
        // Passwords are trimmed like the other fields, so spaces at either end are never part of
        // the password that is sent.
        String password = passwordInput.getText().toString().trim();
        String passwordConfirm = confirmPasswordInput.getText().toString().trim();
        String wrongMsg = validateInput(phone, smsCode, password, passwordConfirm);
        if (!StringUtils.isEmpty(wrongMsg)) {
            ToastUtil.show(wrongMsg);
        } else if (!submitting) {
            submitting = true;
            HttpUtils.showLoadingDialog(this, "请稍候...");
            // The phone and password are passed as plain text here; UserApi.postRegister encrypts
            // them before posting.
            UserApi.postRegister(phone, smsCode, password, handler, registerRequestCode, this.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_register:
                requestSmsCode();
                break;
            case R.id.bt_register:
                register();
                break;
            case R.id.text_terms:
                GoodsNavigator.openWebLink(this, UrlBuilder.agreementUrl());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        TopBarHelper.setTitle(this, "注册");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks stop updating this activity's views after it is
        // destroyed.
        timer.cancel();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs for every reply, so either result closes the loading dialog that was shown before
        // its request.
        HttpUtils.dismissLoadingDialog();
        switch (msg.what) {
            case sendCodeRequestCode:
                smsSending = false;
                if (msg.arg1 == 1001) {
                    startCountDown();
                    ToastUtil.show("短信验证码已发送!");
                } else {
                    ToastUtil.show(msg.obj != null ? msg.obj.toString() : "短信验证码发送失败!");
                }
                break;
            case registerRequestCode:
                submitting = false;
                // Success needs both code 1001 and a non-null msg.obj; the cast relies on
                // postRegister asking for the reply to be decoded as UserInfo.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    UserManager.getInstance().setUser((UserInfo) msg.obj);
                    ToastUtil.show("注册成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.show(msg.obj != null ? msg.obj.toString() : "注册失败!");
                }
                break;
        }
    }

    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownText.setVisibility(View.GONE);
            sendCodeText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownText.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
