/*
 * Searches the product list by keyword and shows the matches page by page in a SuperRefreshLayout.
 * A search key press or a StateChangeEvent from EventBus calls onRefresh, which clears the list
 * and requests page 1. onLoad requests the next page while the server reports more. The response
 * listener appends each page to mLists, which the adapter shares, and reports counts back to the
 * layout.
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
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.CommodityAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.CommodityBean;
import com.dordevio.android.fshop_b2b.beans.CommodityInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.CommodityInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.views.ClearEditText;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.dordevio.android.fshop_b2b.widgets.event.StateChangeEvent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品：products whose name holds the keyword, paged 10 at a time, with the same rows and item menus
 * as the commodity lists. A change made through a menu searches again.
 */
public class SearchCommodityActivity extends BaseActivity implements SuperRefreshLayout.OnLoadListener,
        SuperRefreshLayout.OnSuperRefreshListener {

    private ClearEditText et_search;
    private TextView tv_cancel;
    private SuperRefreshLayout mSuperRefreshLayout;
    private SuperRefreshLayout.SuperAdapter mAdapter;
    /**
     * Shared by reference with the CommodityAdapter; pages are appended here and then notifyUpdate
     * tells the layout.
     */
    private List<CommodityInfo> mLists = new ArrayList<CommodityInfo>();

    /**
     * 1-based page number: reset to 1 on refresh and raised by one per onLoad while next_page
     * holds.
     */
    private int PAGE = 1;
    private int PAGE_SIZE = 10;
    /**
     * True when the last page fetched is below the server's total page count, e.g. page 2 of 3;
     * false before any response arrives.
     */
    private boolean next_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_commodity);
        // Registered here and unregistered in onDestroy, so StateChangeEvents reach the activity
        // only while it exists.
        EventBus.getDefault().register(this);
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        mSuperRefreshLayout = (SuperRefreshLayout) findViewById(R.id.mSuperRefreshLayout);
        mSuperRefreshLayout.setItemDecoration(20);
        mSuperRefreshLayout.setOnLoadListener(this);
        mSuperRefreshLayout.setOnSuperRefreshListener(this);
        mAdapter = mSuperRefreshLayout.setDataAdapter(new CommodityAdapter(mLists, this));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Both the IME search action and a hardware Enter key start a search; the null
                // check covers IME actions that arrive without a KeyEvent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An empty keyword searches nothing.
                    if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        onRefresh();
                        return true;
                    }
                }
                // Returning false for an empty keyword or any other action lets the editor handle
                // the key normally.
                return false;
            }
        });
        // Tells the layout it starts with no items before any search.
        mAdapter.notifyUpdate(0);
    }

    private void searchCommodity() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_COMMODITY_LIST, RequestMethod.GET);
        // The keyword is read from the field at request time, so paging with onLoad uses the text
        // there now, not the text of the first search.
        request.add("keyword", et_search.getText().toString().trim());
        request.add("page", "" + PAGE);
        request.add("size", "" + PAGE_SIZE);
        request.addHeader("Cookie", AppConstant.getCookies());
        ShopApplication.requestQueue.add(AppConstant.GET_COMMODITY_LIST, request, onResponseListener);
    }

    @Override
    public void onLoad() {
        if (next_page) {
            PAGE++;
            searchCommodity();
        } else {
            // No further page: the layout is given the current size and no request is made.
            mAdapter.notifyUpdate(mLists.size());
        }
    }

    @Override
    public void onRefresh() {
        // Clearing and reporting zero before the request empties the view at once, and PAGE goes
        // back to 1 so the next response starts a fresh list.
        mLists.clear();
        mAdapter.notifyUpdate(0);
        PAGE = 1;
        searchCommodity();
    }

    @Override
    public void onReload() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** A product was moved or deleted through its menu here: the results are fetched again. */
    public void onEventMainThread(StateChangeEvent event) {
        // With an empty field there is nothing to refresh, so the event is ignored.
        if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
            onRefresh();
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == AppConstant.GET_COMMODITY_LIST) {
                try {
                    CommodityInfoResult results = new Gson().fromJson(response.get(), CommodityInfoResult.class);
                    if (results.getCode() == 0) {
                        CommodityBean bean = results.getData();
                        // Computed from the page just requested: with PAGE 3 and totalPages 3 it
                        // is false, so onLoad stops asking.
                        next_page = PAGE < bean.getTotalPages();
                        List<CommodityInfo> info = bean.getRecords();
                        if (info != null && info.size() != 0) {
                            mLists.addAll(info);
                            // The server's total count is passed, not the list size, e.g. 25
                            // matches with 10 loaded reports 25.
                            mAdapter.notifyUpdate(bean.getTotalCount());
                        } else {
                            // An empty or null page leaves the list as it is and reports the
                            // loaded size.
                            mAdapter.notifyUpdate(mLists.size());
                        }
                    } else if (results.getCode() == 1010) {
                        // Code 1010 restarts at SplashActivity and finishAll closes the rest of
                        // the app's activities.
                        startActivity(new Intent(SearchCommodityActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    // Only a parse failure shows the busy message; other exceptions are dropped.
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            if (response.getException() instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
        }
    };
}
