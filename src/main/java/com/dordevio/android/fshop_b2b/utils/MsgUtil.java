/*
 * Shows short and long toasts through the application instance, so no activity has to be passed
 * in, and writes info and error lines under one log tag.
 */
package com.dordevio.android.fshop_b2b.utils;

import android.util.Log;
import android.widget.Toast;

import com.dordevio.android.fshop_b2b.ShopApplication;

/**
 * 提示与日志工具类：toasts use the application context, logs go under the app's tag.
 */
public class MsgUtil {
    private static final String TAG = "Fshop_B2B";

    public static void ToastShort(String msg) {
        Toast.makeText(ShopApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void ToastLong(String msg) {
        Toast.makeText(ShopApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    public static void LogTag(String msg) {
        // String.valueOf writes a null message as "null" instead of passing null to Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void LogException(Exception e) {
        // getMessage() can be null, so it is wrapped the same way; the exception itself goes along
        // for the stack trace.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
