/*
 * Lets the user change the store's contact mobile number. initData loads the current phone and the
 * rest of the company record from SpUtil storage and pre-fills the input. On save, the number is
 * validated and posted to the company-update endpoint together with the other stored fields,
 * unchanged. The shared listener handles the reply under request id 10: code 0 stores the new
 * number and closes the screen, code 1010 restarts from SplashActivity, and any other code shows
 * the server message. A loading dialog is shown while the request runs.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dordevio.android.fshop_b2b.utils.SpUtil;
import com.dordevio.android.fshop_b2b.utils.Validators;
import com.dordevio.android.fshop_b2b.views.ClearEditText;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * Description : 店铺联系人电话
 */
public class StoreNumberActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle,tvStoreKeep;
    private ClearEditText cvStoreName;
    /**
     * Storage key for the contact phone. initData reads it and a successful save writes it, so
     * both sides must use the same key.
     */
    private String Activity_STORE_NUMBER="contactPhone";
    /**
     * These values are filled from storage in initData. Every one except contactPhone is sent back
     * unchanged, so the update request carries the whole company record along with the new number.
     */
    private String contactPhone;
    private String contactName;
    private String provinceId;
    private String cityId;
    private long companyId;
    private String address;
    private String contactEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity_store_name layout is used here, and its cv_store_name field serves as the
        // phone input.
        setContentView(R.layout.activity_store_name);
        // initView must run first, because initData and initListener both use the views it looks
        // up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView)findViewById(R.id.iv_back);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvStoreKeep = (TextView)findViewById(R.id.tv_store_keep);
        cvStoreName=(ClearEditText)findViewById(R.id.cv_store_name);
    }

    private void initData() {
         tvTitle.setText("修改联系人手机号");
    contactPhone=SpUtil.getString(getApplicationContext(), Activity_STORE_NUMBER);
   contactName =SpUtil.getString(getApplicationContext(), "contactName");
   provinceId=SpUtil.getString(getApplicationContext(),"provinceId");
   cityId=SpUtil.getString(getApplicationContext(),"cityId");
   address=SpUtil.getString(getApplicationContext(),"address");
   contactEmail=SpUtil.getString(getApplicationContext(),"contactEmail");
   // companyId is stored as a long and is sent as text through companyId+"".
   companyId=SpUtil.getLong(getApplicationContext(),"companyId");
        // The input is pre-filled only when a number is stored; otherwise it stays empty.
        if(!TextUtils.isEmpty(contactPhone)){
            cvStoreName.setText(contactPhone);
        }
    }
    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         tvStoreKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum="";
                phoneNum=cvStoreName.getText().toString();
                // A number the validator rejects stops here with a toast, and no request is sent.
                if(!Validators.isMobiPhoneNum(phoneNum)){
                    MsgUtil.ToastShort("请输入合法手机号码");
                    return;
                }
                if(!TextUtils.isEmpty(phoneNum)){
                    Request<String> request= NoHttp.createStringRequest(ConfigHelper.UPDATE_COMPANY_INFO, RequestMethod.POST);
                    // Sends the session cookies kept by AppConstant with the request.
                    request.addHeader("Cookie", AppConstant.getCookies());
                    request.add("contactPhone", phoneNum);
                    request.add("contactName", contactName);
                    request.add("provinceId", provinceId);
                    request.add("contactEmail", contactEmail);
                    request.add("cityId", cityId);
                    request.add("address", address);
                    request.add("companyId", companyId+"");
                    // The id 10 here must match the check in onSucceed, or the reply is ignored.
                    ShopApplication.requestQueue.add(10, request, onResponseListener);
                }else{
                    MsgUtil.ToastShort("联系人手机号不能为空");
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
            if (what == 10) {
                Gson gson = new Gson();
                String result = response.get();
                try {
                    BaseJsonResult baseResult = gson.fromJson(result, BaseJsonResult.class);
                    // On code 0 the field's current text is saved under the key initData reads, so
                    // the next visit pre-fills the new number.
                    if (baseResult.getCode() == 0) {
                        SpUtil.putString(getApplicationContext(), Activity_STORE_NUMBER,
                                cvStoreName.getText().toString());
                        MsgUtil.ToastShort("保存成功");
                        finish();
                    } else if (baseResult.getCode() == 1010) {
                        // Code 1010 opens SplashActivity and closes every activity through
                        // finishAll.
                        startActivity(new Intent(StoreNumberActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(baseResult.getMessage());
                    }
                } catch (Exception e) {
                    // Malformed JSON, or a null parsed result whose getCode call throws, ends here
                    // with a generic server-busy toast.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only network and timeout failures produce a toast; any other failure closes the
            // dialog without a message.
            if (exception instanceof NetworkError) {// 网络不好
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {// 请求超时
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after either outcome, so the loading dialog opened in onStart is always
            // dismissed.
            dismissLoadingDialog();
        }
    };

}
