/*
 * Lets the user change the bound phone number in two server steps: request an SMS code for the
 * entered number, then submit that number with the code. A locally drawn image captcha is checked
 * against the stored answer before the bind request is sent. Both requests reply through the base
 * class handler, and handleMessage tells them apart by the request code in msg.what. For each
 * reply it hides the loading dialog and shows the server text or a fallback, and the send reply
 * also swaps the send link for a 60-second countdown.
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

public class SettingBindPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView captchaImage;
	private EditText captchaInput;

	private EditText phoneInput;
	private EditText smsCodeInput;
	private TextView countdownText;
	private TextView sendCodeText;

	/**
	 * Created once in initViews with a 60 s span and 1 s ticks, and cancelled in onDestroy so it
	 * stops updating views after the screen is gone.
	 */
	private SendCodeTimer timer;

	/**
	 * Text of the last generated captcha; it stays null until refreshCaptcha succeeds, and since
	 * trimmed input is never null, the check in bindPhone cannot pass before that.
	 */
	private String captchaAnswer;

	private final int bindRequestCode = 234;

	private final int sendCodeRequestCode = 212;

	/**
	 * Blocks a second SMS request while one is in flight; it is set before the call and cleared
	 * only when the send reply arrives.
	 */
	private boolean requesting = false;

	private void startCountDown() {
		countdownText.setVisibility(View.VISIBLE);
		sendCodeText.setVisibility(View.GONE);
		timer.start();
	}

	private void initViews() {

		captchaImage = (ImageView) findViewById(R.id.img_bphone);
		phoneInput = (EditText) findViewById(R.id.edt_phone_bphone);
		captchaInput = (EditText) findViewById(R.id.edt_img_bphone);
		smsCodeInput = (EditText) findViewById(R.id.ed_phone_bphone);

		countdownText = (TextView) findViewById(R.id.tv_phone_countdown);
		sendCodeText = (TextView) findViewById(R.id.tv_phone_bphone);

		// 60 * 1000 = 60000 ms in total, with one tick every 1000 ms.
		timer = new SendCodeTimer(60 * 1000, 1000);

		CommonUtils.setClickListenersForActivity(this, this, new int[] {
				R.id.img_bphone, R.id.tv_phone_bphone, R.id.bt_setbphone });

		// Must come after the lookups above, because it draws into captchaImage.
		refreshCaptcha();
	}

	String phone = "";

	private void requestSmsCode() {
		phone = phoneInput.getText().toString().trim();
		String message = "";
		if (StringUtils.isEmpty(phone)) {
			message = "手机号码不能为空！";
		} else if (!StringUtils.isPhone(phone)) {
			message = "手机号码格式不正确！";
		}
		// An empty message means both phone checks passed; the empty check runs first, so a blank
		// field gets the empty-field toast, not the format one.
		if (StringUtils.isEmpty(message)) {
			if (requesting)
				return;
			HttpUtils.showLoadingDialog(this, "正在请求中...");
			requesting = true;
			// The reply comes back to handleMessage with what equal to sendCodeRequestCode.
			UserApi.getSendMessage(handler, phone, 2, sendCodeRequestCode,
					this.toString());
		} else {
			ToastUtil.show(message);
		}
	}

	/**
	 * 绑定手机
	 */
	private void bindPhone() {
		String captcha = captchaInput.getText().toString().trim();

		phone = phoneInput.getText().toString().trim();
		String smsCode = smsCodeInput.getText().toString().trim();

		// Exact, case-sensitive match against the generated text; it is checked before the phone
		// fields, so a wrong captcha is reported ahead of any other error.
		if (!captcha.equals(captchaAnswer)) {
			ToastUtil.show("请输入正确的验证码");
		} else if (StringUtils.isEmpty(phone)) {
			ToastUtil.show("手机号码不能为空");
		} else if (!StringUtils.isPhone(phone)) {
			ToastUtil.show("手机号码格式错误");
		} else if (StringUtils.isEmpty(smsCode)) {
			ToastUtil.show("短信验证码不能为空");
		} else {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// Only the phone number is encrypted; the SMS code is sent as typed.
			param.put("Account", DesEncryptor.encrypt(phone, 64));
			param.put("MsgCode", smsCode);

			HttpUtils.showLoading(this);

			UserApi.putBindMobile(handler, param, bindRequestCode,
					this.toString());
		}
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
		case R.id.tv_phone_bphone:
			requestSmsCode();
			break;
		case R.id.bt_setbphone:
			bindPhone();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setbphone);

		TopBarHelper.setTitle(this, "修改绑定手机");
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		HttpUtils.dismissLoadingDialog();
		switch (msg.what) {
		case sendCodeRequestCode:
			requesting = false;
			// Runs on every send reply, success or not, so the send link is hidden for the full
			// countdown either way.
			startCountDown();
			// An arg1 of 1001 is treated as success; a non-null obj is shown as the server's
			// message text in place of the fallback.
			if (msg.arg1 == 1001) {
				ToastUtil.show(msg.obj != null ? (String) msg.obj
						: "短信验证码已发送!");
			} else {
				ToastUtil.show(msg.obj != null ? (String) msg.obj
						: "短信验证码发送失败!");
			}

			break;
		case bindRequestCode:
			if (msg.arg1 == 1001) {
				// After a successful bind, UserManager is asked to reload the current user's info.
				UserManager.getInstance().reloadUserInfo(false);
				ToastUtil.show(msg.obj != null ? (String) msg.obj
						: "绑定手机成功");
			} else {
				ToastUtil.show(msg.obj != null ? (String) msg.obj
						: "绑定手机失败!");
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
			// Integer division truncates, so 59400 ms left shows as "59秒".
			countdownText.setText(millisUntilFinished / 1000 + "秒");
		}

	}
}
