/*
 * Reads and writes single String and long values in one preference file, opened anew on each call
 * from whichever context is passed.
 */
package com.dordevio.android.fshop_b2b.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordevio.android.fshop_b2b.helper.AppConstant;

/**
 * 偏好设置工具类：values kept in the app's preference file (AppConstant.SPFILENAME); an unset String
 * reads as "" and an unset long as 0.
 */
public class SpUtil {

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences(AppConstant.SPFILENAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // commit() writes synchronously and blocks the caller until the file is written; its
        // boolean result is dropped.
        sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putLong(Context context, String key, long value) {
        // This works like putString, with the same blocking commit.
        sp(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }
}
