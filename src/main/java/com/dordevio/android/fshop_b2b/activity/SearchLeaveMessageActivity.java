/*
 * Searches leave-message records by keyword and lists them page by page in a refreshable list. A
 * keyboard search or a pull to refresh clears mData, resets PAGE to 1 and sends a GET for the
 * first page; onLoad asks for the next page only while next_page is true. onResponseListener
 * parses each reply, sets next_page from the total page count and appends the records to mData,
 * which the adapter displays. Requests and replies share PAGE, next_page and mData.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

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
import com.dordevio.android.fshop_b2b.views.ClearEditText;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class SearchLeaveMessageActivity extends BaseActivity implements SuperRefreshLayout.OnLoadListener,
        SuperRefreshLayout.OnSuperRefreshListener {
    private ClearEditText et_search;

    private TextView tv_cancel;

    private SuperRefreshLayout mSuperRefreshLayout;

    private SuperRefreshLayout.SuperAdapter mAdapter;

    /**
     * Backs the LeaveMessageAdapter; every clear or append is followed by a notifyUpdate call on
     * mAdapter.
     */
    private List<LeaveMessageInfo> mData = new ArrayList<LeaveMessageInfo>();
    /**
     * PAGE is the 1-based page last requested; next_page says whether the last reply reported more
     * pages.
     */
    private int PAGE = 1;
    private int PAGE_SIZE = 10;
    private boolean next_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_leave_message);
        // Views and mAdapter are assigned in initView, which initListener and initData both rely
        // on, so it runs first.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        mSuperRefreshLayout = (SuperRefreshLayout) findViewById(R.id.mSuperRefreshLayout);
        mSuperRefreshLayout.setItemDecoration(20);
        mSuperRefreshLayout.setOnLoadListener(this);
        mSuperRefreshLayout.setOnSuperRefreshListener(this);
        mAdapter = mSuperRefreshLayout.setDataAdapter(new LeaveMessageAdapter(mData, this));

        et_search.setHint("邮箱，留言人或手机号");
    }

    private void initListener() {

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search button or an Enter key both trigger a search; keyEvent may be null,
                // hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A blank field is ignored and false returned; otherwise the list is emptied,
                    // paging restarts at 1 and true marks the action as handled.
                    if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        if (mData.size() > 0)
                            mData.clear();
                        mAdapter.notifyUpdate(0);
                        PAGE = 1;
                        HttpGetLeaveMessageList();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    private void HttpGetLeaveMessageList() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.SEARCH_LEAVE_MESSGAE_LIST, RequestMethod.GET);
        // PAGE and PAGE_SIZE are added as ints; the what id passed to the queue is the one
        // onSucceed checks.
        request.add("page", PAGE);
        request.add("size", PAGE_SIZE);
        request.add("keyword", et_search.getText().toString());
        request.addHeader("Cookie", AppConstant.getCookies());
        ShopApplication.requestQueue.add(AppConstant.SEARCH_LEAVE_MESSGAE_LIST, request, onResponseListener);
    }


    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            if (what == AppConstant.SEARCH_LEAVE_MESSGAE_LIST) {
                String result = response.get();
                try {
                    LeaveMessageInfoResult results = gson.fromJson(result, LeaveMessageInfoResult.class);
                    if (results.getCode() == 0) {
                        LeaveMessageBean bean = results.getData();
                        // With 4 total pages, loading page 4 sets next_page false, so the next
                        // onLoad sends nothing.
                        if (PAGE < bean.getTotalPages()) {
                            next_page = true;
                        } else
                            next_page = false;
                        List<LeaveMessageInfo> info = bean.getRecords();
                        // A non-empty page is appended and the server's total count passed on; an
                        // empty or missing page keeps the list and passes its size.
                        if (info != null && info.size() != 0) {
                            mData.addAll(info);
                            mAdapter.notifyUpdate(bean.getTotalCount());
                        } else {
                            mAdapter.notifyUpdate(mData.size());
                        }
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(SearchLeaveMessageActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        // Other codes log the server's message and show it as a toast.
                        MsgUtil.LogTag(results.getMessage());
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    // Malformed JSON or any other exception, such as null data, shows a toast.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only a network error shows a toast here; a timeout or other failure is silent apart
            // from stepping PAGE back.
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
            // A failed load-more steps PAGE back, so the next one asks for the same page.
            if (PAGE > 1) {
                PAGE--;
            }

        }
    };


    private void initData() {
        // Displays the empty list at start; the first request waits for a search or refresh.
        mAdapter.notifyUpdate(0);
    }

    @Override
    public void onLoad() {
        // Past the last page only the adapter is refreshed with the current size, and no request
        // goes out.
        if (next_page) {
            PAGE += 1;
            HttpGetLeaveMessageList();
        } else {
            mAdapter.notifyUpdate(mData.size());
        }
    }

    @Override
    public void onRefresh() {
        // Unlike a keyboard search, refresh skips the blank check and sends whatever the field
        // holds.
        if (mData.size() != 0) {
            mData.clear();
        }
        mAdapter.notifyUpdate(0);
        PAGE = 1;
        HttpGetLeaveMessageList();
    }

    @Override
    public void onReload() {

    }
}
