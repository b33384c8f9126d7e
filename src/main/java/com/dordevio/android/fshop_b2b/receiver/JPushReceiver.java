/*
 * Handles JPush broadcasts by their action. It saves the registration ID, tracks a new-message
 * flag, and when a notification is tapped, reads its JSON extras to choose which screen to open. A
 * non-empty registration ID is stored both in a static field on ShopApplication and in
 * AppConstant. A notification arriving sets the new-message flag, and opening one clears it. On
 * open, extras of exactly "{}" start SchemeActivity, while business type 0 or 1 starts the inquiry
 * or leave-message screen for the given ID. Other actions are only logged through MsgUtil, with
 * printBundle formatting the extras.
 */
package com.dordevio.android.fshop_b2b.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.activity.InquiryActivity;
import com.dordevio.android.fshop_b2b.activity.LeaveMessageDetailActivity;
import com.dordevio.android.fshop_b2b.activity.SchemeActivity;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;

import org.json.JSONObject;

/**
 * 极光推送自定义接收器
 *
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * ID of the notification in the current broadcast, used to remove that notification from the
     * tray when it is opened.
     */
    private int     notifactionId;
    /**
     * These three are assigned only when their key text appears in the extras, so a missing key
     * leaves whatever value the field already held, which is null on a new instance.
     */
    private Integer bussinessType;
    private String  businessId;
    private String  linkUrl;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        MsgUtil.LogTag("[JPushReceiver] onReceive - " + intent.getAction() + ", extras: "
                + printBundle(bundle));

        // A missing or empty ID is not stored, so an ID saved earlier is not overwritten; the ID
        // is still logged either way.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            if (!TextUtils.isEmpty(regId)) {
                ShopApplication.regId = regId;
                AppConstant.setRegisterId(regId);
            }
            MsgUtil.LogTag("[JPushReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            MsgUtil.LogTag("[JPushReceiver] 接收到推送下来的自定义消息: "
                    + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            MsgUtil.LogTag("[JPushReceiver] 接收到推送下来的通知");
            notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            MsgUtil.LogTag("[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Set on every incoming notification; the opened branch below clears it again.
            AppConstant.setHasNewMessage(true);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            MsgUtil.LogTag("[JPushReceiver] 用户点击打开了通知");
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            AppConstant.setHasNewMessage(false);
            notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            // Removes the tapped notification from the tray, using the ID carried in the same
            // broadcast.
            JPushInterface.clearNotificationById(context, notifactionId);
            MsgUtil.LogTag("extra = " + extra);
            if (extra != null) {
                // compareTo returning 0 means the extras are exactly the text "{}", a push with no
                // business data, which opens SchemeActivity.
                if (extra.compareTo("{}") == 0) {
                    Intent i = new Intent(context, SchemeActivity.class);
                    // A receiver's Context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed
                    // to start one; CLEAR_TOP removes any activities above an existing instance of
                    // the target.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else {
                    try {
                        JSONObject json = new JSONObject(extra);
                        // The key check is a plain substring test on the JSON text. A failed
                        // getInt or getString throws JSONException, which the catch below logs,
                        // and then no screen opens.
                        if (extra.contains("bussinessType"))
                            bussinessType = Integer.valueOf(json.getInt("bussinessType"));
                        if (extra.contains("businessId"))
                            businessId = json.getString("businessId");
                        if (extra.contains("linkUrl"))
                            linkUrl = json.getString("linkUrl");
                        // For example, extras {"bussinessType":1,"businessId":"42"} open
                        // LeaveMessageDetailActivity with id 42L and type 0. A type other than 0
                        // or 1 opens nothing. A non-numeric or null businessId makes Long.valueOf
                        // throw, and the catch handles it.
                        if (bussinessType != null) {
                            if (bussinessType.intValue() == 0) {
                                Intent i = new Intent(context, InquiryActivity.class);
                                i.putExtra("id", Long.valueOf(businessId));
                                i.putExtra("type", 0);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(i);
                            } else if (bussinessType.intValue() == 1) {
                                Intent i = new Intent(context, LeaveMessageDetailActivity.class);
                                i.putExtra("id", Long.valueOf(businessId));
                                i.putExtra("type", 0);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(i);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or launch failure is only logged, so tapping the notification
                        // then does nothing visible.
                        MsgUtil.LogException(e);
                    }
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            MsgUtil.LogTag("[JPushReceiver] 用户收到到RICH PUSH CALLBACK: "
                    + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the broadcast carries no connection flag.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE,
                    false);
            MsgUtil.LogTag("[JPushReceiver]" + intent.getAction() + " connected state change to "
                    + connected);
        } else {
            MsgUtil.LogTag("[JPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with a getter of its stored type: the notification ID is an int and the
        // connection flag a boolean. Every other value is read as a String, so non-String values
        // print as null.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // Each entry begins with a newline, so the text starts with one; an empty bundle gives "".
        return sb.toString();
    }
}
