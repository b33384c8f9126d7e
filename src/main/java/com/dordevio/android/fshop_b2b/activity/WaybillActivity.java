/*
 * Shows a shipment's tracking history. initData reads the logistNum, wayNumber, companyName and
 * mStarts intent extras and fills the header. When wayNumber is non-empty, it also queries the
 * waybill endpoint through the shared request queue. The response listener parses the result,
 * appends the entries (or one placeholder when there are none) to mList and binds ProcessAdapter
 * to that list. onStart and onFinish show and hide the loading dialog around the request.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.ProcessAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.SeeWayBillInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.SeeWayBillInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/********
 * 物流信息
 **********/
public class WaybillActivity extends BaseActivity{
    //返回按钮
    private ImageView IvBack;
    private TextView tvWuliuNumber;
    private TextView tvWuliuName;
    private TextView tvWuliuMode;
    private ListView mListView;
    private String logistNum;
    private String wayNumber;
    private String companyName;
    private String mStarts;
    /**
     * Backing list for ProcessAdapter. The adapter is built on this same list, so entries added to
     * it appear after notifyDataSetChanged.
     */
    private List<SeeWayBillInfo> mList = new ArrayList<>();
    /**
     * Stays null until the first successful response creates it.
     */
    private ProcessAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu_order);
        initView();
        initData();
        initListener();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        IvBack = (ImageView) findViewById(R.id.iv_back);
        tvWuliuNumber = (TextView) findViewById(R.id.tv_wuliu_number);
        tvWuliuName = (TextView) findViewById(R.id.tv_wuliu_name);
        tvWuliuMode = (TextView) findViewById(R.id.tv_wuliu_mode);
        mListView = (ListView) findViewById(R.id.mListView);
    }

    private void initData() {
        logistNum = getIntent().getStringExtra("logistNum");
        wayNumber = getIntent().getStringExtra("wayNumber");
        companyName = getIntent().getStringExtra("companyName");
        mStarts = getIntent().getStringExtra("mStarts");
        // A missing or empty company name falls back to a generic label.
        if (!TextUtils.isEmpty(companyName)) {
            tvWuliuName.setText(companyName);
        } else {
            tvWuliuName.setText("物流公司");
        }
        // Only a non-empty wayNumber triggers the query, and the expressNo parameter is taken from
        // the logistNum extra. Otherwise the number shows as "--", no request is sent and the list
        // stays empty.
        if (!TextUtils.isEmpty(wayNumber)) {
            tvWuliuNumber.setText("运单编号:" + wayNumber);
            //查询物流
            Request<String> request = NoHttp.createStringRequest(ConfigHelper.SERACH_WAYBILL, RequestMethod.GET);
            request.addHeader("Cookie", AppConstant.getCookies());
            request.add("expressNo", logistNum);
            ShopApplication.requestQueue.add(AppConstant.SERACH_WAYBILL, request, onResponseListener);
        } else {
            tvWuliuNumber.setText("运单编号:--");
        }
    }

    private void initListener() {
        IvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 请求结果监听
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>(){

        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }
        /**
         * 请求成功
         */
        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson=new Gson();
            if (AppConstant.SERACH_WAYBILL == what) {
                String s=response.get();
                try {
                    SeeWayBillInfoResult json=gson.fromJson(s,SeeWayBillInfoResult.class);
                    if (json.getCode() == 0){ // 服务器正常相应
                        List<SeeWayBillInfo> data = json.getData();
                        MsgUtil.LogTag("data--"+data);
                        // Null or empty data yields one placeholder entry, dated with the current
                        // time in milliseconds as a string, and the status reads none.
                        if (data == null || data.size() == 0) {
                            // This local mList hides the field inside this block, so the field is
                            // reached through WaybillActivity.this. In the else branch, mList
                            // means the field.
                            List<SeeWayBillInfo> mList  = new ArrayList<>();
                            SeeWayBillInfo processInfo = new SeeWayBillInfo();
                            processInfo.setContent("暂未物流信息");
                            processInfo.setDate(System.currentTimeMillis()+"");
                            mList.add(processInfo);
                            WaybillActivity.this.mList.addAll(mList);
                            tvWuliuMode.setText("物流状态:暂无");
                        }else{
                            // The status text comes from the mStarts extra, not from the response.
                            tvWuliuMode.setText("物流状态:"+mStarts);
                            mList.addAll(data);
                        }
                        // The adapter is created once, on the field list. A later response appends
                        // to that list and only notifies the adapter.
                        if (mAdapter ==null) {
                            mAdapter = new ProcessAdapter(mList, WaybillActivity.this);
                            mListView.setAdapter(mAdapter);
                        }else{
                            mAdapter.notifyDataSetChanged();
                        }
                    }else{
                        MsgUtil.ToastShort(json.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        /**
         * 请求失败
         */
        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network and timeout errors show a toast. Other failures show nothing beyond the
            // dialog closing in onFinish.
            Exception exception = response.getException();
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
