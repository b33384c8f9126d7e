/*
 * Shows one content record passed in by the caller and lists the files that belong to it. onCreate
 * fills the header from the Serializable extra, then initData asks DOWNLOAD_FILES_DETAIL for that
 * record's id. The response listener replaces mData with the returned records and refreshes the
 * adapter that was bound to that same list. A loading dialog covers the request from onStart to
 * onFinish.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.ContentDetailAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.ContentInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.ContentInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容详情：the content record handed in as the extra "info", and its files from the server.
 */
public class ContentDetailActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_file_name, tv_create_time, tv_download_times;
    private ListView mListView;

    /**
     * Deserialized from the intent extra; the header fields and the request id are all read from
     * it, so the activity needs the extra to be present.
     */
    private ContentInfo info;
    /**
     * Shared with ContentDetailAdapter by reference: the listener edits this list in place and
     * then notifies, instead of handing the adapter a new list.
     */
    private List<ContentInfo> mData = new ArrayList<>();
    private ContentDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_detail);
        info = (ContentInfo) getIntent().getSerializableExtra("info");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_download_times = (TextView) findViewById(R.id.tv_download_times);
        mListView = (ListView) findViewById(R.id.mListView);
        adapter = new ContentDetailAdapter(this, mData);
        mListView.setAdapter(adapter);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without an attach type only the name is shown; otherwise the type is lowercased and
        // appended, e.g. name report and type PDF give report.pdf.
        if (TextUtils.isEmpty(info.getAttachType())) {
            tv_file_name.setText(info.getFileName());
        } else {
            tv_file_name.setText(info.getFileName() + "." + info.getAttachType().toLowerCase());
        }
        tv_create_time.setText(TimeUtils.getFormatTimeFromTimestamp(info.getCreateTime(), "yyyy-MM-dd HH:mm"));
        tv_download_times.setText("下载次数：" + info.getDownloadTimes());
        initData();
    }

    private void initData() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.DOWNLOAD_FILES_DETAIL, RequestMethod.GET);
        request.add("id", info.getId());
        // The stored session cookie goes in the header, as in the other authenticated requests of
        // these screens.
        request.addHeader("Cookie", AppConstant.getCookies());
        ShopApplication.requestQueue.add(AppConstant.DOWNLOAD_FILES_DETAIL, request, onResponseListener);
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == AppConstant.DOWNLOAD_FILES_DETAIL) {
                try {
                    ContentInfoResult results = new Gson().fromJson(response.get(), ContentInfoResult.class);
                    if (results.getCode() == 0) {
                        // The list is cleared before adding, so a repeated response replaces the
                        // rows instead of duplicating them, and null records leave the list empty.
                        mData.clear();
                        if (results.getData().getRecords() != null) {
                            mData.addAll(results.getData().getRecords());
                        }
                        adapter.notifyDataSetChanged();
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(ContentDetailActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    // Only a malformed body shows the busy message; any other exception thrown
                    // while reading the result is dropped without feedback.
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Other failure types, such as timeouts, end without a message; onFinish still
            // dismisses the dialog.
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
