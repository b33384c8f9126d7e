/*
 * Shows a one-entry menu below an anchor view, centred horizontally on screen, that deletes one
 * sold-out commodity after the user confirms in an AlertDialog. The confirmed delete goes through
 * ShopApplication.requestQueue under the DELETE_COMMODITY code. onResponseListener parses the
 * reply, toasts the outcome and, on success, posts a StateChangeEvent. showPopupWindow must run
 * first, because it builds the window that the delete handler dismisses.
 */
package com.dordevio.android.fshop_b2b.widgets.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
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
import com.dordevio.android.fshop_b2b.beans.CommodityInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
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
 * Popup for a commodity in the sold-out list, offering only delete. It uses DELETE_COMMODITY like
 * OnsalePopupWindow, but each instance owns its listener, so the replies never cross.
 */
public class SoldOutPopupWindow {
    /**
     * Anchor view: the menu drops below it, with an offset computed from its screen position.
     */
    public View mParent;
    public Activity mActivity;
    public Context mContext;
    /**
     * The commodity to delete; only its id is sent.
     */
    public CommodityInfo info;
    private PopupWindow popupWindow;
    private LinearLayout layout;
    private TextView tv_delete;



    /**
     * Stores the references only; showPopupWindow builds the window later.
     */
    public SoldOutPopupWindow(View parent, Activity activity, CommodityInfo mInfo, Context context) {
        mParent = parent;
        mActivity = activity;
        info = mInfo;
        mContext = context;
    }


    public void showPopupWindow() {
        layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_popupwindow_soldout, null);
        tv_delete = (TextView) layout.findViewById(R.id.tv_delete);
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

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing and leaves the menu open. Confirm sends the delete and
                // closes the menu.
                new AlertDialog.Builder(mActivity).setMessage("确定删除该商品?").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Request<String> request = NoHttp.createStringRequest(ConfigHelper.DELETE_COMMODITY, RequestMethod.GET);
                                request.add("productId", info.getId());
                                request.addHeader("Cookie", AppConstant.getCookies());
                                // The code given here comes back as the what argument in
                                // onResponseListener.
                                ShopApplication.requestQueue.add(AppConstant.DELETE_COMMODITY, request, onResponseListener);
                                popupWindow.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    /**
     * 网络请求响应
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            // Only the delete reply is handled; any other what code is ignored.
            if (what == AppConstant.DELETE_COMMODITY) {
                String result = response.get();
                try {
                    // Code 0 is success. A body Gson cannot parse, or an empty one for which
                    // fromJson returns null, throws here or on the next line and falls into the
                    // catch.
                    BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    if (results.getCode() == 0) {
                        MsgUtil.ToastShort("删除成功");
                        // The tag names the sold-out list, unlike the tag OnsalePopupWindow posts
                        // for its own delete.
                        EventBus.getDefault().post(new StateChangeEvent("删除_已售罄"));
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
            // Only network and timeout errors reach the user as a toast; any other failure is
            // dropped.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {
                MsgUtil.ToastShort("网络连接超时");
            }
        }


        // onStart and onFinish are left empty.
        @Override
        public void onFinish(int what) {
        }
    };


}
