package com.dordevio.android.fshop_b2b.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 跳转工具类
 */
public class IntentUtil {

    /** Opens the dialer with the number filled in; the user still presses call. */
    public static void intentToDial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
