package com.dordevio.android.fshop_b2b.utils;

import java.util.Locale;

/**
 * 显示工具类
 */
public class DisplayUtil {

    /** A size in bytes as KB, or as MB from 1024 KB on, with two decimals: 2048 gives "2.00KB". */
    public static String bytes2kb(long bytes) {
        double kb = bytes / 1024d;
        if (kb >= 1024) {
            return String.format(Locale.US, "%.2fMB", kb / 1024);
        }
        return String.format(Locale.US, "%.2fKB", kb);
    }
}
