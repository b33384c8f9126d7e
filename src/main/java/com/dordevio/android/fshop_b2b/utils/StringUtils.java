package com.dordevio.android.fshop_b2b.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /** True for null and for "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
