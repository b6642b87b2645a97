/*
 * Parses JSON text into objects or lists with fastjson, returning a fallback value instead of
 * throwing.
 */
package com.zallaren.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    public static <T> T decodeJson(String response, Class<T> t) {
        try {
            if (StringUtils.isEmpty(response)) {
                // Empty input yields a fresh instance from the no-argument constructor; if that
                // fails too, null is returned.
                return t.newInstance();
            }
            return JSON.parseObject(response, t);
        } catch (Exception e) {
            LogUtils.logError("getDecode-反序列化异常");
            return null;
        }
    }

    public static <T> List<T> decodeJsonList(String response, Class<T> t) {
        List<T> list = null;
        if (!StringUtils.isEmpty(response)) {
            try {
                list = JSON.parseArray(response, t);
            } catch (Exception e) {
                LogUtils.logError("getListDecode-反序列化异常");
                return null;
            }
        }

        // Empty input or a null parse result gives an empty list; only a parse error gives null.
        return list == null ? new ArrayList<T>() : list;
    }
}
