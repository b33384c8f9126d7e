/*
 * Shows a bottom-anchored popup listing reasons for closing an order, and posts a close-order
 * request with the chosen reason. The caller's reason list is shown when it is non-empty;
 * otherwise four built-in reasons are used. Each tap on a reason queues a POST tagged with the
 * close-order id and dismisses the popup at once. The shared static listener then parses the JSON
 * reply. On code 0 it broadcasts a ShopEditEvent and shows a toast; otherwise it toasts the server
 * message.
 */
package com.dordevio.android.fshop_b2b.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.WuliuInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.widgets.event.ShopEditEvent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The static method builds and shows its own PopupWindow instead of using an instance of this
 * class.
 */
public class ClosePopupWindow extends PopupWindow {

    private String dataName = "";
    /**
     * Static, so it is shared across calls; it is refilled every time the caller passes an empty
     * list.
     */
    private static List<String> mList = new ArrayList<String>();

    /**
     * Replaced on every call with a fresh copy of the caller's names.
     */
    private static ArrayList<String> list = null;

    /**
     * view_res must contain lv_province and tv_popup_cancel, and name must not be null because
     * addAll would throw. Returns the inflated view, which is already on screen.
     */
    public static View getParentPopuwindow(final Activity mActivity, int view_res, List<String> name, final String orderCode) {
        list = new ArrayList<>();
        list.clear();
        list.addAll(name);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // The list is capped at half the display height, so a 1920-pixel screen gives a 960-pixel
        // list.
        int height = wm.getDefaultDisplay().getHeight();
        View view = inflater.inflate(view_res, null);
        ListView listview = (ListView) view.findViewById(R.id.lv_province);
        TextView tvPopup = (TextView) view.findViewById(R.id.tv_popup_cancel);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 2);
        listview.setLayoutParams(params);
        if(list!=null&&list.size()>0){
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.adapter_text, R.id.tv_text, list);
            listview.setAdapter(adapter);
        }else {
            // Clearing before adding keeps exactly four default entries, however many times this
            // runs.
            if(mList.size() >0 ){
                mList.clear();
            }
            mList.add("买家误拍或者重拍了");
            mList.add("无法联系上买家");
            mList.add("已经缺货无法交易");
            mList.add("其他");

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.adapter_text, R.id.tv_text, mList);
            listview.setAdapter(adapter);
        }

        // Passing true makes the popup focusable, so it takes touches and key events while shown.
        final PopupWindow parentpopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tvPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentpopupWindow.dismiss();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Request<String> request = NoHttp.createStringRequest(ConfigHelper.CLOSE_ORDER, RequestMethod.POST);
                // The session cookie goes with the request so the server can tie the close to the
                // logged-in user.
                request.addHeader("Cookie", AppConstant.getCookies());
                request.add("orderCode", orderCode);
                // the shown list may be the default reasons, so read the clicked item from the adapter
                request.add("closedReason", (String) parent.getItemAtPosition(position));
                // The what value CLOSE_ORDER is what onSucceed switches on to find this reply.
                ShopApplication.requestQueue.add(AppConstant.CLOSE_ORDER, request, onResponseListener);
                // Dismissed without waiting for the reply; the outcome is shown later as a toast.
                parentpopupWindow.dismiss();
            }
        });
        // ARGB colour: black at alpha 0x30, so the backdrop is lightly dimmed.
        parentpopupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        // Anchored to the activity's decor view, so the activity window must already be attached.
        parentpopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM,
                0, 0);
        return view;
    }

    /**
     * 操作加载请求
     */
    private static OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Replies with any other what value are ignored.
            switch (what) {
                case AppConstant.CLOSE_ORDER:
                    Gson gson = new Gson();
                    String data = response.get();
                    try {
                        // An empty body makes fromJson return null, and the getCode call then
                        // throws into the same catch as malformed JSON.
                        WuliuInfoResult closeResult = gson.fromJson(data, WuliuInfoResult.class);
                        if (closeResult.getCode() == 0) {
                            // Subscribers to ShopEditEvent can refresh their order views after a
                            // successful close.
                            EventBus.getDefault().post(new ShopEditEvent("关闭订单"));
                            MsgUtil.ToastShort("已关闭订单");
                        } else {
                            MsgUtil.ToastShort(closeResult.getMessage());
                        }
                    } catch (Exception e) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                    break;
                default:
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
        }

        @Override
        public void onFinish(int what) {
        }
    };

}
