/*
 * Sets a new password for the account whose phone number and verification code arrive as Intent
 * extras. The two input fields are trimmed and must both be non-empty, pass Validators.isPassword,
 * be 6 to 20 characters long and match exactly. Only then is a POST sent to SET_NEW_PASSWORD with
 * the phone, the password twice and the code. Text watchers on both fields turn the complete
 * button white when both are filled and grey otherwise. Reply code 0 opens the success screen,
 * 1010 restarts from splash, and other codes are toasted and logged.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.Validators;
import com.dordevio.android.fshop_b2b.views.ClearEditText;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class UpdatePasswordActivity extends BaseActivity {

    private TextView btn_back;
    private ClearEditText et_password, et_newpassword;
    private TextView btn_complete;
    /**
     * The click handler and both text watchers share these fields, and each refreshes them from
     * the views before using them.
     */
    private String password, newpassword, phoneNum, verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initView();
        initListeners();
    }

    private void initView() {
        btn_back = (TextView) findViewById(R.id.btn_back);
        et_password = (ClearEditText) findViewById(R.id.et_password);
        et_newpassword = (ClearEditText) findViewById(R.id.et_newpassword);
        btn_complete = (TextView) findViewById(R.id.btn_complete);
        // getStringExtra returns null when the launching Intent lacks the extra, and that null
        // would then be sent as loginAccount or code.
        phoneNum = getIntent().getStringExtra("phoneNum");
        verifyCode = getIntent().getStringExtra("verifyCode");
    }

    private void initListeners() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePasswordActivity.this.finish();
            }
        });
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = et_password.getText().toString().trim();
                newpassword = et_newpassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    MsgUtil.ToastShort("密码不能为空");
                } else if (TextUtils.isEmpty(newpassword)) {
                    MsgUtil.ToastShort("新密码不能为空");
                } else if (!Validators.isPassword(newpassword)) {
                    MsgUtil.ToastShort("密码格式错误，请输入6-20位数字与字母密码");
                } else if (newpassword.length() >= 6 && newpassword.length() <= 20) {
                    // compareTo returns 0 only for identical strings, so the match is
                    // case-sensitive: "abc123" against "ABC123" shakes the second field and shows
                    // a mismatch toast.
                    if (password.compareTo(newpassword) == 0) {
                        Request<String> request = NoHttp.createStringRequest(ConfigHelper.SET_NEW_PASSWORD, RequestMethod.POST);
                        request.add("loginAccount", phoneNum);
                        request.add("password", password);
                        // Both password fields carry the first entry, which is safe to do only
                        // because equality was checked above.
                        request.add("rPassword", password);
                        request.add("code", verifyCode);
                        // The request id must match the AppConstant.SET_NEW_PASSWORD check in
                        // onSucceed.
                        ShopApplication.requestQueue.add(AppConstant.SET_NEW_PASSWORD, request, onResponseListener);
                    } else {
                        et_newpassword.setShakeAnimation();
                        MsgUtil.ToastShort("两次输入不一致");
                    }
                } else {
                    MsgUtil.ToastShort("密码长度不正确，请重新设置密码");
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read again, because a change in either one can switch the button
                // state.
                password = et_password.getText().toString().trim();
                newpassword = et_newpassword.getText().toString().trim();
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(newpassword)) {
                    // Only the color changes here. The button stays clickable, and the click
                    // handler does its own checks.
                    btn_complete.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn_complete.setTextColor(getResources().getColor(R.color.uncomplete_text_color));
                }
            }
        });
        et_newpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same rule as the first watcher, so the color is right whichever
                // field was edited last.
                password = et_password.getText().toString().trim();
                newpassword = et_newpassword.getText().toString().trim();
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(newpassword)) {
                    btn_complete.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn_complete.setTextColor(getResources().getColor(R.color.uncomplete_text_color));
                }
            }
        });
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == AppConstant.SET_NEW_PASSWORD) {
                String result = response.get();
                Gson gson = new Gson();
                try {
                    BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    if (results.getCode() == 0) {
                        // This screen is not finished here, so it stays under the success screen.
                        startActivity(new Intent(UpdatePasswordActivity.this, UpdatePasswordSuccessActivity.class));
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(UpdatePasswordActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(results.getMessage());
                        // The server message is logged as well as shown.
                        MsgUtil.LogTag(results.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only network errors are reported; timeouts and other failures just close the dialog.
            if (exception instanceof NetworkError) {// 网络不好
                MsgUtil.ToastShort("网络连接失败");
            }
        }

        @Override
        public void onFinish(int what) {
            // Called after success or failure, so the loading dialog always closes.
            dismissLoadingDialog();
        }
    };

}
