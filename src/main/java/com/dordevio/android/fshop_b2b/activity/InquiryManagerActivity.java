/*
 * Shows the inquiry list page by page through a refresh layout that fires pull-to-refresh and
 * load-more callbacks. Each request asks for page PAGE with PAGE_SIZE records, and the reply's
 * records are appended to mLists, the list the adapter was built on. A refresh clears that list
 * and asks for page 1 again. Load-more advances PAGE only while next_page, which is set from the
 * reply's totalPages, allows it. A failed request steps PAGE back, so PAGE, next_page and mLists
 * stay shared between both paths and the listener.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.InquiryMessageAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.InquirRecordsInfo;
import com.dordevio.android.fshop_b2b.beans.InquirYManagerInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.InquirYManagerInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class InquiryManagerActivity extends BaseActivity implements SuperRefreshLayout.OnLoadListener, SuperRefreshLayout.OnSuperRefreshListener {
    private ImageView iv_back, iv_search;
    private SuperRefreshLayout mSuperRefreshLayout;
    private SuperRefreshLayout.SuperAdapter mAdapter;
    /**
     * Handed to the adapter once and only changed in place, through clear and addAll, so the
     * adapter keeps seeing the same list.
     */
    private List<InquirRecordsInfo> mLists = new ArrayList<>();
    private int PAGE = 1;// 当前请求页
    private int PAGE_SIZE = 10;// 每页数
    /**
     * Starts false and is recomputed on every successful reply. A load-more before any reply
     * therefore only notifies the adapter.
     */
    private boolean next_page;// 次页是否还有数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_manager);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        mSuperRefreshLayout = (SuperRefreshLayout) findViewById(R.id.mSuperRefreshLayout);
        mSuperRefreshLayout.setItemDecoration(20);
        mSuperRefreshLayout.setOnLoadListener(this);
        mSuperRefreshLayout.setOnSuperRefreshListener(this);
        // The returned SuperAdapter is what every notifyUpdate call below goes through.
        mAdapter = mSuperRefreshLayout.setDataAdapter(new InquiryMessageAdapter(mLists, this,getApplicationContext()));
    }

    /**
     * This requests the page in PAGE.
     */
    private void initData() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.SEARCH_XUNPAN_LIST, RequestMethod.GET);
        request.add("page", PAGE);
        request.add("size", PAGE_SIZE);
        request.add("paging", true);
        request.addHeader("Cookie", AppConstant.getCookies());
        // The "what" tag lets onSucceed pick out this request's replies.
        ShopApplication.requestQueue.add(AppConstant.SEARCH_XUNPAN_LIST, request, onResponseListener);

    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InquiryManagerActivity.this,SearchInquiryActivity.class));
            }
        });
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onLoad() {
        // When no further page exists, notifyUpdate is called with the current size and no request
        // is sent.
        if (next_page) {
            PAGE += 1;
            initData();
        } else {
            mAdapter.notifyUpdate(mLists.size());
        }
    }

    @Override
    public void onRefresh() {
        // The list is emptied, and shown empty, before the new page 1 arrives.
        if (mLists.size() > 0) {
            mLists.clear();
        }
        mAdapter.notifyUpdate(0);
        // PAGE is reset before initData, because initData reads it to choose the page.
        PAGE = 1;
        initData();
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            if (what == AppConstant.SEARCH_XUNPAN_LIST) {
                String msgResult = response.get();
                try {
                    InquirYManagerInfoResult inquiryResult = gson.fromJson(msgResult, InquirYManagerInfoResult.class);
                    if (inquiryResult.getCode() == 0) {
                        InquirYManagerInfo inquiryPage = inquiryResult.getData();
                        // With totalPages 3, loading page 2 leaves next_page true and page 3 sets
                        // it false. Null data throws, and the exception shows a toast.
                        if (PAGE < inquiryPage.getTotalPages()) {
                            next_page = true;
                        } else {
                            next_page = false;
                        }
                        List<InquirRecordsInfo> mInfo = inquiryPage.getRecords();
                        // A null or empty page leaves mLists unchanged and reports its current
                        // size.
                        if (mInfo == null || mInfo.size() == 0) {
                            mAdapter.notifyUpdate(mLists.size());
                        } else {
                            mLists.addAll(mInfo);
                            // The server's totalCount is passed here, not mLists.size(). After the
                            // first page of 25 records it is 25, while the list holds 10.
                            mAdapter.notifyUpdate(inquiryPage.getTotalCount());
                        }

                    } else if (inquiryResult.getCode() == 1010) {
                        startActivity(new Intent(InquiryManagerActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(inquiryResult.getMessage());
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only network errors show a toast, but PAGE is stepped back for every kind of
            // failure.
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
            // A failed load-more steps PAGE back, so the next one asks for the same page.
            if (PAGE > 1) {
                PAGE--;
            }
        }

        @Override
        public void onFinish(int what) {
            // Closes the dialog opened in onStart, after success or failure.
            dismissLoadingDialog();
        }
    };
}
