/*
 * Shows the store management menu and, on creation, fetches the company detail so the edit screens
 * have data to send. The GET reply's company and business fields are copied into SharedPreferences
 * under fixed keys. StoreNameActivity and StoreEmailActivity read those keys to build their full
 * update requests. Each menu row opens one edit screen, and the call-store entry opens a web view
 * with the URL this activity received. The fetch runs only in onCreate, so the edit screens keep
 * the cache current by writing back their own field after a successful save.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.CompanyBusinessInfo;
import com.dordevio.android.fshop_b2b.beans.StoreCompany;
import com.dordevio.android.fshop_b2b.beans.StoreNewsInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.StoreNewsInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class StoreManagerActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvCallStore;
    private RelativeLayout rlStoreIntro;
    private RelativeLayout rlStoreName;
    private RelativeLayout rlStoreNumber;
    private RelativeLayout rlStoreEmail;
    /**
     * Comes from the caller's "url" extra and is null if the extra is absent. It is forwarded
     * unchanged to the web view.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manager);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvCallStore = (TextView) findViewById(R.id.tv_call_store);
        rlStoreIntro = (RelativeLayout) findViewById(R.id.rl_store_intro);
        rlStoreName = (RelativeLayout) findViewById(R.id.rl_store_name);
        rlStoreNumber = (RelativeLayout) findViewById(R.id.rl_store_number);
        rlStoreEmail = (RelativeLayout) findViewById(R.id.rl_store_email);
        url = getIntent().getStringExtra("url");
    }

    private void initData() {

        // No query parameters are added; the Cookie header carries the session with the request.
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.SEARCH_COMPANY_DETAIL, RequestMethod.GET);
        request.addHeader("Cookie", AppConstant.getCookies());
        // Tag 11 is the literal that onSucceed matches, so changing one means changing the other
        // too.
        ShopApplication.requestQueue.add(11, request, onResponseListener);
    }


    private void initListener() {
        ivBack.setOnClickListener(this);
        tvCallStore.setOnClickListener(this);
        rlStoreIntro.setOnClickListener(this);
        rlStoreName.setOnClickListener(this);
        rlStoreNumber.setOnClickListener(this);
        rlStoreEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves all six views, dispatched by view id; an id not listed here falls
        // through with no action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_call_store:
                Intent intent = new Intent(this, WebViewDisplayActivity.class);
                // This entry always passes type 1 together with the URL received at creation.
                intent.putExtra("type", 1);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.rl_store_intro:
                startActivity(new Intent(this, ReviseStoreActivity.class));
                break;
            case R.id.rl_store_name:
                startActivity(new Intent(this, StoreNameActivity.class));
                break;
            case R.id.rl_store_number:
                startActivity(new Intent(this, StoreNumberActivity.class));
                break;
            case R.id.rl_store_email:
                startActivity(new Intent(this, StoreEmailActivity.class));
                break;
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Replies with any other tag are ignored.
            if (what == 11) {
                Gson gson = new Gson();
                String json = response.get();
                try {
                    StoreNewsInfoResult jsonResult = gson.fromJson(json, StoreNewsInfoResult.class);
                    if (jsonResult.getCode() == 0) {
                        StoreNewsInfo data = jsonResult.getData();
                        StoreCompany company = data.getCompany();
                        CompanyBusinessInfo companyBusiness = data.getCompanyBusiness();
                        // companyId comes from companyBusiness, the contact fields from company. A
                        // null data, company, companyBusiness or companyId throws here, is reported as
                        // the server being busy and clears the cached values.
                        Long companyId = companyBusiness.getCompanyId();
                        String contactName = company.getContactName();
                        String contactPhone = company.getContactPhone();
                        String contactEmail = company.getContactEmail();
                        String provinceId = company.getProvinceId();
                        String cityId = company.getCityId();
                        String address = company.getAddress();
                        String compDesc = company.getCompDesc();
                        // These keys are the ones the edit screens read. contactEmail is
                        // StoreEmailActivity's own field and part of StoreNameActivity's resent
                        // set, and contactName is the reverse. compDesc is cached too, though
                        // neither of those two screens reads it.
                        SpUtil.putString(getApplicationContext(),"contactName",contactName);
                        SpUtil.putString(getApplicationContext(),"contactPhone",contactPhone);
                        SpUtil.putString(getApplicationContext(),"contactEmail",contactEmail);
                        SpUtil.putString(getApplicationContext(),"provinceId",provinceId);
                        SpUtil.putString(getApplicationContext(),"cityId",cityId);
                        SpUtil.putString(getApplicationContext(),"address",address);
                        SpUtil.putLong(getApplicationContext(),"companyId",companyId);
                        SpUtil.putString(getApplicationContext(),"compDesc",compDesc);


                    } else if (jsonResult.getCode() == 1010) {
                        startActivity(new Intent(StoreManagerActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(jsonResult.getMessage());
                    }
                } catch (Exception e) {
                    // A detail without its parts clears the cache, so the edit screens send no earlier values back.
                    for (String key : new String[]{"contactName", "contactPhone", "contactEmail", "provinceId", "cityId", "address", "compDesc"}) {
                        SpUtil.putString(getApplicationContext(), key, "");
                    }
                    // With companyId cleared to 0, an edit screen that saves before a later
                    // successful fetch sends companyId "0".
                    SpUtil.putLong(getApplicationContext(), "companyId", 0L);
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only network and timeout failures produce a toast; any other failure is silent.
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
            // Closes the dialog opened in onStart whether the fetch succeeded or failed.
            dismissLoadingDialog();
        }
    };
}
