/*
 * Shows whether a PayPal account is bound to the shop and lets the user bind or unbind it. Each
 * time the screen opens or returns to the front, initData asks GET_BAND_INFO for the PAYPAL
 * binding. The reply shows either the bind button (no account) or the account name with an
 * underlined unbind link. Binding fetches an authorisation URL and opens it in PaypalBandActivity.
 * Unbinding asks for confirmation first, then posts, and on success queries the binding again.
 * Every reply with code 1010 restarts the app at SplashActivity and closes all activities.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.BandAccountInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.AuthorizationChannelResult;
import com.dordevio.android.fshop_b2b.results.BandAccountInfoResult;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * Binds or unbinds the PayPal account. Every request goes through onResponseListener, keyed by
 * request code.
 */
public class BandAccountActivity extends BaseActivity {
    private ImageView iv_back;

    private TextView btn_band;
    private TextView btn_unband;
    private TextView tv_band_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_paypal);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);

        btn_band = (TextView) findViewById(R.id.btn_band);
        btn_unband = (TextView) findViewById(R.id.btn_unband);
        // Paint.setFlags replaces the whole flag set rather than adding to it, so after this the
        // link's paint carries only the underline flag.
        btn_unband.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_band_account = (TextView) findViewById(R.id.tv_band_account);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_band.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Request<String> request = NoHttp.createStringRequest(ConfigHelper.BAND_PAYPAL, RequestMethod.GET);
                request.addHeader("Cookie", AppConstant.getCookies());
                // The server receives a callback page address built from WEB_SERVER plus a fixed
                // path, to be used once the PayPal authorisation finishes.
                request.add("callbackHtml", ConfigHelper.WEB_SERVER + "/callback/callback.html");
                ShopApplication.requestQueue.add(AppConstant.BAND_PAYPAL, request, onResponseListener);
            }
        });

        btn_unband.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only from the positive button; the negative button has no
                // listener, so it just closes the dialog.
                new AlertDialog.Builder(BandAccountActivity.this).setMessage("是否确定解除paypal账户绑定？ 解除绑定后买家将无法购买任何商品。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Request<String> request = NoHttp.createStringRequest(ConfigHelper.UNBAND_PAYPAL, RequestMethod.POST);
                                request.addHeader("Cookie", AppConstant.getCookies());
                                ShopApplication.requestQueue.add(AppConstant.UNBAND_PAYPAL, request, onResponseListener);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    /**
     * Runs from onCreate, from onResume and after a successful unbind. A first launch therefore
     * sends the query twice, because onResume follows onCreate.
     */
    private void initData() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_BAND_INFO, RequestMethod.POST);
        request.add("payMethod", "PAYPAL");
        request.addHeader("Cookie", AppConstant.getCookies());
        ShopApplication.requestQueue.add(AppConstant.GET_BAND_INFO, request, onResponseListener);
    }

    /**
     * Querying again here refreshes the state when the user comes back from PaypalBandActivity
     * after binding.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // Each queued request shows the loading dialog and onFinish hides it, so the dialog
            // covers the whole request, success or failure.
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            if (what == AppConstant.BAND_PAYPAL) {
                String result = response.get();
                try {
                    final AuthorizationChannelResult results = gson.fromJson(result, AuthorizationChannelResult.class);
                    if (results.getCode() == 0) {
                        // On success the data field is the authorisation URL, handed to
                        // PaypalBandActivity as the "url" extra.
                        String url = results.getData();
                        Intent intent = new Intent(BandAccountActivity.this, PaypalBandActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(BandAccountActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.LogTag(results.getMessage());
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            } else if (what == AppConstant.UNBAND_PAYPAL) {
                String result = response.get();
                try {
                    final BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    if (results.getCode() == 0) {
                        MsgUtil.ToastShort("解绑成功");
                        // Querying again swaps the buttons back to the unbound layout, since
                        // GET_BAND_INFO then returns no data.
                        initData();
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(BandAccountActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.LogTag(results.getMessage());
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            } else if (what == AppConstant.GET_BAND_INFO) {
                String result = response.get();
                try {
                    final BandAccountInfoResult results = gson.fromJson(result, BandAccountInfoResult.class);
                    if (results.getCode() == 0) {
                        BandAccountInfo info = results.getData();
                        // Null data with code 0 means no account is bound: the label falls back to
                        // "PayPal" and only the bind button is shown.
                        if (info == null) {
                            tv_band_account.setText("PayPal");
                            btn_band.setVisibility(View.VISIBLE);
                            btn_unband.setVisibility(View.GONE);
                        } else {
                            tv_band_account.setText(info.getAccountName());
                            btn_band.setVisibility(View.GONE);
                            btn_unband.setVisibility(View.VISIBLE);
                        }
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(BandAccountActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        // Any other code shows the bind button but leaves the label text as it
                        // was.
                        btn_band.setVisibility(View.VISIBLE);
                        btn_unband.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
        }
    };

}
