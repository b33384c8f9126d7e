/*
 * Edits the tracking number and company of an order that has already shipped, reusing
 * WriteWuliuActivity's layout. initData prefills the fields from the launching intent. The
 * "isOtherLogist" extra chooses between a fixed company shown in the label and a typed company
 * name. ShopEditEvent changes the label and field visibility, while WuLiuEvent separately replaces
 * the company code that is sent. On a successful save the screen posts WuLiuModify and closes.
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
import com.dordevio.android.fshop_b2b.views.ClearEditText;
import com.dordevio.android.fshop_b2b.widgets.event.ShopEditEvent;
import com.dordevio.android.fshop_b2b.widgets.event.WuLiuEvent;
import com.dordevio.android.fshop_b2b.widgets.event.WuLiuModify;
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
 * 物流信息修改的Activity
 */
public class WuLiuOrderActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvWuliuName;
    private TextView tvStoreKeep;
    private ClearEditText cvStoreName;
    private ClearEditText cvWuliuName;
    private String orderCode;
    private String companyName;
    private String wayNumber;
    /**
     * Sent as logistCompany in fixed-company mode. It starts from the "companyCode" extra and
     * changes only when a non-empty WuLiuEvent arrives, not when ShopEditEvent changes the label.
     */
    private String code;
    /**
     * Defaults to 0 when the extra is absent. 0 shows a fixed company and 1 a typed one. Any other
     * value matches neither branch in initData, so the layout's own visibility and text remain.
     */
    private int isOtherLogist;
    /**
     * Refilled from the views on each save tap and read only within that handler.
     */
    private String mNumber;
    private String mWLName;
    private String mTVName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_wuliu);
        EventBus.getDefault().register(this);
        initView();
        initData();
        // Must run after initData, because it reads isOtherLogist to decide whether the name field
        // opens the picker.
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
        wayNumber = intent.getStringExtra("wayNumber");
        orderCode = intent.getStringExtra("orderCode");
        companyName = intent.getStringExtra("companyName");
        code = intent.getStringExtra("companyCode");
        isOtherLogist = intent.getIntExtra("isOtherLogist",0);
        // Fills the number only when the extra holds text. Otherwise the field stays as the layout
        // defines it.
        if (!TextUtils.isEmpty(wayNumber)){
            cvStoreName.setText(wayNumber);
        }
        if (isOtherLogist==0){
            tvWuliuName.setVisibility(View.VISIBLE);
            cvWuliuName.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(companyName))
            tvWuliuName.setText(companyName);
        }else if (isOtherLogist==1){
            tvWuliuName.setVisibility(View.VISIBLE);
            cvWuliuName.setVisibility(View.VISIBLE);
            // This marker text is what the save handler tests. It must match the string there and
            // in onEventMainThread exactly.
            tvWuliuName.setText("请输入其他物流公司名称");
            if (!TextUtils.isEmpty(companyName))
                cvWuliuName.setText(companyName);
        }
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checked once at startup. A screen opened in fixed mode that later switches to "#其他" gets
        // no picker listener on the name field.
        if (isOtherLogist==1){
            cvWuliuName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), WuLiuFirmActivity.class);
                    startActivity(intent);
                }
            });
        }
        tvWuliuName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WuLiuFirmActivity.class);
                startActivity(intent);
            }
        });
        tvStoreKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber = cvStoreName.getText().toString().trim();
                mWLName = cvWuliuName.getText().toString().trim();
                mTVName = tvWuliuName.getText().toString().trim();
                // As in WriteWuliuActivity, both the number and a name are required. For an
                // "other" company the name must be the typed one, not the label text.
                if (mTVName.equals("请输入其他物流公司名称")){
                    if (TextUtils.isEmpty(mNumber)|| TextUtils.isEmpty(mWLName)) {
                        MsgUtil.ToastShort("物流信息不能为空");
                        return;
                    }
                }else {
                    if (TextUtils.isEmpty(mNumber)|| TextUtils.isEmpty(mTVName)) {
                        MsgUtil.ToastShort("物流信息不能为空");
                        return;
                    }
                }

                Request<String> mRequest = NoHttp.createStringRequest(ConfigHelper.UPDATE_LOGISTICS, RequestMethod.POST);
                mRequest.addHeader("Cookie", AppConstant.getCookies());
                mRequest.add("orderCode", orderCode);
                mRequest.add("logistNum", mNumber);
                // Example: with the label set to "请输入其他物流公司名称" and "A" typed, the request sends
                // logistCompany "A" and isOtherLogist 1. Any other label sends the stored code
                // with isOtherLogist 0, so the label text itself is never sent.
                if (mTVName.equals("请输入其他物流公司名称")){
                    mRequest.add("logistCompany", mWLName);
                    mRequest.add("isOtherLogist",1);
                }else {
                    mRequest.add("logistCompany", code);
                    mRequest.add("isOtherLogist",0);
                }

                // UPDATE_LOGISTICS comes back as `what`, which onSucceed checks before parsing.
                ShopApplication.requestQueue.add(AppConstant.UPDATE_LOGISTICS, mRequest, onResponseListener);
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

            if (what == AppConstant.UPDATE_LOGISTICS) {
                Gson gson = new Gson();
                String result = response.get();
                try {
                    // Only the code and message are read. A null or malformed reply throws, and
                    // the catch below handles it.
                    BaseJsonResult updateResult = gson.fromJson(result, BaseJsonResult.class);

                    if (updateResult.getCode() == 0) {
                        // Posted before finish() for subscribers to WuLiuModify. This activity has
                        // no handler for that event type.
                        EventBus.getDefault().post(new WuLiuModify("已发货发货成功"));
                        MsgUtil.ToastShort("成功修改物流");
                        finish();
                    } else if (updateResult.getCode() == 1010) { // 返回启动页并关闭所有页面
                        Intent it = new Intent(WuLiuOrderActivity.this, SplashActivity.class);
                        startActivity(it);
                        finishAll();
                    } else {
                        // Any other code shows the server's own message.
                        MsgUtil.ToastShort(updateResult.getMessage());
                    }

                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only network and timeout failures show a toast. Other failures only close the dialog
            // in onFinish.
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
     * "#其他" sets the label to the marker the save handler checks and shows the name field. Other
     * non-empty text becomes the shown company and also makes the label visible. The value sent
     * still comes from `code`, which only WuLiuEvent changes.
     */
    public void onEventMainThread(ShopEditEvent event) {
        String company = event.getMsg();
        if (!TextUtils.isEmpty(company)) {
            if (company.equals("#其他")){
                tvWuliuName.setText("请输入其他物流公司名称");
                cvWuliuName.setVisibility(View.VISIBLE);
            }else {
                cvWuliuName.setVisibility(View.GONE);
                tvWuliuName.setVisibility(View.VISIBLE);
                tvWuliuName.setText(company);
            }
        }
    }

    public void onEventMainThread(WuLiuEvent event){
        String msg = event.getMsg();
        // A null or empty message keeps the previous code, so the last non-empty value received is
        // the one sent on save.
        if (!TextUtils.isEmpty(msg)){
            code = event.getMsg();
        }
    }
}
