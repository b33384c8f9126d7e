/*
 * Collects a tracking number and a logistics company for the order named by the "orderCode" extra,
 * and posts them to the delivery endpoint. Tapping the company label opens WuLiuFirmActivity. A
 * ShopEditEvent then changes the label text and shows or hides the typed-name field. On save, the
 * label text decides which of the two name sources is sent. The activity is registered on EventBus
 * from onCreate until onDestroy.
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
import com.dordevio.android.fshop_b2b.results.WuliuInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.views.ClearEditText;
import com.dordevio.android.fshop_b2b.widgets.event.ShopEditEvent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

/**
 * Fshop
 * 填写物流的Activity
 */
public class WriteWuliuActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvWuliuName;
    private TextView tvStoreKeep;
    private ClearEditText cvStoreName;
    private ClearEditText cvWuliuName;
    /**
     * Read once in initData and sent with each save. It is null if the launching intent has no
     * "orderCode" extra.
     */
    private String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_wuliu);
        // Paired with the unregister in onDestroy. Without that call, the bus would keep
        // delivering events to this finished activity.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvWuliuName = (TextView) findViewById(R.id.tv_wuliu_name);
        tvStoreKeep = (TextView) findViewById(R.id.tv_store_keep);
        cvStoreName = (ClearEditText) findViewById(R.id.cv_store_name);
        cvWuliuName = (ClearEditText) findViewById(R.id.cv_wuliu_name);
    }

    private void initData() {
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("orderCode");
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvWuliuName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with startActivity rather than for a result, so a new company only
                // reaches this screen through onEventMainThread.
                Intent intent = new Intent(getApplicationContext(), WuLiuFirmActivity.class);
                startActivity(intent);
            }
        });
        tvStoreKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mNumber = cvStoreName.getText().toString().trim();
                String mName = cvWuliuName.getText().toString().trim();
                // The label text also serves as the mode flag. It equals "请输入物流公司名称" only after a
                // "#其他" event, so this string must match the one set in onEventMainThread exactly.
                String mName2 = tvWuliuName.getText().toString().trim();
                // Both the number and a company are required. For an "other" company the name
                // must be the typed one, not the label's placeholder.
                if (TextUtils.isEmpty(mNumber)|| TextUtils.isEmpty(mName2.compareTo("请输入物流公司名称")==0 ? mName : mName2)) {
                    MsgUtil.ToastShort("物流信息不能为空");
                }else {
                    // Example: with the label set to "请输入物流公司名称" and "A" typed in the field,
                    // logistCompany is "A". With the label showing "B", logistCompany is "B", even
                    // if the field still holds "A".
                    Request<String> mRequest = NoHttp.createStringRequest(ConfigHelper.DELIVERY_COMMODITY, RequestMethod.POST);
                    mRequest.addHeader("Cookie", AppConstant.getCookies());
                    mRequest.add("orderCode", orderCode);
                    mRequest.add("logistNum", mNumber);
                    if (mName2.compareTo("请输入物流公司名称")==0){
                        mRequest.add("logistCompany", mName);
                    }else {
                        mRequest.add("logistCompany",mName2);
                    }
                    // The DELIVERY_COMMODITY tag comes back as `what` in the listener callbacks,
                    // which is how onSucceed recognises this reply.
                    ShopApplication.requestQueue.add(AppConstant.DELIVERY_COMMODITY, mRequest, onResponseListener);
                }
            }
        });
    }
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // Shows the loading dialog for the queued request. onFinish dismisses it.
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {

            if (what == AppConstant.DELIVERY_COMMODITY) {
                Gson gson = new Gson();
                String result = response.get();
                try {
                    // A null or malformed reply makes fromJson or getCode throw, and the catch
                    // below handles it.
                    WuliuInfoResult deliveryResult = gson.fromJson(result, WuliuInfoResult.class);

                    if (deliveryResult.getCode() == 0) {
                        MsgUtil.ToastShort("发货成功");
                        // Posted before finish() while this activity is still registered. Every
                        // ShopEditEvent subscriber receives the message.
                        EventBus.getDefault().post(new ShopEditEvent("发货成功"));
                        finish();
                    } else if (deliveryResult.getCode() == 1010) { // 返回启动页并关闭所有页面
                        Intent it = new Intent(WriteWuliuActivity.this, SplashActivity.class);
                        startActivity(it);
                        finishAll();
                    } else {
                        // Any other code shows the message text sent by the server.
                        MsgUtil.ToastShort(deliveryResult.getMessage());
                    }

                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network and timeout failures show a toast. Any other exception ends with just
            // the dialog being dismissed.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {// 请求超时
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null or empty message leaves the label unchanged. "#其他" switches to typed-name mode by
     * showing the marker the save handler checks and revealing the field. Any other text becomes
     * the company name, and the field is hidden.
     */
    public void onEventMainThread(ShopEditEvent event) {
        String company = event.getMsg();
        if (!TextUtils.isEmpty(company)) {
            if (company.compareTo("#其他")==0){
                tvWuliuName.setText("请输入物流公司名称");
                cvWuliuName.setVisibility(View.VISIBLE);
            }else {
                cvWuliuName.setVisibility(View.GONE);
                tvWuliuName.setText(company);
            }
        }
    }
}
