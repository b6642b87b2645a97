/*
 * Changes the payment password after SMS verification: the user requests a code for a typed phone
 * number, then submits that code with a new payment password. Pressing submit first checks a
 * locally drawn image captcha and that every field is filled, and only then builds the request.
 * Replies from both calls arrive in handleMessage, keyed by msg.what: 0 for the password change
 * and sendCodeRequestCode for the SMS send. The send link is swapped for a 60-second countdown
 * only after a successful send.
 */
package com.zallaren.m_mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaren.base.BaseActivity;
import com.zallaren.base.user.UserApi;
import com.zallaren.m.R;
import com.zallaren.utils.CaptchaGenerator;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.DesEncryptor;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.HashMap;

public class SettingFinancedPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView captchaImage;
	private EditText captchaInput;

	private EditText phoneInput;
	private EditText smsCodeInput;
	private EditText payPasswordInput;
	private TextView countdownText;
	private TextView sendCodeText;

	private SendCodeTimer timer;

	/**
	 * Null until refreshCaptcha first succeeds; the captcha check in onClick cannot pass while it
	 * is null.
	 */
	private String captchaAnswer;

	private final int sendCodeRequestCode = 212;

	/**
	 * Set when the SMS request goes out and cleared when its reply arrives, so repeated taps send
	 * at most one request at a time.
	 */
	private boolean requesting = false;

	private void startCountDown() {
		countdownText.setVisibility(View.VISIBLE);
		sendCodeText.setVisibility(View.GONE);
		timer.start();
	}

	private void initViews() {
		captchaImage = (ImageView) findViewById(R.id.img_bphone);

		captchaInput = (EditText) findViewById(R.id.edt_img_fpassword);

		phoneInput = (EditText) findViewById(R.id.edt_phone_fpassword);

		smsCodeInput = (EditText) findViewById(R.id.ed_code_fpassword);

		payPasswordInput = (EditText) findViewById(R.id.ed_password_fpassword);

		countdownText = (TextView) findViewById(R.id.tv_phone_countdown);
		sendCodeText = (TextView) findViewById(R.id.tv_phone_fpassword);

		timer = new SendCodeTimer(60 * 1000, 1000);

		CommonUtils.setClickListenersForActivity(this, this, new int[] {
				R.id.img_bphone, R.id.tv_phone_fpassword, R.id.bt_send });
	}

	/**
	 * Filled from the inputs on each submit tap; changePayPassword reads smsCode and payPassword
	 * from these fields, so it must only run after onClick has set them.
	 */
	String phone;
	String smsCode;
	String payPassword;

	private void requestSmsCode() {
		phone = phoneInput.getText().toString().trim();
		String message = "";
		if (StringUtils.isEmpty(phone)) {
			message = "手机号码不能为空！";
		} else if (!StringUtils.isPhone(phone)) {
			message = "手机号码格式不正确！";
		}
		if (StringUtils.isEmpty(message)) {
			if (requesting)
				return;
			HttpUtils.showLoadingDialog(this, "正在请求中...");
			requesting = true;
			// The reply returns to handleMessage with what equal to sendCodeRequestCode.
			UserApi.getSendMessage(handler, phone, 3, sendCodeRequestCode,
					this.toString());
		} else {
			ToastUtil.show(message);
		}
	}

	private void changePayPassword() {

		HashMap<String, Object> param = new HashMap<String, Object>();
		// The Account value comes from the logged-in user's stored phone, not from phoneInput; the
		// typed phone is only validated.
		param.put(
				"Account",
				DesEncryptor.encrypt(UserManager.getInstance().getUser()
						.getPhone(), 64));
		// The payment password is encrypted the same way as the account, while the SMS code is
		// sent as typed.
		param.put("PayPassword", DesEncryptor.encrypt(payPassword, 64));
		param.put("MsgCode", smsCode);
		HttpUtils.showLoading(this);
		// Request code 0 routes the reply to case 0 in handleMessage.
		UserApi.putChangePayPassword(handler, param, 0, this.toString());
	}

	private void refreshCaptcha() {
		try {
			captchaImage.setImageBitmap(CaptchaGenerator.getInstance()
					.createBitmap());
			captchaAnswer = CaptchaGenerator.getInstance().getCode();
		} catch (Exception e) {
			ToastUtil.show("生成验证码失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_bphone:
			refreshCaptcha();
			break;
		case R.id.tv_phone_fpassword:
			requestSmsCode();
			break;
		case R.id.bt_send:
			String captcha = captchaInput.getText().toString().trim();

			phone = phoneInput.getText().toString().trim();
			smsCode = smsCodeInput.getText().toString().trim();
			payPassword = payPasswordInput.getText().toString().trim();
			// The checks run in order and stop at the first failure, so each tap shows at most one
			// toast; the captcha is compared exactly, including case.
			if (!captcha.equals(captchaAnswer)) {
				ToastUtil.show("请输入正确的验证码");
			} else if (StringUtils.isEmpty(phone)) {
				ToastUtil.show("手机号码不能为空！");
			} else if (!StringUtils.isPhone(phone)) {
				ToastUtil.show("手机号码格式不正确！");
			} else if (StringUtils.isEmpty(smsCode)) {
				ToastUtil.show("短信验证码不能为空");
			} else if (StringUtils.isEmpty(payPassword)) {
				ToastUtil.show("支付密码不能为空");
			} else {
				changePayPassword();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setfinancedpassword);

		TopBarHelper.setTitle(this, "修改支付密码");
		initViews();
		// Called after initViews because it draws into captchaImage, which is looked up there.
		refreshCaptcha();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	protected void handleMessage(Message msg) {
		HttpUtils.dismissLoadingDialog();
		switch (msg.what) {

		case 0:
			if (msg.arg1 == 1001) {
				ToastUtil.show(msg.obj != null ? (String) msg.obj
						: "修改支付密码成功!");
			} else {
				ToastUtil.show(msg.obj != null ? (String) msg.obj
						: "修改支付密码失败!");
			}

			break;
		case sendCodeRequestCode:
			// Cleared on both success and failure, so a later tap on the send link can issue a new
			// request.
			requesting = false;

			// An arg1 of 1001 is treated as success; on failure no countdown starts and the send
			// link stays visible for a retry.
			if (msg.arg1 == 1001) {
				startCountDown();

				ToastUtil.show(msg.obj != null ? (String) msg.obj
						: "短信验证码已发送!");
			} else {
				ToastUtil.show(msg.obj != null ? (String) msg.obj
						: "短信验证码发送失败!");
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
			// Whole seconds by integer division: 12800 ms left reads "12秒".
			countdownText.setText(millisUntilFinished / 1000 + "秒");
		}

	}
}
