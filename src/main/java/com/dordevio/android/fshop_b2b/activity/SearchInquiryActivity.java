/*
 * Searches inquiry records by keyword and shows them page by page in a refreshable list. A
 * keyboard search or a pull to refresh clears the list, resets PAGE to 1 and sends a GET for the
 * first page. Scrolling to the end calls onLoad, which asks for the next page only when the last
 * reply said more pages remain. Replies arrive in onResponseListener, which appends records to
 * mLists, the list the adapter is built on, and sets next_page; PAGE, next_page and mLists are the
 * state these paths share.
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
import com.dordevio.android.fshop_b2b.adapter.InquiryMessageAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.InquirRecordsInfo;
import com.dordevio.android.fshop_b2b.beans.InquirYManagerInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.InquirYManagerInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.views.ClearEditText;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class SearchInquiryActivity extends BaseActivity implements SuperRefreshLayout.OnLoadListener,
        SuperRefreshLayout.OnSuperRefreshListener {

    private ClearEditText et_search;
    private TextView tv_cancel;
    private SuperRefreshLayout mSuperRefreshLayout;
    private SuperRefreshLayout.SuperAdapter mAdapter;
    /**
     * Backs the adapter made in initView; each clear or append below is followed by a notifyUpdate
     * call on mAdapter.
     */
    private static List<InquirRecordsInfo> mLists = new ArrayList<InquirRecordsInfo>();

    /**
     * PAGE is the 1-based page last requested; next_page tells whether the last reply reported
     * pages after it.
     */
    private int PAGE = 1;
    private int PAGE_SIZE = 10;
    private boolean next_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_leave_message);
        // initView must run first, because initListener and initData use the views and mAdapter it
        // assigns.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        et_search= (ClearEditText) findViewById(R.id.et_search);
        tv_cancel= (TextView) findViewById(R.id.tv_cancel);
        mSuperRefreshLayout = (SuperRefreshLayout) findViewById(R.id.mSuperRefreshLayout);
        mSuperRefreshLayout.setItemDecoration(20);
        mSuperRefreshLayout.setOnLoadListener(this);
        mSuperRefreshLayout.setOnSuperRefreshListener(this);
        mAdapter = mSuperRefreshLayout.setDataAdapter(new InquiryMessageAdapter(mLists, this,getApplicationContext()));

        et_search.setHint("邮箱、询盘人姓名或手机号");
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
                // keyEvent may be null for an editor action, so it is checked before its key code
                // is read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Only a non-blank keyword starts a search: old results are cleared, the empty
                    // list is shown and paging restarts at 1, and true marks the action handled;
                    // otherwise false leaves the key to the editor.
                    if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        if (mLists.size() > 0)
                            mLists.clear();
                        mAdapter.notifyUpdate(0);
                        PAGE = 1;
                        HttpGetInquiryList();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    private void HttpGetInquiryList() {
        // The same what id is given to the queue, so onSucceed can tell this reply apart; the
        // keyword is trimmed, as in the blank check.
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.SEARCH_XUNPAN_LIST, RequestMethod.GET);
        request.addHeader("Cookie", AppConstant.getCookies());
        request.add("page", PAGE+"");
        request.add("size",PAGE_SIZE+"");
        request.add("keyword", et_search.getText().toString().trim());
        ShopApplication.requestQueue.add(AppConstant.SEARCH_XUNPAN_LIST, request, onResponseListener);
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == AppConstant.SEARCH_XUNPAN_LIST) {

                Gson gson = new Gson();
                String result = response.get();
                try {
                    InquirYManagerInfoResult results = gson.fromJson(result, InquirYManagerInfoResult.class);
                    if (results.getCode() == 0) {
                        InquirYManagerInfo data =  results.getData();
                        // With 3 total pages, loading page 2 sets next_page true and page 3 sets
                        // it false, so onLoad stops requesting.
                        if (PAGE < data.getTotalPages()) {
                            next_page = true;
                        } else
                            next_page = false;
                        List<InquirRecordsInfo> info = data.getRecords();
                        // A non-empty page is appended and the adapter gets the server's total
                        // count; an empty or missing page leaves the list and passes its current
                        // size.
                        if (info != null && info.size() != 0) {
                            mLists.addAll(info);
                            mAdapter.notifyUpdate(data.getTotalCount());
                        } else
                        {
                            mAdapter.notifyUpdate(mLists.size());
                        }
                    } else if (results.getCode() == 1010){
                        startActivity(new Intent(SearchInquiryActivity.this,SplashActivity.class));
                        finishAll();
                    }
                    else {
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    // Malformed JSON or any other exception, such as null data, shows a toast.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only network and timeout errors show a toast; other failures only step PAGE back.
            if(exception instanceof NetworkError){
                MsgUtil.ToastShort("网络连接失败");
            }else if(exception instanceof TimeoutError){
                MsgUtil.ToastShort("网络连接超时");
            }
            // A failed load-more steps PAGE back, so the next one asks for the same page.
            if (PAGE > 1) {
                PAGE--;
            }
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
        }
    };

    private void initData() {
        // Shows the empty list at start; nothing is requested until the user searches or
        // refreshes.
        mAdapter.notifyUpdate(0);
    }

    @Override
    public void onLoad() {
        // With no further pages, no request is sent and the adapter is only updated with the
        // current size.
        if (next_page) {
            PAGE += 1;
            HttpGetInquiryList();
        } else {
            mAdapter.notifyUpdate(mLists.size());
        }
    }

    @Override
    public void onRefresh() {
        // Same reset as a keyboard search, but with no blank check, so an empty field is sent as
        // the keyword.
        if (mLists.size() != 0) {
            mLists.clear();
        }
        mAdapter.notifyUpdate(0);
        PAGE = 1;
        HttpGetInquiryList();
    }

    @Override
    public void onReload() {

    }
}
