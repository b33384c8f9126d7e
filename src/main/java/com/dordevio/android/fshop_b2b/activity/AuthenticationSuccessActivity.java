/*
 * Confirms a successful authentication and lets the user start using the shop. The try button
 * posts to START_USE_SHOP with the session cookie under request code 71, and the shared listener
 * routes that code's reply. Result code 0 opens SchemeActivity, and 1010 restarts the app at
 * SplashActivity and closes all activities. Any other code shows the server's message. The close
 * button works as on the failure screen: type 1 goes to LoginActivity first.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class AuthenticationSuccessActivity extends BaseActivity {
    private ImageView iv_close;
    private TextView btn_try;

    private int type;

    /**
     * A single listener for this screen's requests; onStart and onFinish are empty, so no loading
     * dialog is shown while the call runs.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            // 71 must match the request code passed to requestQueue.add in the try button's
            // handler, or the reply is ignored.
            if (what == 71) {
                String result = response.get();
                // Any exception here, whether malformed JSON or a null parse result making getCode
                // throw, ends in the same generic "server busy" toast.
                try {
                    final BaseJsonResult results = gson.fromJson(result,
                            BaseJsonResult.class);
                    if (results.getCode() == 0) {
                        startActivity(new Intent(AuthenticationSuccessActivity.this, SchemeActivity.class));
                        // Finishing only this activity keeps the rest of the back stack under
                        // SchemeActivity, unlike the 1010 branch.
                        AuthenticationSuccessActivity.this.finish();
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(AuthenticationSuccessActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.LogTag(results.getMessage());
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        // Only a NetworkError produces a toast; other failures, such as timeouts or server errors,
        // end silently.
        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_success);
        initView();
        initListener();
        // The type is read after the listeners are set; this still works because the click handler
        // reads the field only when a click happens.
        type = getIntent().getIntExtra("type", 0);
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        btn_try = (TextView) findViewById(R.id.btn_try);
    }

    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    startActivity(new Intent(AuthenticationSuccessActivity.this, LoginActivity.class));
                }
                finish();
            }
        });

        btn_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Request<String> request = NoHttp.createStringRequest(ConfigHelper.START_USE_SHOP, RequestMethod.POST);
                // The server recognises the session from the stored cookie string, so each request
                // here attaches it by hand.
                request.addHeader("Cookie", AppConstant.getCookies());
                ShopApplication.requestQueue.add(71, request, onResponseListener);
            }
        });
    }
}
