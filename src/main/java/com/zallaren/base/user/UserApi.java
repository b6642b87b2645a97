/*
 * Static wrappers that build each user endpoint's path and parameters and hand them to
 * NetworkRequests, together with the caller's handler, request code and tag. Results arrive later
 * on that handler. Login and register send the phone and password DES-encrypted and have the reply
 * decoded as UserInfo. The code request and the PUT updates go through authorizeRequest. The PUT
 * methods read the current user's ID from UserManager, so they need a logged-in user.
 */
package com.zallaren.base.user;

import android.os.Handler;

import com.zallaren.entity.UserInfo;
import com.zallaren.entity.XJBankMsg;
import com.zallaren.utils.DesEncryptor;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;

import java.util.HashMap;

/**
 * 用户模块 API接口
 * <p>
 * Each result reaches the handler under requestCode (arg1 1001 success, 1002 failure); tag is the
 * caller's toString(), by which its requests are cancelled. The user info and bank requests give a
 * decoded object in msg.obj, the others the server's text.
 */
public class UserApi {

    /**
     * 登录：Account 与 Password 为 DES 加密后的手机号和密码，返回用户信息
     */
    public static void postLogin(String phone, String password, Handler handler, int requestCode, String tag) {
        HashMap<String, Object> params = new HashMap<>();
        // Both values are encrypted here, so callers pass plain text.
        params.put("Account", DesEncryptor.encrypt(phone));
        params.put("Password", DesEncryptor.encrypt(password));
        NetworkRequests.postRequest("api/User/PostLogin", handler, requestCode, params, UserInfo.class, tag);
    }

    /**
     * 注册：手机号、短信验证码、密码，返回新用户的信息
     */
    public static void postRegister(String phone, String msgCode, String password, Handler handler, int requestCode, String tag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Account", DesEncryptor.encrypt(phone));
        params.put("Password", DesEncryptor.encrypt(password));
        // The SMS code is sent as given, not encrypted.
        params.put("MsgCode", msgCode);
        NetworkRequests.postRequest("api/User/PostRegister", handler, requestCode, params, UserInfo.class, tag);
    }

    /**
     * 用户信息：url 为 api/User/GetByUserId 或 api/User/GetByAccount 的完整查询
     */
    public static void getUserInfo(String url, Handler handler, int requestCode, String tag) {
        NetworkRequests.getRequest(url, handler, requestCode, UserInfo.class, tag);
    }

    /**
     * 短信验证码：type 1 注册，2 换绑手机，3 支付密码，4 授权登录绑定手机。For type 4 the
     * reply text "2短信发送成功" tells that the phone has no account yet.
     */
    public static void getSendMessage(Handler handler, String phone, int type, int requestCode, String tag) {
        // No body is sent; phone and type go in the query string, e.g. phone 123 and type 1 give
        // api/User/GetSendMessage?phone=123&type=1.
        NetworkRequests.authorizeRequest("api/User/GetSendMessage?phone=" + phone + "&type=" + type,
                handler, requestCode, null, "GET", tag);
    }

    /**
     * 换绑手机：Account（新手机号，DES）、MsgCode
     */
    public static void putBindMobile(Handler handler, HashMap<String, Object> params, int requestCode, String tag) {
        // The current user's ID is the last path segment, so getUser() must return a user when
        // these PUT methods are called.
        NetworkRequests.authorizeRequest("api/User/PutBindMobile/" + UserManager.getInstance().getUser().getUserID(),
                handler, requestCode, params, "PUT", tag);
    }

    /**
     * 修改登录密码：Account、OldPassword、NewPassword（均为 DES）
     */
    public static void putChangePassword(Handler handler, HashMap<String, Object> params, int requestCode, String tag) {
        NetworkRequests.authorizeRequest("api/User/PutChangePassword/" + UserManager.getInstance().getUser().getUserID(),
                handler, requestCode, params, "PUT", tag);
    }

    /**
     * 修改支付密码：Account、PayPassword（DES）、MsgCode
     */
    public static void putChangePayPassword(Handler handler, HashMap<String, Object> params, int requestCode, String tag) {
        NetworkRequests.authorizeRequest("api/User/PutChangePayPassword/" + UserManager.getInstance().getUser().getUserID(),
                handler, requestCode, params, "PUT", tag);
    }

    /**
     * 修改昵称及推荐人：UserName、FriendId
     */
    public static void putUpdateUser(Handler handler, HashMap<String, Object> params, int requestCode, String tag) {
        NetworkRequests.authorizeRequest("api/User/PutUpdateUser/" + UserManager.getInstance().getUser().getUserID(),
                handler, requestCode, params, "PUT", tag);
    }

    /**
     * 提现银行卡信息
     */
    public static void getXJBankMsg(String url, Handler handler, int requestCode, String tag) {
        // As with getUserInfo, the caller builds the full url; the reply is decoded as XJBankMsg.
        NetworkRequests.getRequest(url, handler, requestCode, XJBankMsg.class, tag);
    }
}
