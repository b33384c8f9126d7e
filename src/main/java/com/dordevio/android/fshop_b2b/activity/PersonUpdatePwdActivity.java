/*
 * Lets the user change their password from three fields: the current password, the new one and a
 * repeat of the new one. Text watchers on the fields show or hide tip labels and switch the
 * confirm button's background between a bright and a dimmed red as the user types. A click on the
 * button checks all three inputs again in a fixed order and, if they pass, posts the old and new
 * password with the cookie string from AppConstant.getCookies(). The reply goes to
 * onResponseListener, which shows a loading dialog for the life of the request and acts on the
 * result code the server returns.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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

public class PersonUpdatePwdActivity extends BaseActivity {

    private ImageView iv_back;
    private ClearEditText et_pre_pwd;
    private ClearEditText et_new_pwd;
    private ClearEditText et_new_pwd_again;
    private TextView btn_ensure_update;
    /**
     * Trimmed copies of the field texts; the watchers and the click handler each re-read the
     * fields before using them, so a stale value here is never acted on.
     */
    private String pre_pwd;
    private String new_pwd;
    private String new_pwd_again;
    private TextView tv_new_pwd_tips;
    private TextView tv_pre_pwd_tips;
    private TextView tv_new_pwd_again_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_update_pwd);
        initView();
        initListener();

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_pre_pwd = (ClearEditText) findViewById(R.id.et_pre_pwd);
        et_new_pwd = (ClearEditText) findViewById(R.id.et_new_pwd);
        et_new_pwd_again = (ClearEditText) findViewById(R.id.et_new_pwd_again);
        btn_ensure_update = (TextView) findViewById(R.id.btn_ensure_update);
        tv_new_pwd_tips = (TextView) findViewById(R.id.tv_new_pwd_tips);
        tv_pre_pwd_tips = (TextView) findViewById(R.id.tv_pre_pwd_tips);
        tv_new_pwd_again_tips = (TextView) findViewById(R.id.tv_new_pwd_again_tips);
        // Typing starts in the current-password field.
        et_pre_pwd.requestFocus();

    }
    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_pre_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                pre_pwd = et_pre_pwd.getText().toString().trim();
                // A text equal to the hint string is treated the same as an empty field. Each
                // watcher recolours the button from its own field only, so the colour follows
                // whichever field was edited last, not all three together.
                if(!TextUtils.isEmpty(pre_pwd)&&pre_pwd.compareTo("请输入原密码")!=0){
                    tv_pre_pwd_tips.setVisibility(View.GONE);
                    btn_ensure_update.setBackgroundColor(getResources().getColor(R.color.bright_red_color));
                }else{
                    tv_pre_pwd_tips.setVisibility(View.VISIBLE);
                    btn_ensure_update.setBackgroundColor(getResources().getColor(R.color.unable_red_color));
                }
            }
        });
        et_new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                new_pwd = et_new_pwd.getText().toString().trim();
                pre_pwd = et_pre_pwd.getText().toString().trim();
                // Same rule as the current-password watcher, with this field's hint string as the
                // text counted as empty.
                if(!TextUtils.isEmpty(new_pwd)&&new_pwd.compareTo("6-20位数字与字母组合")!=0){
                    tv_new_pwd_tips.setVisibility(View.GONE);
                    btn_ensure_update.setBackgroundColor(getResources().getColor(R.color.bright_red_color));
                }else{
                    tv_new_pwd_tips.setVisibility(View.VISIBLE);
                    btn_ensure_update.setBackgroundColor(getResources().getColor(R.color.unable_red_color));
                }
            }
        });
        et_new_pwd_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                new_pwd = et_new_pwd.getText().toString().trim();
                new_pwd_again = et_new_pwd_again.getText().toString().trim();
                // The button colour depends only on whether the repeat field holds text other than
                // its hint, not on whether it matches the new password.
                if(!TextUtils.isEmpty(new_pwd_again)&&new_pwd_again.compareTo("再次输入新密码")!=0){
                    btn_ensure_update.setBackgroundColor(getResources().getColor(R.color.bright_red_color));
                }else{
                    btn_ensure_update.setBackgroundColor(getResources().getColor(R.color.unable_red_color));
                }
                // The mismatch tip is updated only while the repeat field has text, so clearing it
                // keeps the tip as it was. It compares against new_pwd as read in this watcher, so
                // editing the new-password field later does not refresh the tip.
                if (!TextUtils.isEmpty(new_pwd_again)) {
                    if (new_pwd_again.compareTo(new_pwd) != 0) {
                        tv_new_pwd_again_tips.setVisibility(View.VISIBLE);
                    } else {
                        tv_new_pwd_again_tips.setVisibility(View.GONE);
                    }
                }
            }
        });
        btn_ensure_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pre_pwd =  et_pre_pwd.getText().toString().trim();
                new_pwd =  et_new_pwd.getText().toString().trim();
                new_pwd_again = et_new_pwd_again.getText().toString().trim();
                // The empty if-branches act as guards: each failed check shows a toast and returns
                // before any request is built.
                if(!TextUtils.isEmpty(pre_pwd)&&pre_pwd.compareTo("请输入原密码")!=0){
                }else{
                    MsgUtil.ToastLong("原密码不能为空，请输入原密码");
                    return;
                }
                if(!TextUtils.isEmpty(new_pwd)&&new_pwd.compareTo("6-20位数字与字母组合")!=0){
                }else{
                    MsgUtil.ToastLong("新密码不能为空，请输入新密码");
                    return;
                }
                // The checks run in order: repeat equals new, new differs from current,
                // Validators.isPassword, then a length of 6 to 20. For example, current "abc123"
                // and new "abc123" stop at the "same password" toast and send nothing.
                if(!TextUtils.isEmpty(new_pwd_again)&&new_pwd_again.compareTo(new_pwd)==0){
                    if(pre_pwd.equals(new_pwd)){
                        MsgUtil.ToastLong("新密码不能与原密码相同，请重新设置密码");

                    }else{
                        if (!Validators.isPassword(new_pwd)) {
                            MsgUtil.ToastShort("密码格式错误，请输入6-20位数字与字母密码");
                        } else if (new_pwd.length() < 6 || new_pwd.length() > 20) {
                            MsgUtil.ToastShort("密码长度不正确，请重新输入密码");
                        }else{
                            // A form POST with oldpwd and newpwd, a 15000 ms connect timeout, and
                            // the AppConstant.UPDATE_PASSWORD id that onSucceed checks for.
                            Request<String> request = NoHttp.createStringRequest(ConfigHelper.UPDATE_PASSWORD, RequestMethod.POST);
                            request.add("oldpwd", pre_pwd);
                            request.add("newpwd", new_pwd);
                            request.addHeader("Cookie", AppConstant.getCookies());
                            request.setConnectTimeout(15000);
                            // the screen is closed by the response listener once the change succeeds
                            ShopApplication.requestQueue.add(AppConstant.UPDATE_PASSWORD, request, onResponseListener);
                        }
                    }
                }else{
                    MsgUtil.ToastLong("两次输入密码不一致");
                }
            }
        });
    }

    /**
     * onStart and onFinish bracket every request, so the loading dialog opened here is dismissed
     * whether the call succeeds or fails.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Responses with any other id are ignored.
            if (AppConstant.UPDATE_PASSWORD == what) {
                String result = response.get();
                Gson gson = new Gson();
                try {
                    BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    // Code 0 means the change was accepted, so the screen closes. Code 1010 opens
                    // SplashActivity and calls finishAll(). Any other code shows and logs the
                    // server's message.
                    if (results.getCode() == 0) {
                        MsgUtil.ToastShort("修改成功");
                         finish();
                    } else if (results.getCode() == 1010){
                        startActivity(new Intent(PersonUpdatePwdActivity.this, SplashActivity.class));
                        finishAll();
                    }else {
                        MsgUtil.ToastShort(results.getMessage());
                        MsgUtil.LogTag(results.getMessage());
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
            // Only a NetworkError is reported to the user. Other failures, such as a timeout, end
            // with the dialog dismissed and nothing shown.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                MsgUtil.ToastShort("网络连接失败");
            }
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
        }

    };
}
