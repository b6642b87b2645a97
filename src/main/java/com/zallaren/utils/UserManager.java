/*
 * Holds the current user in memory, restored from the "account_info" preferences when the
 * singleton is built and written back on each setUser. Login state follows that user: isLoggedIn
 * turns true once a user is present and logout clears it. Shop data and the shop-opened flag live
 * only in memory. logout flushes the cart before dropping the user, because CartManager needs the
 * user's ID to pick its file.
 */
package com.zallaren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.UserInfo;
import com.zallaren.entity.UserShopInfo;

/**
 *         类描述 ： 用户管理
 */
public class UserManager {

    private Context context;
    private static UserManager instance;

    public final String prefsName = "account_info";
    public final String userKey = "user_key";

    private boolean loggedIn = false;
    private UserInfo user = null;
    private UserShopInfo shop = null;

    private boolean shopOpened = false;

    private UserManager() {
        context = MApplication.getAppContext();
        // The stored user is read once here; later reads use the user field.
        loadUser();
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private boolean saveUser(UserInfo data) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        String json = null;
        if (data != null) {
            json = JSON.toJSONString(data);
        }
        // A null JSON value removes user_key; the result is true only for that removal.
        prefs.edit().putString(userKey, json).apply();
        if (data == null) {
            return true;
        }
        return false;
    }

    private UserInfo loadUser() {
        if (user != null) {
            return user;
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        String json = prefs.getString(userKey, "");
        // Blank text, the literal "null" or a decode failure leave user null, so the app starts
        // logged out.
        if (StringUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                user = JsonUtils.decodeJson(json, UserInfo.class);
            } catch (Exception ex) {
                LogUtils.logError(ex);
                return null;
            }
            return user;
        }
    }

    /**
     * Never returns null: while no user is set it returns a new, empty UserInfo.
     */
    public UserInfo getUser() {
        if (user == null) {
            return new UserInfo();
        }
        return user;
    }

    public boolean isLeader() {
        if (isLoggedIn()) {
            // The flag is compared as text; only the exact string "true" counts.
            return getUser().getIsLeader().equals("true");
        }
        return false;
    }

    public boolean isLoggedIn() {
        // Once a user is seen the flag stays true until logout resets it.
        if (!loggedIn) {
            loggedIn = (user != null);
        }
        return loggedIn;
    }

    public boolean hasGrade() {
        if (isLoggedIn()) {
            return getUser().getGrade() > 0;
        }
        return false;
    }

    /**
     * Whether the lucky-draw side of the app is offered to the current user: only a logged-in
     * user takes part in draws.
     */
    public boolean isLuckType() {
        return isLoggedIn();
    }

    public boolean isShopOpened() {
        return shopOpened;
    }

    public void logout() {
        if (isLoggedIn()) {
            // Flushed first, while still logged in, so CartManager.saveModel passes its login
            // check and writes to this user's file.
            CartManager.getInstance().flush();
            shopOpened = false;
            loggedIn = false;
            user = null;
            setShopInfo(null);
            saveUser(null);
        }
    }

    public UserShopInfo getShopInfo() {
        return shop;
    }

    public boolean setUser(UserInfo info) {
        user = info;
        return saveUser(info);
    }

    public void setShopOpened(boolean shopOpened1) {
        shopOpened = shopOpened1;
    }

    public void setShopInfo(UserShopInfo info) {
        shop = info;
    }

    /**
     * Fetches the logged-in user again (api/User/GetByUserId) and keeps the reply through setUser,
     * so every screen reads the server's current data; showError toasts a failed reload.
     */
    public void reloadUserInfo(boolean showError) {
        if (!isLoggedIn()) {
            return;
        }
        HttpUtils.get("api/User/GetByUserId?userId=" + getUser().getUserID(),
                new UserReloadCallback(this, showError), toString());
    }
}
