/*
 * Changes the login password: the user types the current password and the new one twice, and the
 * submit button's listener leads to changePassword. When all three fields are filled and the two
 * new entries match, the account phone and both passwords are encrypted and sent. The reply
 * arrives in handleMessage with what equal to 0 and closes the screen on success.
 */
package com.zallaren.m_mine;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

import com.zallaren.base.BaseActivity;
import com.zallaren.base.user.UserApi;
import com.zallaren.m.R;
import com.zallaren.utils.DesEncryptor;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.HashMap;

public class SettingUserPasswordActivity extends BaseActivity{
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;

	private void initViews() {
		newPasswordInput = (EditText) findViewById(R.id.ed_password_1);
		oldPasswordInput = (EditText) findViewById(R.id.ed_thispassword);
		confirmPasswordInput = (EditText) findViewById(R.id.ed_password_2);
		
		// The listener receives this activity; changePassword is package-visible and final, so
		// other classes in this package can call it.
		findViewById(R.id.bt_send).setOnClickListener(new SettingPasswordClickListener(this));
	}

	final void changePassword() {
		String oldPassword = oldPasswordInput.getText().toString().trim();
		String newPassword = newPasswordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString().trim();

		// Any blank field stops here, before the match check, and all three blank cases share one
		// toast.
		if (StringUtils.isEmpty(oldPassword) || StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(confirmPassword)) {
			ToastUtil.show("密码不能为空");
		} else if (!newPassword.equals(confirmPassword)) {
			ToastUtil.show("两次密码不一致");
		} else {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// The account comes from the logged-in user's stored phone, and it and both passwords
			// are encrypted the same way.
			param.put("Account",DesEncryptor.encrypt(UserManager.getInstance().getUser().getPhone(), 64)); 
			param.put("OldPassword", DesEncryptor.encrypt(oldPassword, 64));
			param.put("NewPassword", DesEncryptor.encrypt(newPassword, 64));
			
			HttpUtils.showLoading(this);
			
			UserApi.putChangePassword(handler, param, 0, this.toString());
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setuserpassword);

		TopBarHelper.setTitle(this, "修改登录密码");
		initViews();
	}


	@Override
	protected void handleMessage(Message msg) {
		HttpUtils.dismissLoadingDialog();
		switch (msg.what) {
		case 0:
			if (msg.arg1 == 1001) {
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "修改登录密码成功");
				// Only a reply whose arg1 is 1001 closes the screen; on failure the screen stays
				// open with the inputs kept.
				finish();
			} else {
				ToastUtil.show(msg.obj != null ? (String) msg.obj : "修改登录密码失败!");
			}

			break;
		}
	}

}
