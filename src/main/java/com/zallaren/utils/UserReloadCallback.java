/*
 * Handles the reply to a user reload. A successful JSON body is decoded to UserInfo and stored on
 * the manager. Messages and errors appear as toasts, but only when showError is set.
 */
package com.zallaren.utils;

import android.os.Handler;
import android.os.Looper;

import com.zallaren.entity.UserInfo;

import app.callback.ResultCallback;

import java.io.IOException;

/**
 * Keeps the user that UserManager.reloadUserInfo fetched; a reply that arrives after logout is
 * dropped.
 */
final class UserReloadCallback implements ResultCallback {
    final UserManager manager;
    final boolean showError;

    UserReloadCallback(UserManager manager, boolean showError) {
        this.manager = manager;
        this.showError = showError;
    }

    @Override
    public void onSuccess(String result) {
        UserInfo info = JsonUtils.decodeJson(result, UserInfo.class);
        // A body that does not decode to UserInfo is ignored in the same way.
        if (info != null && manager.isLoggedIn()) {
            manager.setUser(info);
        }
    }

    @Override
    public void onMessage(String message) {
        // The toast goes to a Handler on the main looper instead of being shown on the callback's
        // own thread.
        if (showError) {
            ToastUtil.postToast(new Handler(Looper.getMainLooper()), message);
        }
    }

    @Override
    public void onError(IOException exception, String message) {
        if (showError) {
            ToastUtil.postToast(new Handler(Looper.getMainLooper()), message);
        }
    }
}
