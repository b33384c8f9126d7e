/*
 * Fund overview screen showing the total income and whether a PAYPAL payout account is bound.
 * initData queues two requests with different what tags, and onSucceed sends each reply down its
 * own branch. The statistics reply fills the info field and the income text; the binding reply
 * sets the account label and account. The account row always opens BandAccountActivity, while the
 * detail row opens FundDetailActivity only after info has been loaded.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.BandAccountInfo;
import com.dordevio.android.fshop_b2b.beans.FundInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BandAccountInfoResult;
import com.dordevio.android.fshop_b2b.results.FundInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;

public class FundManagerActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_total_income;
    private RelativeLayout layout_fund_account;
    private TextView tv_fund_account;
    private RelativeLayout layout_fund_detail;

    /**
     * Null until a statistics reply with code 0 arrives; the detail-row click checks it before
     * reading the total amount.
     */
    private FundInfo info;
    /**
     * Set only when the binding reply includes account data; nothing shown here reads it.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_manager);
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_total_income = (TextView)findViewById(R.id.tv_total_income);
        layout_fund_account = (RelativeLayout)findViewById(R.id.layout_fund_account);
        tv_fund_account = (TextView)findViewById(R.id.tv_fund_account);
        layout_fund_detail = (RelativeLayout)findViewById(R.id.layout_fund_detail);
    }

    /**
     * 初始化listener
     */
    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_fund_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FundManagerActivity.this, BandAccountActivity.class);
                startActivity(intent);
            }
        });

        layout_fund_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // statistics not loaded yet
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(FundManagerActivity.this, FundDetailActivity.class);
                // The key must match the one FundDetailActivity reads in initView, so the detail
                // screen header shows the same total as this screen.
                intent.putExtra("total_income", info.getActualTotalAmountYuan());
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Two independent requests share one listener.
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_FUND_STATISTICS, RequestMethod.GET);
        request.addHeader("Cookie", AppConstant.getCookies());
        // Each request gets its own what tag, and onSucceed picks the parser branch by that tag.
        ShopApplication.requestQueue.add(AppConstant.GET_FUND_STATISTICS, request, onResponseListener);

        Request<String> request1 = NoHttp.createStringRequest(ConfigHelper.GET_BAND_INFO, RequestMethod.POST);
        // The payMethod parameter limits the binding lookup to the PAYPAL account.
        request1.add("payMethod","PAYPAL");
        request1.addHeader("Cookie", AppConstant.getCookies());
        ShopApplication.requestQueue.add(AppConstant.GET_BAND_INFO, request1, onResponseListener);
    }

    /**
     * 请求网络回调方法
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            // Called once for each of the two requests, and paired with dismissLoadingDialog in
            // onFinish.
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            if (what == AppConstant.GET_FUND_STATISTICS) {
                String result = response.get();
                try {
                    FundInfoResult results = gson.fromJson(result, FundInfoResult.class);
                    if (results.getCode() == 0) {
                        // Stored in the field rather than a local variable so the detail-row click
                        // can later forward the total.
                        info = results.getData();
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Formatted with two decimals and no currency sign, so 1234.5 shows as
                        // "1234.50".
                        tv_total_income.setText(""+df.format(info.getActualTotalAmountYuan()));
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(FundManagerActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(results.getMessage());
                        MsgUtil.LogTag(results.getMessage());
                    }
                } catch (Exception e) {
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            } else if (what == AppConstant.GET_BAND_INFO) {
                String result = response.get();
                try {
                    BandAccountInfoResult results = gson.fromJson(result, BandAccountInfoResult.class);
                    if (results.getCode() == 0) {
                        // This local variable shadows the FundInfo field, so the binding reply
                        // never changes the statistics used by the detail row.
                        BandAccountInfo info = results.getData();
                        // Code 0 with no data means no account is bound.
                        if (info == null) {
                            tv_fund_account.setText("未绑定");
                        } else {
                            tv_fund_account.setText("已绑定");
                            account = info.getAccountName();
                        }
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(FundManagerActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        // Any other non-1010 error code is also shown as unbound, with no toast.
                        tv_fund_account.setText("未绑定");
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
            Exception exception = response.getException();
            // Only a NetworkError shows a toast; other failures of either request are silent.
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
