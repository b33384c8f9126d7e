/*
 * Shows a paged, pull-to-refresh list of commodities requested with product status 2. initView
 * wires the SuperRefreshLayout and an adapter over mLists. onRefresh restarts at page 1 and onLoad
 * advances PAGE while next_page allows; both fetch through delayLoad. One response listener
 * appends each page to mLists, sets next_page from the server's page total, and copies the reply's
 * channel binding values into AppConstant. Each request is tagged with this fragment so that
 * onDestroy can cancel any that are still pending.
 */
package com.dordevio.android.fshop_b2b.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.CommodityAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseFragment;
import com.dordevio.android.fshop_b2b.beans.ChannelBindingVO;
import com.dordevio.android.fshop_b2b.beans.CommodityBean;
import com.dordevio.android.fshop_b2b.beans.CommodityInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.CommodityInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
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

public class InventoryCommodityFragment extends BaseFragment implements SuperRefreshLayout.OnLoadListener, SuperRefreshLayout.OnSuperRefreshListener {
    //广库商品
    private SuperRefreshLayout mSuperRefreshLayout;
    /**
     * Backing list shared with CommodityAdapter; pages are appended to it, and only onRefresh
     * clears it.
     */
    private List<CommodityInfo> mLists = new ArrayList<>();
    private CommodityAdapter adapter;
    /**
     * One-based page index sent with each request; onLoad raises it, onRefresh resets it and
     * onFailed lowers it again.
     */
    private int PAGE = 1;
    private int PAGE_SIZE = 10;
    private SuperRefreshLayout.SuperAdapter mAdapter;
    /**
     * Set after each successful reply: true while PAGE is below the server's total page count,
     * which is what lets onLoad ask for another page.
     */
    private boolean next_page;

    @Override
    public View onCreateView_(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(mActivity, R.layout.fragment_commodity, null);
    }

    @Override
    public void initView() {
        // The views and mAdapter are only set up here, so initView must run before delayLoad,
        // onRefresh, onLoad or any reply uses mAdapter.
        mSuperRefreshLayout = (SuperRefreshLayout) getView().findViewById(R.id.mSuperRefreshLayout);
        mSuperRefreshLayout.setOnLoadListener(this);
        mSuperRefreshLayout.setOnSuperRefreshListener(this);
        mSuperRefreshLayout.setItemDecoration(20);
        adapter = new CommodityAdapter(mLists, getActivity());
        // The wrapper returned here is what every later notifyUpdate call goes through; the
        // adapter field keeps the raw CommodityAdapter.
        mAdapter = mSuperRefreshLayout.setDataAdapter(adapter);
    }

    @Override
    public void delayLoad() {
        // GET for page PAGE holding PAGE_SIZE items, with the session cookie from AppConstant sent
        // as a header.
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_COMMODITY_LIST, RequestMethod.GET);
        request.add("productStatus", 2);//库中
        request.add("page", "" + PAGE);
        request.add("size", "" + PAGE_SIZE);
        request.addHeader("Cookie", AppConstant.getCookies());
        // The fragment is the cancel sign that onDestroy later passes to cancelBySign.
        request.setCancelSign(this);
        // GET_COMMODITY_LIST doubles as the what code, which is how onSucceed recognises this
        // reply.
        ShopApplication.requestQueue.add(AppConstant.GET_COMMODITY_LIST, request, onResponseListener);
    }

    @Override
    public void onRefresh() {
        // The list is emptied and the adapter told 0 before page 1 is requested again.
        if (mLists.size() > 0) {
            mLists.clear();
        }
        mAdapter.notifyUpdate(0);
        PAGE = 1;
        delayLoad();
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onLoad() {
        // With totalPages 3, after page 2 next_page is true, so PAGE becomes 3 and is fetched.
        // After page 3, 3 < 3 is false, so only the current list size is reported.
        if (next_page) {
            PAGE++;
            delayLoad();
        } else {
            mAdapter.notifyUpdate(mLists.size());
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            if (what == AppConstant.GET_COMMODITY_LIST) {
                String result = response.get();
                try {
                    // Any exception from here on lands in the catch and shows the busy-server
                    // toast, including a reply with no data object.
                    CommodityInfoResult results = gson.fromJson(result, CommodityInfoResult.class);
                    if (results.getCode() == 0) {
                        CommodityBean bean = results.getData();
                        ChannelBindingVO vo = bean.getChannelBindingVO();
                        // Binding values are written only when the reply carries a binding object,
                        // and a null channel value is stored as 0. If the object is absent, the
                        // values from earlier replies stay.
                        if (vo != null) {
                            if (vo.getFACEBOOK() != null) {
                                AppConstant.setHaveBandFacebook(vo.getFACEBOOK() );
                            } else {
                                AppConstant.setHaveBandFacebook(0);
                            }

                            if (vo.getTWITTER() != null) {
                                AppConstant.setHaveBandTwitter(vo.getTWITTER());
                            } else {
                                AppConstant.setHaveBandTwitter(0);
                            }

                            if (vo.getPINTEREST() != null) {
                                AppConstant.setHaveBandPinterest(vo.getPINTEREST());
                            } else {
                                AppConstant.setHaveBandPinterest(0);
                            }
                        }
                        // PAGE 1 with totalPages 1 gives false, so no further load is tried. An
                        // empty result reporting 0 pages also gives false.
                        if (PAGE < bean.getTotalPages()) {
                            next_page = true;
                        } else {
                            next_page = false;
                        }
                        List<CommodityInfo> info = bean.getRecords();
                        // A non-empty page is appended and reported with the server's total count;
                        // an empty or null page reports only the count already held.
                        if (info != null && info.size() != 0) {
                            mLists.addAll(info);
                            mAdapter.notifyUpdate(bean.getTotalCount());
                        } else {
                            mAdapter.notifyUpdate(mLists.size());
                        }
                    } else {
                        // A non-zero code logs and shows the server message and leaves the list
                        // and next_page unchanged.
                        MsgUtil.LogTag(results.getMessage());
                        MsgUtil.ToastShort(results.getMessage());
                    }

                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // A load-more that failed steps PAGE back, so the next one asks for the same page.
            if (PAGE > 1) {
                PAGE--;
            }
            // Only network and timeout failures show a toast; other exceptions pass without a
            // message.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
            // Closes the dialog opened in onStart; it runs after both success and failure.
            dismissLoadingDialog();
        }
    };

    @Override
    public void onDestroy() {
        // Cancels the pending requests tagged with this fragment in delayLoad before the fragment
        // is destroyed.
        if (ShopApplication.requestQueue != null) {
            ShopApplication.requestQueue.cancelBySign(this);
        }
        super.onDestroy();
    }
}
