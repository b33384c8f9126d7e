/*
 * Shows a paged list of leave messages in a SuperRefreshLayout and opens
 * SearchLeaveMessageActivity from the search icon. The fields PAGE and next_page drive the paging.
 * initData requests the current PAGE, and onSucceed records whether more pages remain. onLoad
 * moves PAGE forward only when they do, onFailed steps it back, and onRefresh resets it to 1 after
 * clearing mData. Each successful reply appends its records to mData, the list given to
 * LeaveMessageAdapter, then calls notifyUpdate on the wrapped adapter.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.LeaveMessageAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.LeaveMessageBean;
import com.dordevio.android.fshop_b2b.beans.LeaveMessageInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.LeaveMessageInfoResult;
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

/**
 * @Description: 留言管理
 *
 */

public class LeaveMessageManagerActivity extends BaseActivity implements SuperRefreshLayout.OnLoadListener, SuperRefreshLayout.OnSuperRefreshListener {

    private ImageView iv_back, iv_search;

    private SuperRefreshLayout mSuperRefreshLayout;

    private SuperRefreshLayout.SuperAdapter mAdapter;

    /**
     * This list is handed to LeaveMessageAdapter; replies append to it and onRefresh clears it.
     */
    private List<LeaveMessageInfo> mData = new ArrayList<>();

    /**
     * Set from each successful reply; onLoad requests another page only when it is true.
     */
    private boolean next_page;

    /**
     * Page numbers start at 1, and PAGE never drops below 1.
     */
    private int PAGE = 1;

    private int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_manager);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        mSuperRefreshLayout = (SuperRefreshLayout) findViewById(R.id.mSuperRefreshLayout);
        mSuperRefreshLayout.setItemDecoration(20);
        mSuperRefreshLayout.setOnLoadListener(this);
        mSuperRefreshLayout.setOnSuperRefreshListener(this);
        // The SuperAdapter returned here is what every later notifyUpdate call goes through.
        mAdapter = mSuperRefreshLayout.setDataAdapter(new LeaveMessageAdapter(mData, this));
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
                Intent intent = new Intent(LeaveMessageManagerActivity.this, SearchLeaveMessageActivity.class);
                startActivity(intent);
            }
        });


    }

    private void initData() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.SEARCH_LEAVE_MESSGAE_LIST, RequestMethod.GET);
        request.add("page", PAGE);
        request.add("size", PAGE_SIZE);
        request.add("paging", true);
        request.addHeader("Cookie", AppConstant.getCookies());

        ShopApplication.requestQueue.add(AppConstant.SEARCH_LEAVE_MESSGAE_LIST, request, onResponseListener);
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            // Replies tagged with another what value are ignored.
            if (what == AppConstant.SEARCH_LEAVE_MESSGAE_LIST) {
                String result = response.get();
                try {
                    LeaveMessageInfoResult results = gson.fromJson(result, LeaveMessageInfoResult.class);
                    if (results.getCode() == 0) {
                        LeaveMessageBean bean = results.getData();
                        // For example, with 3 total pages, PAGE 2 sets next_page to true and PAGE
                        // 3 sets it to false.
                        if (PAGE < bean.getTotalPages()) {
                            next_page = true;
                        } else {
                            next_page = false;
                        }
                        List<LeaveMessageInfo> info = bean.getRecords();
                        if (info == null || info.size() == 0) {
                            // An empty page adds nothing, so the current list size is passed.
                            mAdapter.notifyUpdate(mData.size());
                        } else {
                            mData.addAll(info);
                            // The count passed here is the server's total, not mData.size().
                            mAdapter.notifyUpdate(bean.getTotalCount());
                        }
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(LeaveMessageManagerActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        // Error codes other than 0 and 1010 are logged as well as shown to the
                        // user.
                        MsgUtil.LogTag(results.getMessage());
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    // Malformed JSON and any other exception, such as null data, are reported.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
            // A failed load-more steps PAGE back, so the next one asks for the same page.
            if (PAGE > 1) {
                PAGE = PAGE - 1;
            }
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
        }
    };

    @Override
    public void onReload() {

    }

    @Override
    public void onLoad() {
        // With no more pages, no request is sent, and notifyUpdate is called with the unchanged
        // size.
        if (next_page) {
            PAGE = PAGE + 1;
            initData();
        } else {
            mAdapter.notifyUpdate(mData.size());
        }
    }

    @Override
    public void onRefresh() {

        // The list is cleared, and shown empty, before PAGE is reset, so page 1 is appended to an
        // empty list.
        if (mData.size() > 0) {
            mData.clear();
        }
        mAdapter.notifyUpdate(0);
        // PAGE goes back to 1 before initData so that the first page is fetched again.
        PAGE = 1;
        initData();

    }
}
