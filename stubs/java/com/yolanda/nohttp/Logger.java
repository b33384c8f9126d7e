/* Stand-in for NoHttp's Logger (see NoHttp.java): logs each request to logcat when debugging is on. */
package com.yolanda.nohttp;

import android.util.Log;

public final class Logger {
    private static String tag = "NoHttp";
    private static boolean debug;

    private Logger() {
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void d(String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
