/*
 * Lets the user edit the company's contact email and submit it to the server. initData fills the
 * field from SharedPreferences. It also loads the other company fields that StoreManagerActivity
 * cached, because the update POST carries the whole set and not just the email. Saving checks the
 * address against a pattern and queues the request. On a code-0 reply the listener writes the new
 * email back to the cache so later screens see it. onCreate runs initView first, because initData
 * and initListener both use the views it looks up.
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
import com.dordevio.android.fshop_b2b.views.ClearEditText;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreEmailActivity extends BaseActivity{
    private ImageView ivBack;
    private TextView tvStoreKeep;
    private TextView tvTitle;
    private ClearEditText cvStoreName;
    /**
     * Preference key for reading the current email and writing the saved one; StoreManagerActivity
     * caches the email under the same key.
     */
    private String STORE_EMAIL = "contactEmail";
    /**
     * Cached values of the other company fields, resent unchanged alongside the new email.
     */
    private String contactName;
    private String contactPhone;
    private String provinceId;
    private String cityId;
    private String address;
    private long companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the contact-name screen's layout and view ids; only the title set in initData
        // tells the two apart.
        setContentView(R.layout.activity_store_name);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvStoreKeep = (TextView) findViewById(R.id.tv_store_keep);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        cvStoreName = (ClearEditText) findViewById(R.id.cv_store_name);
    }

    private void initData() {
        tvTitle.setText("修改业务联系邮箱");
        String name = SpUtil.getString(getApplicationContext(), STORE_EMAIL);
         contactName = SpUtil.getString(getApplicationContext(), "contactName");
          contactPhone = SpUtil.getString(getApplicationContext(), "contactPhone");
          provinceId = SpUtil.getString(getApplicationContext(), "provinceId");
          cityId = SpUtil.getString(getApplicationContext(), "cityId");
           address = SpUtil.getString(getApplicationContext(), "address");
          // After StoreManagerActivity fails to parse the company detail this is 0, and it is then
          // sent as "0".
          companyId = SpUtil.getLong(getApplicationContext(), "companyId");
        // TextUtils.isEmpty covers both null and "", so a missing key leaves the field as laid
        // out.
        if (!TextUtils.isEmpty(name)){
            cvStoreName.setText(name);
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
                String email = cvStoreName.getText().toString();
                String regEx1= "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
                Pattern p = Pattern.compile(regEx1);
                Matcher m = p.matcher(email);
               boolean rs = m.matches();
                if (!rs){
                    MsgUtil.ToastShort("邮箱不合法");

                }else if (!TextUtils.isEmpty(email)){
                    Request<String> request = NoHttp.createStringRequest(ConfigHelper.UPDATE_COMPANY_INFO, RequestMethod.POST);
                    request.addHeader("Cookie", AppConstant.getCookies());
                    request.add("contactName",contactName);
                    request.add("contactPhone",contactPhone);
                    request.add("provinceId",provinceId);
                    request.add("contactEmail",email);
                    request.add("cityId",cityId);
                    request.add("address",address);
                    request.add("companyId",companyId+"");
                    // onSucceed checks this tag to recognise the reply.
                    ShopApplication.requestQueue.add(AppConstant.UPDATE_COMPANY_INFO,request,onResponseListener);
                }else {
                    MsgUtil.ToastShort("邮箱不能为空");

                }
            }
        });
    }
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // This dialog is dismissed in onFinish, which runs after both success and failure.
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == AppConstant.UPDATE_COMPANY_INFO) {
                Gson gson = new Gson();
                String json = response.get();
                try {
                    BaseJsonResult jsonResult = gson.fromJson(json, BaseJsonResult.class);
                    // On code 0 the field's current text is cached under contactEmail, so
                    // StoreNameActivity resends the new email on its next save. Code 1010 restarts
                    // at SplashActivity and closes all activities; any other code shows the
                    // server's message.
                    if (jsonResult.getCode() == 0) {
                        SpUtil.putString(getApplicationContext(),STORE_EMAIL, cvStoreName.getText().toString());
                        MsgUtil.ToastShort("保存成功");
                        finish();
                    } else if (jsonResult.getCode() == 1010) {
                        startActivity(new Intent(StoreEmailActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(jsonResult.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only network and timeout failures get a toast; other failure types show nothing.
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
