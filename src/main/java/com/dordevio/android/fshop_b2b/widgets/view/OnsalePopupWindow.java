/*
 * Shows a small menu just below an anchor view, centred horizontally on screen, and turns each
 * entry into an action on one commodity. Take off shelf and delete first ask for confirmation in
 * an AlertDialog, then queue a request on ShopApplication.requestQueue tagged with an AppConstant
 * code. Facebook sync sends at once if the account is bound. Promote opens a second
 * GeneralizePopupWindow whose clicks go to itemsOnClick, which opens a Twitter or Pinterest send
 * screen or copies the commodity link. Replies reach one listener that branches on the code and
 * toasts the outcome, and a successful status change or delete also posts a StateChangeEvent on
 * EventBus.
 */
package com.dordevio.android.fshop_b2b.widgets.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.activity.SendPintrestActivity;
import com.dordevio.android.fshop_b2b.activity.SendTwitterActivity;
import com.dordevio.android.fshop_b2b.beans.CommodityInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.views.GeneralizePopupWindow;
import com.dordevio.android.fshop_b2b.widgets.event.StateChangeEvent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

/**
 * Popup menu for one commodity in the on-sale list, offering promote, take off shelf, delete and
 * sync to Facebook. All requests share onResponseListener, and their request codes tell
 * their replies apart.
 */
public class OnsalePopupWindow {
    /**
     * Anchor view: the menu drops below it, and its screen position feeds the horizontal offset.
     */
    public  View mParent;
    public  Activity mActivity;
    public  Context mContext;
    /**
     * The commodity every action targets: its id goes into each request, and the send screens and
     * the link copy use it too.
     */
    public  CommodityInfo info;
    private PopupWindow popupWindow;
    private LinearLayout layout;
    /**
     * Second-level promote menu. It is set only when the promote entry is clicked, and
     * itemsOnClick dismisses it before doing anything else.
     */
    private GeneralizePopupWindow menuWindow;
    private TextView tv_generalize;
    private TextView tv_putaway;
    private TextView tv_delete;
    private TextView tv_synchronization;



    /**
     * Only stores the references. No view exists until showPopupWindow is called, and the handlers
     * and listeners read these fields only when they run.
     */
    public OnsalePopupWindow(View parent, Activity activity, CommodityInfo mInfo, Context context) {
        mParent = parent;
        mActivity = activity;
        info = mInfo;
        mContext = context;
    }


    /**
     * Builds and shows the menu, then wires its four entries. The handlers read the popupWindow
     * field, so they dismiss whatever window this object holds when the click happens.
     */
    public void showPopupWindow() {
        layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_popupwindow, null);
        tv_generalize = (TextView) layout.findViewById(R.id.tv_generalize);
        tv_putaway = (TextView) layout.findViewById(R.id.tv_putaway);
        tv_delete = (TextView) layout.findViewById(R.id.tv_delete);
        tv_synchronization = (TextView) layout.findViewById(R.id.tv_synchronization);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        WindowManager manager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // The popup's width is its measured content (getWidth() would give WRAP_CONTENT, -2), and
        // the offset counts from mParent's left edge, so that edge is taken off.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        mParent.getLocationOnScreen(location);
//      水平偏移：屏幕宽度的一半减去弹窗宽度的一半
        int xpos = manager.getDefaultDisplay().getWidth() / 2 - layout.getMeasuredWidth() / 2 - location[0];
        popupWindow.showAsDropDown(mParent, xpos, 0);

        tv_generalize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // menuWindow is assigned here, before the promote menu appears, so itemsOnClick
                // can dismiss it. The menu is placed at the bottom centre over the activity's
                // layout_commodity view.
                menuWindow = new GeneralizePopupWindow(mActivity, itemsOnClick);
                menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                menuWindow.showAtLocation((View) mActivity.findViewById(R.id.layout_commodity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popupWindow.dismiss();
            }
        });
        tv_putaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mActivity).setMessage("确定下架该商品?").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Status-change request for this commodity, queued under
                                // CHANGE_COMMODITY_STATUS so onSucceed can tell its reply apart.
                                Request<String> request = NoHttp.createStringRequest(ConfigHelper.CHANGE_COMMODITY_STATUS, RequestMethod.POST);
                                request.add("productId", info.getId());
                                request.add("productStatus", 2);
                                request.addHeader("Cookie", AppConstant.getCookies());
                                // The popup closes only on confirm; cancelling the dialog leaves
                                // it open.
                                ShopApplication.requestQueue.add(AppConstant.CHANGE_COMMODITY_STATUS, request, onResponseListener);
                                popupWindow.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mActivity).setMessage("确定删除该商品?").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete request is sent as GET, unlike the status change, and
                                // is queued under DELETE_COMMODITY.
                                Request<String> request = NoHttp.createStringRequest(ConfigHelper.DELETE_COMMODITY, RequestMethod.GET);
                                request.add("productId", info.getId());
                                request.addHeader("Cookie", AppConstant.getCookies());
                                ShopApplication.requestQueue.add(AppConstant.DELETE_COMMODITY, request, onResponseListener);
                                popupWindow.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        tv_synchronization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind flag is tested for exactly 1 and 0. Any other value sends nothing and
                // shows nothing, yet the menu still closes below. Unlike shelf and delete, this
                // entry asks for no confirmation.
                if (AppConstant.getHaveBandFacebook() == 1) {
                    Request<String> request = NoHttp.createStringRequest(ConfigHelper.COMMODITY_TO_FACEBOOK, RequestMethod.POST);
                    request.add("productId", info.getId());
                    request.addHeader("Cookie", AppConstant.getCookies());
                    ShopApplication.requestQueue.add(AppConstant.COMMODITY_TO_FACEBOOK, request, onResponseListener);
                } else if (AppConstant.getHaveBandFacebook() == 0) {
                    MsgUtil.ToastLong("您还没有绑定FaceBook，请先绑定后再进行后续操作");
                }
                popupWindow.dismiss();
            }
        });
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Closes the promote menu before acting on any click. Ids other than the three cases do
        // nothing further. Twitter and Pinterest use the same 1/0 bind check as Facebook sync and
        // pass the commodity to the send screen as the extra named commodity.
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.layout_twitter:
                    if (AppConstant.getHaveBandTwitter() == 1) {
                        Intent sendTwitterIntent = new Intent(mActivity, SendTwitterActivity.class);
                        sendTwitterIntent.putExtra("commodity", info);
                        mActivity.startActivity(sendTwitterIntent);
                    } else if (AppConstant.getHaveBandTwitter() == 0) {
                        MsgUtil.ToastLong("您还没有绑定Twitter，请先绑定后再进行后续操作");
                    }
                    break;
                case R.id.layout_pinterest:
                    if (AppConstant.getHaveBandPinterest() == 1) {
                        Intent sendPinterestIntent = new Intent(mActivity, SendPintrestActivity.class);
                        sendPinterestIntent.putExtra("commodity", info);
                        mActivity.startActivity(sendPinterestIntent);
                    } else if (AppConstant.getHaveBandPinterest() == 0) {
                        MsgUtil.ToastLong("您还没有绑定Pinterest，请先绑定后再进行后续操作");
                    }
                    break;
                case R.id.layout_copy_share:
                    // Copies the commodity's link URL as plain text through the android.text
                    // ClipboardManager.
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService
                            (Context.CLIPBOARD_SERVICE);
                    cm.setText(info.getLinkUrl());
                    MsgUtil.ToastShort("已复制到剪贴板");
                    break;
            }
        }
    };


    /**
     * 网络请求响应
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        // Shared by all three requests. The what argument is the AppConstant code that each
        // request was queued with.
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Each branch parses the body into BaseJsonResult and treats code 0 as success. A body
            // Gson cannot parse, or an empty one for which fromJson returns null, throws and lands
            // in the catch, which shows the same busy message.
            Gson gson = new Gson();
            if (what == AppConstant.CHANGE_COMMODITY_STATUS) {
                String result = response.get();
                try {
                    BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    if (results.getCode() == 0) {
                        MsgUtil.ToastShort("下架成功");
                        // Posted only on success. The tag string given to StateChangeEvent names
                        // the action and the list, and it differs from the delete tag below.
                        EventBus.getDefault().post(new StateChangeEvent("下架_销售中"));
                    } else {
                        // A failed status change is only logged. The delete and sync branches also
                        // toast the server's message.
                        MsgUtil.LogTag(results.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            } else if (what == AppConstant.DELETE_COMMODITY) {
                String result = response.get();
                try {
                    BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    if (results.getCode() == 0) {
                        MsgUtil.ToastShort("删除成功");
                        EventBus.getDefault().post(new StateChangeEvent("删除_销售中"));
                    } else {
                        MsgUtil.ToastShort(results.getMessage());
                        MsgUtil.LogTag(results.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            } else if (what == AppConstant.COMMODITY_TO_FACEBOOK) {
                String result = response.get();
                try {
                    BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    if (results.getCode() == 0) {
                        // Sync success only shows a toast and posts no event.
                        MsgUtil.ToastShort("同步成功");
                    } else {
                        MsgUtil.ToastShort(results.getMessage());
                        MsgUtil.LogTag(results.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network and timeout errors show a toast; other failures pass silently.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        // onStart and onFinish do nothing; all handling sits in onSucceed and onFailed.
        @Override
        public void onFinish(int what) {
        }
    };


}
