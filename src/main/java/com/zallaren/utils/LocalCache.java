/*
 * Stores lists as JSON strings under caller-chosen keys in a preferences file per user, and reads
 * them back as typed lists. getPrefs resolves the file again on each call from the current user
 * ID, so each list call reads or writes the file of the user current at that moment.
 */
package com.zallaren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zallaren.base.master.MApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 ： 本地存储的工具类
 */
public class LocalCache {

    public final String prefsName = "MSY_MARKS";
    private SharedPreferences prefs;
    private static LocalCache instance;

    private LocalCache() {
    }

    public static synchronized LocalCache getInstance() {
        if (instance == null) {
            instance = new LocalCache();
        }
        return instance;
    }

    public SharedPreferences getPrefs() {
        prefs = MApplication
                .getAppContext()
                .getSharedPreferences(
                        (new StringBuilder(prefsName)).append(UserManager
                                .getInstance().getUser().getUserID())
                                .toString(), Context.MODE_PRIVATE);
        return prefs;
    }

    public <T> List<T> getList(String key, Class<T> t) {
        String json = getPrefs().getString(key, "");
        // A missing key or empty text yields a new empty list, not null.
        if (StringUtils.isEmpty(json)) {
            return new ArrayList<T>();
        } else {
            return JsonUtils.decodeJsonList(json, t);
        }
    }

    public void saveList(ArrayList list, String key) {
        // A null or empty list is stored as "", which getList reads back as a new empty list.
        String json = list == null || list.size() <= 0 ? "" : JSON.toJSONString(list);
        getPrefs().edit().putString(key, json).apply();
    }

}
