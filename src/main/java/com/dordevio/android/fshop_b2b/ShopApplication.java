/*
 * Sets up process-wide state when the application starts. onCreate stores the application context,
 * initialises NoHttp and creates the single request queue that activities post to, then configures
 * JPush and NoHttp logging. The static helpers read that stored context lazily, so getWidth,
 * getHeight and any use of requestQueue need onCreate to have run first.
 */
package com.dordevio.android.fshop_b2b;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.squareup.leakcanary.RefWatcher;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public class ShopApplication extends Application {
    /**
     * Null until onCreate assigns it; getInstance returns this value.
     */
    public static Context context;

    /**
     * Zero means not yet measured; the getters keep the first nonzero reading.
     */
    private static int mWidth;
    private static int mHeight;

    private static WindowManager windowManager;

    /**
     * Activities add requests here with a what code that their listener switches on.
     */
    public static RequestQueue requestQueue;

    public static List<HttpCookie> cookies;
    public static final boolean isRelease = false;//区分测试和正式环境

    /**
     * JPush
     */
    public static String AppID;
    public static String regId;

    public static List<Activity> activities = new ArrayList<Activity>();

    private RefWatcher initRefWatcher() {
        // Leak watching is off: refWatcher holds the disabled watcher.
        return RefWatcher.DISABLED;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        NoHttp.initialize(this); // 使用NoHttp之前必须调用初始化。

        // 获得请求队列
        requestQueue = NoHttp.newRequestQueue();

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Keeps only the latest 99 JPush notifications.
        JPushInterface.setLatestNotificationNumber(context, 99);

        // 打开NoHttp的log调试
        Logger.setTag("Fshop_B2B");
        Logger.setDebug(true);

        // 获取RefWatcher实例
        refWatcher = initRefWatcher();
    }

    public static Context getInstance() {
        return context;
    }

    // 获取屏幕的宽度
    public static int getWidth() {
        // Measured once: after a first call returns, say, 1080, later calls skip the WindowManager
        // lookup and keep 1080 even if the display changes.
        if (mWidth == 0) {
            windowManager = (WindowManager) getInstance().getSystemService(Context.WINDOW_SERVICE);
            mWidth = windowManager.getDefaultDisplay().getWidth();
        }
        return mWidth;
    }

    // 获取屏幕的高度
    public static int getHeight() {
        if (mHeight == 0) {
            windowManager = (WindowManager) getInstance().getSystemService(Context.WINDOW_SERVICE);
            mHeight = windowManager.getDefaultDisplay().getHeight();
        }
        return mHeight;
    }

    public static String getRegId() {
        // An empty stored id leaves regId as it was, so this returns the last nonempty id read, or
        // null if none was ever read.
        if (!TextUtils.isEmpty(AppConstant.getRegisterId())) {
            regId = AppConstant.getRegisterId();
        }
        return regId;
    }

    // 内存泄漏分析
    public static RefWatcher refWatcher;
}
