/*
 * Shows a paged, pull-to-refresh list of messages and keeps the unread-count badge in
 * SchemeActivity current. delayLoad asks for page PAGE of the message list and getBadgeViewCount
 * asks for the unread total. Both replies reach one listener, which tells them apart by the what
 * code. onRefresh clears the list, resets to page 1 and sends both requests, while onLoad fetches
 * more pages only while next_page is set. The count reply writes straight into a static view held
 * by SchemeActivity.
 */
package com.dordevio.android.fshop_b2b.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.activity.SchemeActivity;
import com.dordevio.android.fshop_b2b.adapter.MessageAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseFragment;
import com.dordevio.android.fshop_b2b.beans.MessageBean;
import com.dordevio.android.fshop_b2b.beans.MessageInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.MessageCountResult;
import com.dordevio.android.fshop_b2b.results.MessageInfoResult;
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

public class MessageCenterFragment extends BaseFragment implements SuperRefreshLayout.OnLoadListener, SuperRefreshLayout.OnSuperRefreshListener {

    private SuperRefreshLayout mSuperRefreshLayout;
    /**
     * Backing list handed to MessageAdapter; pages are appended to it, and only onRefresh clears
     * it.
     */
    private List<MessageInfo> mMessageList = new ArrayList<>();
    private int PAGE = 1;
    /**
     * Twenty messages per page, sent as the size parameter.
     */
    private int PAGE_SIZE = 20;
    private SuperRefreshLayout.SuperAdapter mAdapter;
    /**
     * Set from each successful list reply: true while PAGE is below the reported total page count.
     */
    private boolean next_page;

    @Override
    public View onCreateView_(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(mActivity, R.layout.fragment_message_center, null);
    }

    @Override
    public void initView() {
        mSuperRefreshLayout = (SuperRefreshLayout) findViewById(R.id.mSuperRefreshLayout);
        mSuperRefreshLayout.setItemDecoration(0);
        mSuperRefreshLayout.setOnLoadListener(this);
        mSuperRefreshLayout.setOnSuperRefreshListener(this);
        // Keeps the wrapper returned by setDataAdapter. onLoad, onRefresh and the listener all
        // call notifyUpdate on it, so initView must run first.
        mAdapter = mSuperRefreshLayout.setDataAdapter(new MessageAdapter(mMessageList, getActivity()));
    }

    @Override
    public void delayLoad() {

        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_MESSAGE_LIST, RequestMethod.GET);
        request.add("page", "" + PAGE);
        request.add("size", "" + PAGE_SIZE);
        // Asks for paging explicitly, along with the page and size values; the session cookie goes
        // in the header.
        request.add("paging", true);
        request.addHeader("Cookie", AppConstant.getCookies());
        // GET_MESSAGE_LIST is the what code that onSucceed and onFailed use to pick the list
        // branch.
        ShopApplication.requestQueue.add(AppConstant.GET_MESSAGE_LIST, request, onResponseListener);
    }

    @Override
    public void onLoad() {
        // With totalPages 2, after page 1 next_page is true, so page 2 is fetched. After page 2
        // nothing more is requested and the adapter gets the current size.
        if (next_page) {
            PAGE++;
            delayLoad();
        } else {
            mAdapter.notifyUpdate(mMessageList.size());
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
            if (what == AppConstant.GET_MESSAGE_LIST) {
                String result = response.get();
                try {
                    MessageInfoResult results = gson.fromJson(result, MessageInfoResult.class);
                    if (results.getCode() == 0) {
                        MessageBean bean = results.getData();
                        if (PAGE < bean.getTotalPages()) {
                            next_page = true;
                        } else {
                            next_page = false;
                        }
                        List<MessageInfo> info = bean.getRecords();
                        // A non-empty page is appended and reported with the server's total count;
                        // an empty or null page reports only what is already held.
                        if (info != null && info.size() != 0) {
                            mMessageList.addAll(info);
                            mAdapter.notifyUpdate(bean.getTotalCount());
                        } else {
                            mAdapter.notifyUpdate(mMessageList.size());
                        }
                    } else {
                        MsgUtil.LogTag(results.getMessage());
                        MsgUtil.ToastShort(results.getMessage());
                    }

                } catch (Exception e) {
                    // Only malformed JSON shows the busy-server toast; any other exception, such
                    // as one from a null data object, is dropped without a message.
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            } else if (what == AppConstant.GET_UNREAD_MESSAGE_COUNT) {
                String result = response.get();
                try {
                    MessageCountResult json = gson.fromJson(result, MessageCountResult.class);
                    if (json.getCode() == 0) {
                        // 150 unread shows "99+", 7 shows "7", and a count of 0 or null hides the
                        // badge.
                        if (json.getData() != null && json.getData() > 0) {
                            SchemeActivity.badgeview.setVisibility(View.VISIBLE);
                            if (json.getData() != null) {
                                if (json.getData() > 99) {
                                    SchemeActivity.badgeview.setText("99+");
                                } else {
                                    SchemeActivity.badgeview.setText(json.getData() + "");
                                }
                            }
                        } else {
                            SchemeActivity.badgeview.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-zero code shows the server message and hides the badge.
                        MsgUtil.ToastShort(json.getMessage());
                        SchemeActivity.badgeview.setVisibility(View.GONE);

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
            Exception exception = response.getException();
            // Only network errors show a toast here; timeouts and other failures pass silently.
            if (exception instanceof NetworkError) {// 网络不好
                MsgUtil.ToastShort("网络连接失败");
            }
            // Only list requests step PAGE back, so a failed badge request leaves paging alone,
            // and PAGE never drops below 1.
            if (what == AppConstant.GET_MESSAGE_LIST && PAGE > 1) {
                PAGE--;
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after both kinds of request and closes the dialog opened in onStart.
            dismissLoadingDialog();
        }
    };

    @Override
    public void onRefresh() {
        if (mMessageList.size() > 0) {
            mMessageList.clear();
        }
        // The list is emptied and the adapter told 0 before page 1 is requested again.
        mAdapter.notifyUpdate(0);
        PAGE = 1;
        delayLoad();
        // A refresh also re-reads the unread count for the badge.
        getBadgeViewCount();
    }

    @Override
    public void onReload() {

    }

    /**
     * Sends only the session cookie. The reply is handled in the GET_UNREAD_MESSAGE_COUNT branch
     * of onSucceed.
     */
    public void getBadgeViewCount() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_UNREAD_MESSAGE_COUNT, RequestMethod.GET);
        request.addHeader("Cookie", AppConstant.getCookies());
        ShopApplication.requestQueue.add(AppConstant.GET_UNREAD_MESSAGE_COUNT, request, onResponseListener);
    }
}
