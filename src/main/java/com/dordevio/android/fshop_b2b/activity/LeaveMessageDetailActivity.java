/*
 * Shows the details of one leave message. onCreate binds the views, attaches the click handlers,
 * then initData reads the message id and a type flag from the launching Intent and queues a GET
 * request on the shared NoHttp queue. The listener shows a loading dialog while the request runs.
 * It parses the JSON reply with Gson into LeaveMessageResult and fills each TextView, putting a
 * placeholder in any empty field. The dial and copy handlers read back what the listener wrote
 * into those TextViews, so they act on the displayed text, including the "--" placeholder.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.LeaveMessageInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.LeaveMessageResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * @Description:  留言详情
 *
 */

public class LeaveMessageDetailActivity extends BaseActivity {

    private ImageView iv_back,iv_phone;

    private RelativeLayout rl_company_copy,rl_email_copy;

    private TextView tv_leave_message,tv_leave_message_user,tv_leave_message_email,tv_leave_message_phone,tv_leave_message_company,tv_leave_message_ip,tv_leave_message_time;

    /**
     * Message id from the "id" extra, 0 when the extra is absent; it is sent to the server
     * unchanged.
     */
    private long id;

    /**
     * Launch flag from the "type" extra, -1 when absent; the back button treats only 0
     * differently.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message_detail);
        // Views are bound first because initListener attaches handlers to them and the response
        // fills them; initData runs last so every view exists before a reply can arrive.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);

        rl_email_copy = (RelativeLayout) findViewById(R.id.rl_email_copy);
        rl_company_copy = (RelativeLayout) findViewById(R.id.rl_company_copy);

        tv_leave_message = (TextView) findViewById(R.id.tv_leave_message);
        tv_leave_message_user = (TextView) findViewById(R.id.tv_leave_message_user);
        tv_leave_message_email = (TextView) findViewById(R.id.tv_leave_message_email);
        tv_leave_message_phone = (TextView) findViewById(R.id.tv_leave_message_phone);
        tv_leave_message_company = (TextView) findViewById(R.id.tv_leave_message_company);
        tv_leave_message_ip = (TextView) findViewById(R.id.tv_leave_message_ip);
        tv_leave_message_time = (TextView) findViewById(R.id.tv_leave_message_time);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 0 opens SchemeActivity before closing this screen; any other value,
                // including the default -1, returns RESULT_OK to the caller instead.
                if (type==0) {
                    startActivity(new Intent(LeaveMessageDetailActivity.this,SchemeActivity.class));
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is the displayed phone text, so an empty phone field dials "--".
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tv_leave_message_phone.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        rl_email_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the text-only android.text.ClipboardManager; setText replaces the
                // clipboard with the shown email, which may be "--".
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tv_leave_message_email.getText().toString());
                MsgUtil.ToastShort("已复制到剪贴板");
            }
        });

        rl_company_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Same as the email copy, but with the displayed company text.
                cm.setText(tv_leave_message_company.getText().toString());
                MsgUtil.ToastShort("已复制到剪贴板");
            }
        });
    }
    private void initData() {

        id = getIntent().getLongExtra("id",0);
        type = getIntent().getIntExtra("type",-1);

        Request<String> request = NoHttp.createStringRequest(ConfigHelper.LEAVE_MESSGAE_DETAIL, RequestMethod.GET);
        // The session cookie from AppConstant goes with every request.
        request.addHeader("Cookie", AppConstant.getCookies());
        request.add("id",id);

        // The request is tagged with AppConstant.LEAVE_MESSGAE_DETAIL as its what value, which
        // onSucceed checks before parsing.
        ShopApplication.requestQueue.add(AppConstant.LEAVE_MESSGAE_DETAIL, request, onResponseListener);

    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {


        @Override
        public void onStart(int what) {
            // The dialog shown here is dismissed in onFinish.
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == AppConstant.LEAVE_MESSGAE_DETAIL) {
                Gson gson = new Gson();
                String result = response.get();
                try {
                    LeaveMessageResult results = gson.fromJson(result, LeaveMessageResult.class);
                    // Code 0 is the success path. If data is null, every view keeps its layout
                    // text.
                    if (results.getCode() == 0) {
                        LeaveMessageInfo info = results.getData();
                        if (info!=null) {
                            if (!TextUtils.isEmpty(info.getContent())) {
                                // Nine spaces are put in front of the content as a first-line
                                // indent.
                                tv_leave_message.setText("         "+info.getContent());
                            } else {
                                tv_leave_message.setText("暂未留言");
                            }
                            if (!TextUtils.isEmpty(info.getPersonName())) {
                                tv_leave_message_user.setText(info.getPersonName());
                            } else {
                                tv_leave_message_user.setText("--");
                            }
                            if (!TextUtils.isEmpty(info.getEmail())) {
                                tv_leave_message_email.setText(info.getEmail());
                            } else {
                                tv_leave_message_email.setText("--");
                            }
                            if (!TextUtils.isEmpty(info.getPhone())) {
                                tv_leave_message_phone.setText(info.getPhone());
                            } else {
                                tv_leave_message_phone.setText("--");
                            }
                            if (!TextUtils.isEmpty(info.getCompany())) {
                                tv_leave_message_company.setText(info.getCompany());
                            } else {
                                tv_leave_message_company.setText("--");
                            }
                            // Only the address decides whether "--" is shown. The detail, when
                            // there is one, is appended after two spaces.
                            if (!TextUtils.isEmpty(info.getIpAddress())) {
                                tv_leave_message_ip.setText(info.getIpAddress() + (TextUtils.isEmpty(info.getIpAddressDetail()) ? "" : "  " + info.getIpAddressDetail()));
                            } else {
                                tv_leave_message_ip.setText("--");
                            }
                            // The time view is set only when a create time arrives. The pattern
                            // gives, for example, "year-month-day hour:minute" in the form
                            // yyyy-MM-dd HH:mm.
                            if (info.getCreateTime()!=null) {
                                tv_leave_message_time.setText(TimeUtils.getFormatTimeFromTimestamp(info.getCreateTime(),"yyyy-MM-dd HH:mm"));
                            }
                        }
                    } else if (results.getCode() == 1010) {
                        // Reply code 1010 opens SplashActivity and calls finishAll so that this
                        // screen does not stay on the back stack.
                        startActivity(new Intent(LeaveMessageDetailActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        // Any other code shows the server's own message as a toast.
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    // Any exception, such as malformed JSON, a null body or missing data, is
                    // reported.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }
        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only NetworkError and TimeoutError get a toast; onFinish still dismisses the loading
            // dialog for every outcome.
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

}
