/*
 * Shows the details of one inquiry, chosen by the "id" extra. It sends a GET request for that
 * inquiry, and its response listener fills the text views, writing "--" or a fixed text for any
 * field the reply leaves empty. The reply's product list feeds a horizontal strip, and tapping an
 * item opens its link in WebViewDisplayActivity. The back button depends on the "type" extra: 0
 * opens SchemeActivity, and any other value returns RESULT_OK to the caller. Copy buttons and a
 * dial button act on whatever text the views show at the time of the click.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Context;
import android.content.Intent;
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
import com.dordevio.android.fshop_b2b.adapter.HorizontalScrollViewAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.InquirInfo;
import com.dordevio.android.fshop_b2b.beans.InquiryDetailsInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.InquirInfoResult;
import com.dordevio.android.fshop_b2b.utils.IntentUtil;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.dordevio.android.fshop_b2b.views.MyHorizontalScrollView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class InquiryActivity extends BaseActivity {

    private ImageView iv_back,iv_phone;
    private TextView tvLeaveMessage;
    private TextView tvLeaveMessageUser,tvleaveMessageEmail,tvleaveMessagePhone,tvleaveMessageCompany,tvleaveMessageIp,tvLeaveMessageTime;
    /**
     * Starts empty and is replaced by the reply's list in onSucceed. Item clicks index into it by
     * position, so it must stay the same list that was handed to the adapter.
     */
    private List<InquiryDetailsInfo> details = new ArrayList<>();
    private RelativeLayout rlUserCopy,rlIPCopy;
    private MyHorizontalScrollView mHorizontalScrollView;
    private HorizontalScrollViewAdapter mAdapter;
    /**
     * Read from the intent, and -1 when the extra is absent. Only the value 0 changes what the
     * back button does.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);
        // initView must run first, because initData's reply and initListener's handlers both use
        // the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        tvLeaveMessage = (TextView) findViewById(R.id.tv_leave_message);
        tvLeaveMessageUser = (TextView) findViewById(R.id.tv_leave_message_user);
        tvleaveMessageEmail = (TextView) findViewById(R.id.tv_leave_message_email);
        tvleaveMessagePhone = (TextView) findViewById(R.id.tv_leave_message_phone);
        tvleaveMessageCompany = (TextView) findViewById(R.id.tv_leave_message_company);
        tvleaveMessageIp = (TextView) findViewById(R.id.tv_leave_message_ip);
        tvLeaveMessageTime = (TextView) findViewById(R.id.tv_leave_message_time);
        rlUserCopy = (RelativeLayout) findViewById(R.id.rl_user_copy);
        rlIPCopy = (RelativeLayout) findViewById(R.id.rl_ip_copy);
        mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
    }

    private void initData() {
        // A missing extra gives 0, and that is still sent as the request id.
        Long id = getIntent().getLongExtra("id", 0);
        type = getIntent().getIntExtra("type", -1);
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.XUNPAN_DETAIL, RequestMethod.GET);
        request.addHeader("Cookie", AppConstant.getCookies());
        request.add("id", id);
        // AppConstant.XUNPAN_DETAIL is passed as the "what" tag, and onSucceed handles only
        // replies carrying that tag.
        ShopApplication.requestQueue.add(AppConstant.XUNPAN_DETAIL, request, onResponseListener);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 0 opens SchemeActivity before closing. Any other value, including the
                // default -1, closes with RESULT_OK so the calling screen can react.
                if (type == 0)
                {
                    startActivity(new Intent(InquiryActivity.this,SchemeActivity.class));
                    finish();
                }else
                {
                    InquiryActivity.this.setResult(RESULT_OK);
                    finish();
                }

            }
        });

        rlUserCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the email view currently shows, which is "--" when the reply had
                // no email.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(tvleaveMessageEmail.getText().toString());
                MsgUtil.ToastShort("已复制到剪贴板");
            }
        });

        rlIPCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the company view's text, which is "--" when the reply had no company.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(tvleaveMessageCompany.getText().toString());
                MsgUtil.ToastShort("已复制到剪贴板");
            }
        });

        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the displayed phone text to the dialer helper, so it may be the "--"
                // placeholder.
                IntentUtil.intentToDial(InquiryActivity.this,tvleaveMessagePhone.getText().toString());
            }
        });

        /**
         * 添加条目点击回调
         */
        mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener()
        {
            @Override
            public void onClick(View view, int pos)
            {
                // pos comes from the strip built over details, so it indexes the same list the
                // adapter received.
                String linkUrl = details.get(pos).getLinkUrl();
                if (!TextUtils.isEmpty(linkUrl))
                {
                    Intent intent = new Intent(InquiryActivity.this, WebViewDisplayActivity.class);
                    intent.putExtra("type", 0);
                    // The product id is appended with "?", so a linkUrl of "/item" and productId
                    // 42 give "/item?productId=42".
                    intent.putExtra("url",linkUrl +"?productId="+ details.get(pos).getProductId());
                    startActivity(intent);
                }else
                {
                    MsgUtil.ToastShort("商品链接有误！");
                }
            }
        });
    }

    /**
     * One listener serves the request: onStart shows the loading dialog and onFinish hides it, so
     * the dialog spans the whole request.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == AppConstant.XUNPAN_DETAIL){
                Gson gson = new Gson();
                String msgResult = response.get();
                try {
                    InquirInfoResult infoResult = gson.fromJson(msgResult, InquirInfoResult.class);
                    // Code 0 fills the screen, 1010 leaves for SplashActivity and closes
                    // activities through finishAll, and any other code shows the server's message.
                    if (infoResult.getCode() == 0) {
                        InquirInfo inquirInfo = infoResult.getData();
                        // With null data no view is changed, so the layout's own texts stay on
                        // screen.
                        if (inquirInfo != null) {
                            if (!TextUtils.isEmpty(inquirInfo.getContent()))
                            {
                                // The leading spaces indent the first line of the message. An
                                // empty message shows a fixed text instead.
                                tvLeaveMessage.setText("        "+inquirInfo.getContent());
                            }else
                            {
                                tvLeaveMessage.setText("暂未留言");
                            }

                            if (!TextUtils.isEmpty(inquirInfo.getPersonName()))
                            {
                                tvLeaveMessageUser.setText(inquirInfo.getPersonName());
                            }else
                            {
                                tvLeaveMessageUser.setText("--");
                            }

                            if (!TextUtils.isEmpty(inquirInfo.getEmail()))
                            {
                                tvleaveMessageEmail.setText(inquirInfo.getEmail());
                            }else
                            {
                                tvleaveMessageEmail.setText("--");
                            }

                            if (!TextUtils.isEmpty(inquirInfo.getPhone()))
                            {
                                tvleaveMessagePhone.setText(inquirInfo.getPhone());
                            }else
                            {
                                tvleaveMessagePhone.setText("--");
                            }

                            if (!TextUtils.isEmpty(inquirInfo.getCompany()))
                            {
                                tvleaveMessageCompany.setText(inquirInfo.getCompany());
                            }else
                            {
                                tvleaveMessageCompany.setText("--");
                            }

                            if (!TextUtils.isEmpty(inquirInfo.getIpAddress()))
                            {
                                // The address detail is only added when an address exists, joined
                                // to it by two spaces. With no address, "--" is shown even if a
                                // detail is present.
                                if (!TextUtils.isEmpty(inquirInfo.getIpAddressDetail())){
                                    tvleaveMessageIp.setText(inquirInfo.getIpAddress()+"  "+inquirInfo.getIpAddressDetail());
                                } else
                                {
                                    tvleaveMessageIp.setText(inquirInfo.getIpAddress());
                                }

                            }else
                            {
                                tvleaveMessageIp.setText("--");
                            }

                            // createTime is formatted as date and time with the given pattern, and
                            // the pattern's trailing space carries into the text.
                            tvLeaveMessageTime.setText(TimeUtils.getFormatTimeFromTimestamp(inquirInfo.getCreateTime(),"yyyy-MM-dd HH:mm:ss "));

                            // The field is reassigned before the adapter is built from it, so the
                            // click handler and the adapter read the same list.
                            details = inquirInfo.getDetails();
                            /**
                             * 初始化数据
                             */
                            mAdapter = new HorizontalScrollViewAdapter(getApplicationContext(), details, InquiryActivity.this);
                            //添加适配器
                            mHorizontalScrollView.initDatas(mAdapter);
                        }

                    } else if (infoResult.getCode() == 1010) {
                        startActivity(new Intent(InquiryActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(infoResult.getMessage());
                    }
                } catch (Exception e) {
                    // Any failure to read the reply, such as malformed JSON or an empty body
                    // (which Gson turns into null), shows a toast.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only network and timeout errors show a toast, and any other failure is silent apart
            // from the dialog closing.
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after either success or failure, so the loading dialog is closed in both cases.
            dismissLoadingDialog();
        }
    };
}
