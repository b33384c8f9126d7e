/*
 * Shows a paged list of content records fetched from the server, with a back button and a button
 * that opens the add-content screen. onCreate registers this activity on EventBus, builds the
 * views and listeners, then sends the first request. initData queues a GET for page PAGE, and
 * onResponseListener parses the reply, appends the records to mData and tells the adapter how many
 * items to show. onLoad moves to the next page only while next_page is true. onRefresh clears the
 * list and starts again at page 1, and it is called by a successful add-content result and by a
 * matching RefreshUiEvent.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.ContentAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.ContentBean;
import com.dordevio.android.fshop_b2b.beans.ContentInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.ContentInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.dordevio.android.fshop_b2b.widgets.event.RefreshUiEvent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContentManagerActivity extends BaseActivity implements SuperRefreshLayout.OnLoadListener, SuperRefreshLayout.OnSuperRefreshListener {

    private ImageView iv_back;
    private ImageView iv_add;

    private SuperRefreshLayout mSuperRefreshLayout;
    private SuperRefreshLayout.SuperAdapter mAdapter;
    private List<ContentInfo> mData = new ArrayList<>();

    private ContentAdapter adapter;

    /**
     * Set from each successful reply: true while PAGE is below the server's total page count. It
     * starts false, so a load-more before any reply only re-notifies the adapter.
     */
    private boolean next_page;
    /**
     * One-based page number sent with each request: onLoad raises it, onRefresh resets it to 1,
     * and onFailed steps it back.
     */
    private int PAGE = 1;
    private int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_manager);
        // Registration lets onEventMainThread receive RefreshUiEvent; onDestroy undoes it so the
        // finished activity gets no more events.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_add = (ImageView)findViewById(R.id.iv_add);

        mSuperRefreshLayout = (SuperRefreshLayout) findViewById(R.id.mSuperRefreshLayout);
        mSuperRefreshLayout.setItemDecoration(0);
        mSuperRefreshLayout.setOnLoadListener(this);
        mSuperRefreshLayout.setOnSuperRefreshListener(this);
        adapter = new ContentAdapter(mData, this);
        // The returned SuperAdapter is the handle used for every notifyUpdate call; ContentAdapter
        // is built on mData, the same list that onSucceed appends to.
        mAdapter = mSuperRefreshLayout.setDataAdapter(adapter);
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

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code passed here is the one onActivityResult checks before
                // refreshing.
                startActivityForResult(new Intent(ContentManagerActivity.this, AddContentActivity.class), AppConstant.REQUEST_ADD_CONTENT);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.SEARCH_CONTENT_LIST, RequestMethod.GET);
        request.add("fileName", "");
        request.add("page", PAGE);
        request.add("size", PAGE_SIZE);
        request.addHeader("Cookie", AppConstant.getCookies());
        // The what tag is how onSucceed recognises this reply; replies with any other tag are
        // ignored.
        ShopApplication.requestQueue.add(AppConstant.SEARCH_CONTENT_LIST, request, onResponseListener);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoad() {
        // With no further page, no request is sent and the adapter is notified with the current
        // size, so the item count stays the same.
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
        // The list is emptied and the adapter notified with 0 before the request, so old rows
        // vanish at once. PAGE is reset before initData so both the request and the next_page
        // check use page 1.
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
     * 回调，刷新界面数据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstant.REQUEST_ADD_CONTENT && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefreshUiEvent event) {
        // Only a message exactly equal to this text triggers a refresh; other RefreshUiEvent
        // messages are ignored.
        if (event.getMsg().compareTo("刷新界面") == 0) {
            onRefresh();
        }
    }

    /**
     * 请求网络回调方法
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            // onStart and onFinish bracket each request, so the dialog is shown for every page
            // load and closed whether it succeeds or fails.
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            if (what == AppConstant.SEARCH_CONTENT_LIST) {
                String result = response.get();
                try {
                    ContentInfoResult results = gson.fromJson(result, ContentInfoResult.class);
                    if (results.getCode() == 0) {
                        ContentBean bean = results.getData();
                        // For example, with 3 total pages, PAGE 2 sets next_page true and PAGE 3
                        // sets it false.
                        if (PAGE < bean.getTotalPages()) {
                            next_page = true;
                        } else {
                            next_page = false;
                        }
                        List<ContentInfo> info = bean.getRecords();
                        if (info != null && info.size() != 0) {
                            mData.addAll(info);
                            // The count passed is the server's total, not mData.size(). For
                            // example, after the first page of 45 records, mData holds 20 items
                            // but 45 is passed.
                            mAdapter.notifyUpdate(bean.getTotalCount());
                        } else {
                            // An empty or missing page adds nothing and keeps the count at the
                            // current list size.
                            mAdapter.notifyUpdate(mData.size());
                        }
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(ContentManagerActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.LogTag(results.getMessage());
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    // Malformed JSON or a reply without data alike shows a message.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // A load-more that failed steps PAGE back, so the next one asks for the same page.
            if (PAGE > 1) {
                PAGE --;
            }
            Exception exception = response.getException();
            // Only network and timeout errors show a toast; any other failure just closes the
            // dialog in onFinish.
            if (exception instanceof NetworkError) {// 网络不好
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
