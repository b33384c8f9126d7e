/*
 * Signs the user in with account and password and sets up the session for the rest of the app.
 * login() reads the fields and queues a POST that also carries the push registration id. The
 * listener takes the SESSION cookie from the response headers; on code 0 it stores the cookies,
 * credentials and push id before SplashActivity.loginSucceeded chooses what follows. Any failure
 * to read the body shows the busy message.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.LoginInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.net.HttpCookie;

/**
 * 登录：posts the account and password as SplashActivity's automatic login does; on success the account
 * is stored first, then under it the password and what SplashActivity.loginSucceeded keeps, and the shop's
 * status decides the next screen.
 */
public class LoginActivity extends BaseActivity {
    private EditText et_account;
    private EditText et_password;
    private TextView btn_login;
    private TextView tv_forget_password;

    /**
     * Captured in login() when the request is built and read back in onSucceed, so the stored
     * credentials are the ones that were sent, even if the fields change meanwhile.
     */
    private String account;
    private String password;

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // 1 is the what value login() passes to the queue.
            if (what == 1) {
                String session = "";
                // Keeps the string form of the last cookie whose text contains SESSION; with none,
                // an empty string is passed on.
                for (HttpCookie c : response.getHeaders().getCookies()) {
                    if (c.toString().contains("SESSION")) {
                        session = c.toString();
                    }
                }
                try {
                    LoginInfoResult bean = new Gson().fromJson(response.get(), LoginInfoResult.class);
                    if (bean.getCode() == 0) {
                        // The full cookie list is kept on the application object, separate from
                        // the single session string handed to loginSucceeded.
                        ShopApplication.cookies = response.getHeaders().getCookies();
                        // The push id was stored under the previous account's prefix: keep it for the new one.
                        String regId = ShopApplication.getRegId();
                        AppConstant.setUsername(account);
                        AppConstant.setPassword(password);
                        // A null id is not written, so a stored id is never overwritten with null.
                        if (regId != null) {
                            AppConstant.setRegisterId(regId);
                        }
                        SplashActivity.loginSucceeded(LoginActivity.this, bean.getData(), session);
                    } else {
                        MsgUtil.ToastShort(bean.getMessage());
                    }
                } catch (Exception e) {
                    // Any exception here, not only a parse error, ends in the same busy message.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (TextView) findViewById(R.id.btn_login);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        // Pre-fills the last stored account, so only the password needs typing.
        et_account.setText(AppConstant.getUsername());

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenKeyboard();
                login();
            }
        });
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, VerifyPhoneActivity.class));
            }
        });
    }

    private void login() {
        account = et_account.getText().toString().trim();
        // The password is not trimmed, unlike the account, so leading or trailing spaces are sent
        // as part of it.
        password = et_password.getText().toString();
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.LOGIN, RequestMethod.POST);
        request.add("loginAccount", account);
        request.add("password", password);
        request.add("registrationId", ShopApplication.getRegId());
        // 15 * 1000 milliseconds gives a 15-second connect timeout.
        request.setConnectTimeout(15 * 1000);
        ShopApplication.requestQueue.add(1, request, onResponseListener);
    }
}
