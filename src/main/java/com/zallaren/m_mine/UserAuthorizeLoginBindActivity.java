/*
 * Binds a phone number to a third-party authorization, using the openId and unionId passed in the
 * launching Intent. onCreate sets up the views, draws a captcha image and reads both ids. Tapping
 * the resend text asks for an SMS code, and tapping register checks the form and sends the bind
 * request. Both replies come back through handleMessage, which tells them apart by msg.what. The
 * submitting and smsSending flags stop a second request of the same kind until the reply for the
 * first one has been handled.
 */
package com.zallaren.m_mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.status.UrlBuilder;
import com.zallaren.base.BaseActivity;
import com.zallaren.base.master.MainActivity;
import com.zallaren.base.user.UserApi;
import com.zallaren.entity.UserInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.CaptchaGenerator;
import com.zallaren.utils.DesEncryptor;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

//授权登录绑定手机页面
public class UserAuthorizeLoginBindActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * These codes come back as msg.what in handleMessage and choose which branch runs, so the two
     * values must differ.
     */
    private final int registerRequestCode = 212;    //短信验证码
    private final int bindRequestCode = 211;        //绑定手机
    /**
     * Set in submitBind and cleared only in the bindRequestCode branch, so register taps are
     * ignored while a bind is pending.
     */
    private boolean submitting = false;
    private boolean smsSending = false;
    private EditText captchaEdit;
    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText referenceEdit;
    private ImageView captchaImage;
    private CheckBox termsCheckBox;
    private TextView countdownText;
    private TextView resendText;
    /**
     * Holds the text of the captcha image currently shown, and validateInput compares against it
     * without regard to case.
     */
    private String captchaCode = "";
    private CountdownTimer countdownTimer;

    /**
     * Both ids are read from Intent extras in onCreate and appended to the SMS request and to the
     * bind request.
     */
    private String unionId;
    private String openId;

    /**
     * 处理短信验证码计时器逻辑
     */
    class CountdownTimer extends CountDownTimer {
        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownText.setVisibility(View.GONE);
            resendText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45500 ms left shows as 45秒.
            countdownText.setText(millisUntilFinished / 1000 + "秒");
        }

    }

    /**
     * 开始短信验证码计时
     */
    private void startCountdown() {
        // The countdown is shown and the resend text hidden, so no new SMS can be requested until
        // onFinish swaps them back.
        countdownText.setVisibility(View.VISIBLE);
        resendText.setVisibility(View.GONE);
        countdownTimer.start();
    }

    /**
     * validateInput fills these fields and submitBind reads them, so validation must run first;
     * requestSmsCode also overwrites phone.
     */
    String phone = "";
    String smsCode = "";
    String password = "";
    String referenceCode = "";

    /**
     * 验证用户输入的信息是否合法
     *
     * @return 不合法则返回错误提示消息
     */
    private String validateInput() {
        String wrongMsg = "";
        String captcha = captchaEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        smsCode = smsCodeEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        String passwordConfirm = confirmPasswordEdit.getText().toString().trim();
        referenceCode = referenceEdit.getText().toString().trim();
        boolean isAgree = termsCheckBox.isChecked();
        if (!captcha.equalsIgnoreCase(captchaCode)) {
            wrongMsg = "图片验证码错误！";
        } else if (StringUtils.isEmpty(phone)) {
            wrongMsg = "手机号码不能为空！";
        } else if (!StringUtils.isPhone(phone)) {
            wrongMsg = "手机号码格式不正确！";
        } else if (StringUtils.isEmpty(smsCode)) {
            wrongMsg = "短信验证码不能为空！";
        } else if ((StringUtils.isEmpty(password) || StringUtils.isEmpty(passwordConfirm))
                && passwordEdit.getVisibility() == View.VISIBLE && confirmPasswordEdit.getVisibility() == View.VISIBLE) {
            wrongMsg = "密码不能为空";
        } else if (((password.length() < 6 || password.length() > 16) || (passwordConfirm.length() < 6 || passwordConfirm
                .length() > 16))
                && passwordEdit.getVisibility() == View.VISIBLE && confirmPasswordEdit.getVisibility() == View.VISIBLE) {
            wrongMsg = "密码只能是6-16个字符";
        } else if (!password.equals(passwordConfirm)) {
            wrongMsg = "请确定两次输入的密码是否相等";
        } else if (!isAgree) {
            wrongMsg = "请确定已阅读《选品狼用户注册协议》";
        } else if (StringUtils.isEmpty(referenceCode) && referenceEdit.getVisibility() == View.VISIBLE) {
            wrongMsg = "推荐人编号不能为空！";
        }
        return wrongMsg;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        captchaEdit = (EditText) findViewById(R.id.edt_img_reCaptcha);
        phoneEdit = (EditText) findViewById(R.id.edt_phone_reCaptcha);
        smsCodeEdit = (EditText) findViewById(R.id.ed_phone_reCaptcha);
        passwordEdit = (EditText) findViewById(R.id.ed_password_1);
        confirmPasswordEdit = (EditText) findViewById(R.id.ed_password_2);
        referenceEdit = (EditText) findViewById(R.id.ed_references);
        captchaImage = (ImageView) findViewById(R.id.img_reCaptcha);
        termsCheckBox = (CheckBox) findViewById(R.id.checkbox_terms);
        countdownText = (TextView) findViewById(R.id.tv_phone_countdown);
        resendText = (TextView) findViewById(R.id.tv_phone_reCaptcha);
        // The timer must exist here, before startCountdown can be reached through an SMS reply.
        countdownTimer = new CountdownTimer(60000, 1000);
        // These four ids all go to onClick, which picks the action by view id.
        CommonUtils.setClickListenersForActivity(this, this, new int[]{
                R.id.btn_register, R.id.img_reCaptcha, R.id.tv_phone_reCaptcha, R.id.text_terms});

    }

    /**
     * 绑定手机号
     */
    private void submitBind() {
        submitting = true;
        HttpUtils.showLoadingDialog(this, "请稍候...");
        // Only the password goes through DesEncryptor; the other values are concatenated into the
        // query string as they are.
        NetworkRequests.getRequest("api/User/GetBindUser?MsgCode=" + smsCode + "&openID=" + openId + "&phone=" + phone
                + "&pwd=" + DesEncryptor.encrypt(password)
                + "&FriendId=" + referenceCode + "&unionid=" + unionId, handler, bindRequestCode, UserInfo.class, toString());
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        String wrongMsg = "";
        phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            wrongMsg = "手机号码不能为空！";
        } else if (!StringUtils.isPhone(phone)) {
            wrongMsg = "手机号码格式不正确！";
        }
        if (StringUtils.isEmpty(wrongMsg)) {
            // A tap is ignored while an earlier SMS request is still waiting for its reply.
            if (!smsSending) {
                HttpUtils.showLoadingDialog(this, "正在请求中...");
                smsSending = true;
                // The string starts with an ampersand because it is joined straight onto the phone
                // number and passed as a single argument.
                String parmas = "&openID=" + openId + "&unionid=" + unionId;
                UserApi.getSendMessage(handler, phone + parmas, 4, registerRequestCode, toString());
            }
        } else
            ToastUtil.show(wrongMsg);
    }

    /**
     * 刷新验证码图片
     */
    private void refreshCaptcha() {
        try {
            Bitmap bitmap = CaptchaGenerator.getInstance().createBitmap();
            captchaImage.setImageBitmap(bitmap);
            // The code is read after createBitmap, so it matches the image just set.
            captchaCode = CaptchaGenerator.getInstance().getCode();
        } catch (Exception e) {
            // If generation fails, a fixed code is used and the user is shown it in a toast.
            captchaCode = "1234";
            ToastUtil.show("生成验证码失败,默认1234");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                if (!submitting) {
                    String wrongMsg = validateInput();
                    // An empty message from validateInput means the bind request can go out.
                    if (StringUtils.isEmpty(wrongMsg))
                        submitBind();
                    else
                        ToastUtil.show(wrongMsg);
                }
                break;
            case R.id.img_reCaptcha:
                refreshCaptcha();
                break;
            case R.id.text_terms:
                GoodsNavigator.openWebLink(this, UrlBuilder.agreementUrl());
                break;
            case R.id.tv_phone_reCaptcha:
                requestSmsCode();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize_bind);
        TopBarHelper.setTitle(this, "手机绑定");
        // initViews has to run before refreshCaptcha, because refreshCaptcha writes to
        // captchaImage.
        initViews();
        refreshCaptcha();
        unionId = getIntent().getStringExtra("PUT_UNIONID_EXTRA");
        openId = getIntent().getStringExtra("PUT_OPENID_EXTRA");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick or onFinish calls from updating the views of a destroyed
        // activity.
        countdownTimer.cancel();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The loading dialog is dismissed for every reply, whatever its outcome.
        HttpUtils.dismissLoadingDialog();
        switch (msg.what) {
            case registerRequestCode:
                // Cleared for success and failure alike, so the user can request again.
                smsSending = false;
                if (msg.arg1 == 1001) {
                    // Only this exact reply text shows the password and referrer fields; any other
                    // reply in this branch hides them and clears the stored values.
                    if (msg.obj.toString().equals("2短信发送成功")) {
                        passwordEdit.setVisibility(View.VISIBLE);
                        confirmPasswordEdit.setVisibility(View.VISIBLE);
                        referenceEdit.setVisibility(View.VISIBLE);
                    } else {
                        password = "";
                        referenceCode = "";
                        passwordEdit.setVisibility(View.GONE);
                        confirmPasswordEdit.setVisibility(View.GONE);
                        referenceEdit.setVisibility(View.GONE);
                    }
                    // The countdown starts only when arg1 is 1001, so a failed request leaves the
                    // resend text available.
                    startCountdown();
                    ToastUtil.show("短信验证码已发送!");
                } else
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "短信验证码发送失败!");
                break;
            // 绑定手机
            case bindRequestCode:
                submitting = false;
                LogUtils.logError("isSend:  " + submitting);
                // Success needs arg1 to be 1001 and a non-null obj, which is then cast to UserInfo
                // and stored as the current user.
                if (msg.arg1 == 1001&&msg.obj!=null) {
                    ToastUtil.show("绑定手机成功");
                    UserInfo info = (UserInfo) msg.obj;
                    UserManager.getInstance().setUser(info);
                    // The bind screen is finished and MainActivity is opened in its place.
                    finish();
                     startActivity(new Intent(this, MainActivity.class));
                } else
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "注册失败!");
                break;

        }
    }
}
