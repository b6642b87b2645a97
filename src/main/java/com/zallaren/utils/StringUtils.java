package com.zallaren.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *         类描述 ： 字符串工具类
 */
public class StringUtils {

    /**
     * Null, whitespace only, or the literal text "null" (after trimming) all count as empty.
     */
    public static boolean isEmpty(String str) {
        return (str == null || str.trim().equals("") || str.trim().equals("null"));
    }

    /** A string is valid when it is not empty in the sense of isEmpty. */
    public static boolean isValid(String str) {
        return !isEmpty(str);
    }

    /**
     * 根据给定的正则式验证手机号
     *
     * @param mobiles
     * @return
     */

    public static boolean isPhone(String mobiles) {
        // matches() requires the whole input to be exactly 11 digits starting with 1.
        Pattern p = Pattern.compile("1[0-9]{10}", Pattern.CASE_INSENSITIVE);
        // 第二个参数是匹配模式，忽略大小写
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Converts one character at a time, using the default locale.
     */
    public static String changeCase(String value, boolean upperCase) {
        int i = 0;
        StringBuffer sb = new StringBuffer();
        while (i < value.length()) {
            String ch = value.substring(i, i + 1);  //获取每个字符
            sb.append(upperCase ? ch.toUpperCase() : ch.toLowerCase());
            i++;
        }
        return sb.toString();
    }
}
