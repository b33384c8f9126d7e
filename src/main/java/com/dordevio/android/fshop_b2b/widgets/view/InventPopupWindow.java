/*
 * Shows a dropdown menu of actions for one commodity, centred horizontally on screen just below
 * mParent. Each showPopupWindow call inflates a fresh layout and wires four items. The promote
 * item opens a GeneralizePopupWindow whose share targets are handled by itemsOnClick, while
 * listing, deleting and Facebook sync send requests through ShopApplication.requestQueue. All
 * three requests share onResponseListener, which tells them apart by the AppConstant id passed as
 * what. A successful listing or deletion is posted as a StateChangeEvent on EventBus; a sync
 * result is only toasted.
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

public class InventPopupWindow {

    /**
     * Rebuilt on every showPopupWindow call; the click handlers dismiss whichever instance is
     * current.
     */
    private PopupWindow popupWindow;
    public View mParent;
    public Activity mActivity;
    private LinearLayout layout;
    /**
     * Created only by the promote item; itemsOnClick dismisses it first, so share clicks require
     * that item to have run.
     */
    private GeneralizePopupWindow menuWindow;
    /**
     * info and mActivity are public and read at click time, so replacing them after
     * showPopupWindow changes what later clicks act on.
     */
    public CommodityInfo info;
    public Context mContext;

    /**
     * Stores the anchor, host activity, commodity and context; nothing is shown until
     * showPopupWindow is called.
     */
    public InventPopupWindow(View parent, Activity activity, CommodityInfo info, Context context) {
        this.mParent = parent;
        this.mActivity = activity;
        this.info = info;
        this.mContext = context;
    }

    private TextView tv_generalize;
    private TextView tv_pushaway;
    private TextView tv_delete;
    private TextView tv_synchronization;

    /**
     * Item views are looked up in the freshly inflated layout, so the listeners set below always
     * belong to the popup now showing.
     */
    public void showPopupWindow() {
        layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_popupwindow_invent, null);
        tv_generalize = (TextView) layout.findViewById(R.id.tv_generalize);
        tv_pushaway = (TextView) layout.findViewById(R.id.tv_pushaway);
        tv_delete = (TextView) layout.findViewById(R.id.tv_delete);
        tv_synchronization = (TextView) layout.findViewById(R.id.tv_synchronization);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable and giving it a non-null background lets a touch outside the
        // popup or the Back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // The popup's width is its measured content (getWidth() would give WRAP_CONTENT, -2), and
        // the offset counts from mParent's left edge, so that edge is taken off.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        mParent.getLocationOnScreen(location);
        // Left offset that centres the popup on the display: a width of 1080, a measured width of
        // 300 and an anchor at x 100 give 540 - 150 - 100 = 290, putting the popup's left edge at
        // 390.
        int xpos = wm.getDefaultDisplay().getWidth() / 2 - layout.getMeasuredWidth() / 2 - location[0];
        popupWindow.showAsDropDown(mParent, xpos, 0);
        tv_generalize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share menu is anchored to the bottom of the layout_commodity view, so that
                // view must exist in mActivity's current layout.
                menuWindow = new GeneralizePopupWindow(mActivity, itemsOnClick);
                menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                menuWindow
                        .showAtLocation((View) mActivity.findViewById(R.id.layout_commodity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popupWindow.dismiss();
            }
        });
        tv_pushaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent and the dropdown dismissed only on confirm; cancel leaves
                // the dropdown open.
                new AlertDialog.Builder(mActivity).setMessage("确定上架该商品?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Request<String> request = NoHttp.createStringRequest(ConfigHelper.CHANGE_COMMODITY_STATUS, RequestMethod.POST);
                        // info must be non-null when a confirm fires, since its id is read at
                        // click time and not when the popup opens.
                        request.add("productId", info.getId());
                        // productStatus 1 is sent for the listing action; the server reply is
                        // checked in onSucceed under CHANGE_COMMODITY_STATUS.
                        request.add("productStatus", 1);
                        request.addHeader("Cookie", AppConstant.getCookies());
                        ShopApplication.requestQueue.add(AppConstant.CHANGE_COMMODITY_STATUS, request, onResponseListener);
                        popupWindow.dismiss();
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mActivity).setMessage("确定删除该商品?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is a GET with the product id as a parameter, sent with the same
                        // cookie header as the other requests.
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
                // Only flag 1 sends the sync and only flag 0 shows a toast; any other value does
                // neither, yet the dropdown is still dismissed.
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

    /**
     * Receives clicks from the share menu; it closes that menu first, then acts on the clicked
     * view's id, and unlisted ids do nothing more.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                // Twitter and Pinterest follow the same rule as the Facebook sync. Flag 1 opens
                // the send screen with the commodity as the "commodity" extra, flag 0 shows a
                // toast, and other values do nothing.
                case R.id.layout_twitter:
                    if (AppConstant.getHaveBandTwitter() == 1) {
                        //推送到Twitter
                        Intent intent = new Intent(mActivity, SendTwitterActivity.class);
                        intent.putExtra("commodity", info);
                        mActivity.startActivity(intent);
                    } else if (AppConstant.getHaveBandTwitter() == 0) {
                        MsgUtil.ToastLong("您还没有绑定Twitter，请先绑定后再进行后续操作");
                    }
                    break;
                case R.id.layout_pinterest:
                    if (AppConstant.getHaveBandPinterest() == 1) {
                        //推送到Pinterest
                        Intent intent = new Intent(mActivity, SendPintrestActivity.class);
                        intent.putExtra("commodity", info);
                        mActivity.startActivity(intent);
                    } else if (AppConstant.getHaveBandPinterest() == 0) {
                        MsgUtil.ToastLong("您还没有绑定Pinterest，请先绑定后再进行后续操作");
                    }
                    break;
                case R.id.layout_copy_share:
                    // Uses the android.text ClipboardManager, whose setText stores plain text,
                    // here the commodity's link URL.
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(info.getLinkUrl());
                    MsgUtil.ToastShort("已复制到剪贴板");
                    break;
            }
        }
    };

    /**
     * Shared by all three requests; what carries the AppConstant id each request was queued with.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response)
        {
            // A response code of 0 means success. On failure, a status change only logs, while a
            // delete and a Facebook sync also toast the server message. A reply that cannot be
            // read, such as an empty body (Gson returns null), shows the busy toast.
            Gson gson = new Gson();
            if (what == AppConstant.CHANGE_COMMODITY_STATUS) {
                String results = response.get();
                try {
                    BaseJsonResult result = gson.fromJson(results, BaseJsonResult.class);
                    if (result.getCode() == 0) {
                        MsgUtil.ToastShort("上架成功");
                        //通知订阅者更改数据
                        EventBus.getDefault().post(new StateChangeEvent("上架_仓库中"));
                    } else {
                        MsgUtil.LogTag(result.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            } else if (what == AppConstant.DELETE_COMMODITY) {
                String results = response.get();
                try {
                    BaseJsonResult result = gson.fromJson(results, BaseJsonResult.class);
                    if (result.getCode() == 0) {
                        MsgUtil.ToastShort("删除成功");
                        EventBus.getDefault().post(new StateChangeEvent("删除_仓库中"));
                    } else {
                        MsgUtil.ToastShort(result.getMessage());
                        MsgUtil.LogTag(result.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            } else if (what == AppConstant.COMMODITY_TO_FACEBOOK) {
                String results = response.get();
                try {
                    BaseJsonResult result = gson.fromJson(results, BaseJsonResult.class);
                    if (result.getCode() == 0) {
                        // A successful sync posts no event, so EventBus subscribers are not told
                        // about it.
                        MsgUtil.ToastShort("同步成功");
                    } else {
                        MsgUtil.ToastShort(result.getMessage());
                        MsgUtil.LogTag(result.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only a NetworkError or a TimeoutError is reported to the user. Every other failure
            // passes silently.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };
}
