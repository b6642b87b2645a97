/*
 * Click handler that validates the nickname typed into UpdataNameActivity and submits it. An empty
 * trimmed nickname only shows a toast. Otherwise it shows a loading indicator and sends FriendId
 * and UserName through UserApi.putUpdateUser. The reply goes to the activity's handler with
 * request code 13.
 */
package com.zallaren.m_mine;

import android.view.View;

import com.zallaren.base.user.UserApi;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;

import java.util.HashMap;

class UpdataNameClickListener implements View.OnClickListener {
    final UpdataNameActivity activity;

    UpdataNameClickListener(UpdataNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The trimmed value is stored on the activity rather than in a local variable, so the
        // activity can read it after the request returns. Whitespace-only input becomes empty.
        activity.nickname = activity.nameInput.getText().toString().trim();
        if (StringUtils.isEmpty(activity.nickname)) {
            ToastUtil.show("昵称不能为空");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("FriendId", CommonUtils.getIntValue(activity.idInput));
            params.put("UserName", activity.nickname);
            HttpUtils.showLoading(activity);
            // This listener's toString() is passed as the request owner tag.
            UserApi.putUpdateUser(activity.handler, params, 13, this.toString());
        }
    }
}
