/*
 * Checks a phone number by SMS code before opening UpdatePasswordActivity. The phone and code
 * fields feed two POST requests sent through the shared application request queue: one asks the
 * server to text a code, the other checks the typed code. A single response listener tells the two
 * replies apart by their request tags. A Handler runs a roughly sixty-second countdown on the
 * get-code label. Both text watchers recolour the next button as the fields fill.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.lang.ref.WeakReference;

public class VerifyPhoneActivity extends BaseActivity {
    private TextView btn_back, btn_next, tv_getVerifycode;
    private ClearEditText et_phone;
    private ClearEditText et_verfitycode;
    /**
     * phoneNum and verifyCode are rewritten by the next-button click and by both text watchers.
     * They are read when the validation reply succeeds, to fill the extras for
     * UpdatePasswordActivity.
     */
    private String phoneNum;
    private String verifyCode;
    /**
     * The handler holds the activity only through a weak reference, so pending countdown messages
     * do not keep a finished activity reachable.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertify_phone);
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, which stops the countdown from ticking
        // against the views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        btn_back = (TextView) findViewById(R.id.btn_back);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_verfitycode = (ClearEditText) findViewById(R.id.et_verifycode);
        tv_getVerifycode = (TextView) findViewById(R.id.tv_getVerifycode);
        btn_next = (TextView) findViewById(R.id.btn_next);
    }

    private void initListeners() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_getVerifycode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String user = et_phone.getText().toString().trim();
                // Length is checked first so that substring(0, 2) below always has two characters;
                // an entry of 10 or 12 digits only gets the format toast.
                if (user.length() != 11) {
                    MsgUtil.ToastShort("手机号格式不正确");
                } else {
                    String toFilter = user.substring(0, 2);
                    // Only the prefixes 13, 14, 15, 17 and 18 pass; for example, an 11-digit
                    // number starting with 16 falls to the illegal-number toast below.
                    if (toFilter.compareTo("13") == 0 || toFilter.compareTo("14") == 0 || toFilter.compareTo("15") == 0 || toFilter.compareTo("17") == 0 || toFilter.compareTo("18") == 0) {
                        // The label equals the idle text only when no countdown is running, so a
                        // tap during a countdown sends nothing.
                        if (tv_getVerifycode.getText().toString().compareTo("获取验证码") == 0) {
                            // 发送验证码
                            Request<String> request = NoHttp.createStringRequest(ConfigHelper.SEND_SMS, RequestMethod.POST);
                            request.add("mobile", user);
                            // type is sent as the integer 2 alongside mobile; the reply arrives in
                            // onSucceed under the SEND_SMS tag.
                            request.add("type",2);
                            ShopApplication.requestQueue.add(AppConstant.SEND_SMS, request, onResponseListener);

                            // 进行倒计时
                            tv_getVerifycode.setText(String.format("%d 秒", 60));
                            tv_getVerifycode.setTextColor(getResources().getColor(R.color.bright_black_textcolor));
                            tv_getVerifycode.setClickable(false);
                            // The countdown starts at once, before any reply arrives. Message 100
                            // is the tick that MyHandler handles, spaced 999 ms apart, so the
                            // label returns to idle after about a minute even if the SMS request
                            // fails.
                            mHandler.sendEmptyMessageDelayed(100, 999);
                        }
                    } else {
                        MsgUtil.ToastShort("非法的手机号");
                    }

                }

            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = et_phone.getText().toString().trim();
                verifyCode = et_verfitycode.getText().toString().trim();
                // Unlike the get-code click, this path uses Validators.isMobiPhoneNum instead of
                // the prefix list. Any length other than 11, including an empty field, shows the
                // empty-number toast.
                if (phoneNum.length() != 11) {
                    MsgUtil.ToastShort("手机号不能为空");
                } else if (!Validators.isMobiPhoneNum(phoneNum)) {
                    MsgUtil.ToastShort("手机号不合法");
                } else if (verifyCode.length() == 0) {
                    MsgUtil.ToastShort("验证码不能为空");
                } else {
                    // 发送请求验证用户和验证码是否匹配
                    Request<String> request = NoHttp.createStringRequest(ConfigHelper.VALIDCODE, RequestMethod.POST);
                    request.add("loginAccount", phoneNum);
                    request.add("code", verifyCode);
                    // The reply is handled in onSucceed under the VALIDCODE tag; nothing here
                    // disables the button while a request is pending.
                    ShopApplication.requestQueue.add(AppConstant.VALIDCODE, request, onResponseListener);
                }
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneNum = et_phone.getText().toString().trim();
                verifyCode = et_verfitycode.getText().toString().trim();
                // The colour change is only visual: the next button stays clickable either way,
                // and its click handler does its own checks. The code field's watcher repeats this
                // logic, so editing either field updates the button.
                if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(verifyCode)) {
                    btn_next.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn_next.setTextColor(getResources().getColor(R.color.uncomplete_text_color));
                }
            }
        });
        et_verfitycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneNum = et_phone.getText().toString().trim();
                verifyCode = et_verfitycode.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(verifyCode)) {
                    btn_next.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn_next.setTextColor(getResources().getColor(R.color.uncomplete_text_color));
                }
            }
        });
    }

    /**
     * Counts the get-code label down one step per message by parsing the number before the space.
     * The label format written by the click handler and here must therefore stay as a number
     * followed by a space and the seconds suffix.
     */
    public class MyHandler extends Handler {
        WeakReference<VerifyPhoneActivity> mActivity;

        MyHandler(VerifyPhoneActivity activity) {
            mActivity = new WeakReference<VerifyPhoneActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VerifyPhoneActivity theActivity = mActivity.get();
            switch (msg.what) {
                case 100:
                    try {
                        // Example: the label "60 秒" splits to "60", which becomes 59 and is
                        // written back. When the decrement reaches 0, the label text, colour and
                        // clickability are restored instead of another tick being scheduled.
                        int tmpTime = Integer.parseInt(theActivity.tv_getVerifycode.getText().toString().split(" ")[0]);

                        tmpTime--;

                        if (tmpTime > 0) {
                            theActivity.tv_getVerifycode.setText(String.format("%d 秒", tmpTime));
                            sendEmptyMessageDelayed(100, 999);

                        } else {
                            theActivity.tv_getVerifycode.setText("获取验证码");
                            theActivity.tv_getVerifycode.setTextColor(getResources().getColor(R.color.bright_red_color));
                            theActivity.tv_getVerifycode.setClickable(true);
                        }
                    } catch (Exception e) {
                        // A label that no longer starts with a number lands here; the exception is
                        // only logged, and no further tick is scheduled, so the countdown stops.
                        MsgUtil.LogException(e);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    }

    /**
     * One listener serves both requests. The what argument equals the tag passed to
     * requestQueue.add, so SEND_SMS and VALIDCODE replies take separate branches.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == AppConstant.SEND_SMS) {
                // 验证码发送结果
                String result = response.get();
                Gson gson = new Gson();
                // Gson returns null for an empty body, so getCode() throws; like a JSON syntax
                // error, it shows a toast.
                try {
                    BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    // Code 0 confirms the SMS was sent. Code 1010 opens SplashActivity and calls
                    // finishAll. Any other code is only logged, so the user sees no message while
                    // the countdown keeps running.
                    if (results.getCode() == 0) {
                        // 成功
                        MsgUtil.ToastShort("短信验证码已发出");
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(VerifyPhoneActivity.this,SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.LogTag(results.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            } else if (what == AppConstant.VALIDCODE) {
                // 验证码验证成功或者失败
                String result = response.get();
                Gson gson = new Gson();
                try {
                    BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    // On code 0, the current field values are forwarded, and this activity stays
                    // open beneath UpdatePasswordActivity. Unlike the SMS branch, other codes also
                    // show the server message as a toast.
                    if (results.getCode() == 0) {
                        // 成功
                        Intent intent = new Intent(VerifyPhoneActivity.this, UpdatePasswordActivity.class);
                        intent.putExtra("phoneNum", phoneNum);
                        intent.putExtra("verifyCode", verifyCode);
                        startActivity(intent);
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(VerifyPhoneActivity.this,SplashActivity.class));
                        finishAll();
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
            Exception exception = response.getException();
            // Only a NetworkError produces a toast; any other failure exception is dropped without
            // a message.
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };
}
