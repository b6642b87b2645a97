/*
 * Edits the user's nickname and shows the referrer ID, locking that field once a referrer is on
 * record. The save button hands control to UpdataNameClickListener. A success reply with what
 * equal to updateNameRequestCode is followed by a second request that fetches the full user by
 * account, and that reply, with what equal to 0, replaces the cached user in UserManager. The
 * loading dialog stays up across both requests and is dismissed only on a failure or on the final
 * reply.
 */
package com.zallaren.m_mine;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.zallaren.base.BaseActivity;
import com.zallaren.base.user.UserApi;
import com.zallaren.entity.UserInfo;
import com.zallaren.m.R;
import com.zallaren.utils.DesEncryptor;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

public class UpdataNameActivity extends BaseActivity {

    EditText idInput;
    EditText nameInput;

    private TextView summaryText;

    String nickname;

    private String friendId;

    private final int updateNameRequestCode = 13;

    private void initViews() {
        nickname = UserManager.getInstance().getUser().getNick();
        // A stored friend value of 0 counts as no referrer and becomes an empty string; any other
        // number becomes its decimal text, so 12345 becomes "12345".
        friendId = UserManager.getInstance().getUser().getFriend() == 0 ? "" : "" + UserManager.getInstance().getUser().getFriend();

        idInput = (EditText) findViewById(R.id.ed_un_id);
        nameInput = (EditText) findViewById(R.id.ed_ua_name);
        summaryText = (TextView) findViewById(R.id.tv_summary);

        if (!StringUtils.isEmpty(friendId)) {
            idInput.setText("" + friendId);
            // Turning off touch focus keeps the referrer from being edited once it is set.
            idInput.setFocusableInTouchMode(false);
            summaryText.setText("您已有推荐人，推荐人不可变更！");

        }
        nameInput.setText(nickname);

        findViewById(R.id.bt_save).setOnClickListener(new UpdataNameClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updataname);
        TopBarHelper.setTitle(this, "修改昵称");
        initViews();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case updateNameRequestCode:
                if (msg.arg1 == 1001) {
                    // The first reply only confirms the change; this fetch loads the fresh user
                    // record, and its reply comes back with what equal to 0.
                    UserApi.getUserInfo("api/User/GetByAccount?account="+ DesEncryptor.encrypt(UserManager.getInstance().getUser().getPhone()), handler, 0, this.toString());
                } else {
                    HttpUtils.dismissLoadingDialog();
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "修改失败!");
                }
                break;
            case 0:
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 == 1001) {
                    // A success reply with a null obj leaves the cached user unchanged and shows
                    // no toast.
                    if (msg.obj != null) {
                        UserInfo userInfo = (UserInfo) msg.obj;
                        UserManager.getInstance().setUser(userInfo);
                        ToastUtil.show("保存成功");
                    }
                }
                break;
        }
    }
}
