/*
 * Shows the current shop's fund detail records page by page, with a header showing the total
 * income handed in by the caller. initView reads the "total_income" extra and formats it, then
 * attaches FundDetailAdapter to mData. initData queues a GET for page PAGE of the shop's records,
 * and onResponseListener appends each page and updates next_page. Load-more, refresh and failure
 * handling keep PAGE, next_page and mData in step the same way as in ContentManagerActivity, but
 * there is no EventBus or activity-result refresh here.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.FundDetailAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.FundDetailBean;
import com.dordevio.android.fshop_b2b.beans.FundDetailInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.FundDetailInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FundDetailActivity extends BaseActivity implements SuperRefreshLayout.OnLoadListener, SuperRefreshLayout.OnSuperRefreshListener {

    private ImageView iv_back;
    private TextView tv_total_income;


    private SuperRefreshLayout mSuperRefreshLayout;
    private SuperRefreshLayout.SuperAdapter mAdapter;
    private List<FundDetailInfo> mData = new ArrayList<>();

    /**
     * Read once from the launching intent; it falls back to 0 when the extra is missing.
     */
    private double total_income;

    private boolean next_page;
    /**
     * One-based page number: onLoad raises it, onRefresh resets it to 1, and onFailed steps it
     * back when it is above 1.
     */
    private int PAGE = 1;
    private int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_detail);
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
        mSuperRefreshLayout = (SuperRefreshLayout) findViewById(R.id.mSuperRefreshLayout);
        mSuperRefreshLayout.setItemDecoration(0);
        mSuperRefreshLayout.setOnLoadListener(this);
        mSuperRefreshLayout.setOnSuperRefreshListener(this);
        mAdapter = mSuperRefreshLayout.setDataAdapter(new FundDetailAdapter(mData, this));
        total_income = getIntent().getDoubleExtra("total_income", 0);
        // The pattern gives exactly two decimals, so 1234.5 shows as "$1234.50", using the default
        // locale's decimal separator.
        DecimalFormat df = new DecimalFormat("0.00");
        tv_total_income.setText("$" + df.format(total_income));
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
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.SEARCH_FUND_DETAIL_LIST, RequestMethod.GET);
        // The shop id comes from AppConstant, so the list is limited to the shop of the current
        // session.
        request.add("shopId", AppConstant.getShopId());
        // page and size are sent as strings built from the int fields.
        request.add("page", ""+PAGE);
        request.add("size", ""+PAGE_SIZE);
        request.add("paging", true);
        request.addHeader("Cookie", AppConstant.getCookies());
        // The what tag is the only one onSucceed handles; replies with any other tag are ignored.
        ShopApplication.requestQueue.add(AppConstant.SEARCH_FUND_DETAIL_LIST, request, onResponseListener);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoad() {
        // Without another page, no request is made and the adapter is notified with the unchanged
        // list size.
        if (next_page) {
            PAGE ++;
            initData();
        } else {
            mAdapter.notifyUpdate(mData.size());
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Clearing and notifying with 0 empties the screen before the first-page reply arrives;
        // PAGE must be 1 again before initData builds the request.
        if (mData.size() > 0) {
            mData.clear();
        }
        mAdapter.notifyUpdate(0);
        PAGE = 1;
        initData();
    }

    /**
     * 重试
     */
    @Override
    public void onReload() {

    }

    /**
     * 请求网络回调方法
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            // Shown for each page request and closed in onFinish whether the request succeeds or
            // fails.
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            if (what == AppConstant.SEARCH_FUND_DETAIL_LIST) {
                String result = response.get();
                try {
                    FundDetailInfoResult results = gson.fromJson(result, FundDetailInfoResult.class);
                    if (results.getCode() == 0) {
                        FundDetailBean bean = results.getData();
                        // The boxed page count is unboxed here; if the bean or count is null, the
                        // exception is caught below, and only a JsonSyntaxException there shows a
                        // toast.
                        if (PAGE < bean.getTotalPages().intValue()) {
                            // For example, a reply reporting 4 pages leaves next_page true for
                            // pages 1 to 3 and false for page 4.
                            next_page = true;
                        } else {
                            next_page = false;
                        }
                        List<FundDetailInfo> info = bean.getRecords();
                        if (info != null && info.size() != 0) {
                            mData.addAll(info);
                            // The server's total count is passed rather than mData.size(), so the
                            // adapter's count can exceed the rows already loaded.
                            mAdapter.notifyUpdate(bean.getTotalCount());
                        } else {
                            mAdapter.notifyUpdate(mData.size());
                        }
                    } else if (results.getCode() == 1010) {
                        // Code 1010 returns to SplashActivity and closes every activity through
                        // finishAll.
                        startActivity(new Intent(FundDetailActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.LogTag(results.getMessage());
                        MsgUtil.ToastShort(results.getMessage());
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
            // The page that failed is asked for again by the next load-more.
            if (PAGE > 1) {
                PAGE--;
            }
            Exception exception = response.getException();
            // Only a NetworkError shows a toast; timeouts and other failures only close the
            // dialog.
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
