/*
 * Lets the user type feedback and submit it to the server. The submit handler trims the text,
 * refuses empty input with a toast, and otherwise posts it with the session cookie. The response
 * listener closes the screen on code 0 and otherwise reports the server's message, with the
 * loading dialog shown for the request's lifetime.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 意见反馈：posts the text to FEED_BACK.
 */
public class FeedBackActivity extends BaseActivity {

    private ImageView iv_back;
    private EditText et_feedback;
    private TextView btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        btn_submit = (TextView) findViewById(R.id.btn_submit);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces or newlines counts as empty, e.g. three
                // spaces give an empty string and no request is sent.
                String content = et_feedback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    MsgUtil.ToastShort("反馈内容不能为空");
                } else {
                    Request<String> request = NoHttp.createStringRequest(ConfigHelper.FEED_BACK, RequestMethod.POST);
                    request.addHeader("Cookie", AppConstant.getCookies());
                    request.add("content", content);
                    // AppConstant.FEED_BACK is the request's what value, matched again in
                    // onSucceed so only this request's response is handled.
                    ShopApplication.requestQueue.add(AppConstant.FEED_BACK, request, onResponseListener);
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
            if (what == AppConstant.FEED_BACK) {
                try {
                    BaseJsonResult results = new Gson().fromJson(response.get(), BaseJsonResult.class);
                    if (results.getCode() == 0) {
                        MsgUtil.ToastShort("感谢您的反馈");
                        // The activity closes only after the server confirms; on any other code
                        // the typed text stays, so it can be sent again.
                        finish();
                    } else if (results.getCode() == 1010) {
                        // Code 1010 goes back to SplashActivity and finishAll closes the rest of
                        // the stack, discarding this screen's text.
                        startActivity(new Intent(FeedBackActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    // Only a parse failure is reported; other exceptions leave the screen
                    // unchanged.
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network errors get a toast; other failures end without a message.
            if (response.getException() instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after success or failure, so the dialog opened in onStart is closed either way.
            dismissLoadingDialog();
        }
    };
}
