/*
 * Shows a list of homepages and lets the user mark one. On ensure it posts that page's id and name
 * to the server and records the id locally when the server answers with code 0. The list passed in
 * is shared with the row adapter, so row clicks set isSelect flags on the caller's own objects and
 * the adapter redraws from them. clickpositon links the steps: a row click or the ensure scan sets
 * it, and both the request and the success handler read it. Close and cancel only dismiss, and
 * ensure is disabled while a request runs.
 */
package com.dordevio.android.fshop_b2b.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.beans.ChannelHomepagerInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换主页弹窗
 */
public class ChangeHomepagerDialog extends Dialog {


    private Context context;
    private ImageView iv_close;
    private ListView mListView;
    private TextView tv_cancel;
    private TextView tv_ensure;
    private ChangeHomePageAdapter mAdapter;
    private List<ChannelHomepagerInfo> mData = new ArrayList<>();
    /**
     * The row ensure submits: the one shown selected when ensure is pressed (row 0 while none has
     * been). mData must not be empty then.
     */
    private int clickpositon;

    /**
     * Keeps the given list itself, not a copy; it must not be null because the adapter calls size
     * on it, and an empty list shows no rows.
     */
    public ChangeHomepagerDialog(Context context,List<ChannelHomepagerInfo> mData) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.mData = mData;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_homepager);

        // initView must run first, because initListener and initData both use the views it looks
        // up.
        initView();
        initListener();
        initData();

    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        mListView = (ListView) findViewById(R.id.mListView);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ensure = (TextView) findViewById(R.id.tv_ensure);
    }


    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the last row flagged as selected; if no row is flagged, clickpositon keeps
                // its current value.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getIsSelect()) {
                        clickpositon = i;
                    }
                }
                // Queued with what set to FACEBOOK_SET_HOMEPAGE, the value onSucceed switches on;
                // the stored cookies travel in the Cookie header.
                Request<String> request = NoHttp.createStringRequest(ConfigHelper.FACEBOOK_SET_HOMEPAGE, RequestMethod.POST);
                request.add("pageId", mData.get(clickpositon).getHomepageId());
                request.add("pageName", mData.get(clickpositon).getName());
                request.addHeader("Cookie", AppConstant.getCookies());
                ShopApplication.requestQueue.add(AppConstant.FACEBOOK_SET_HOMEPAGE, request, onResponseListener);
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before setting one, so at most one row is selected and the
                // ensure scan finds only this row.
                clickpositon = position;
                for (ChannelHomepagerInfo info : mData) {
                    info.setIsSelect(false);
                }
                mData.get(position).setIsSelect(true);
                // notifyDataSetChanged makes getView redraw the select icons from the new flags.
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 切换主页回调接口
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            MsgUtil.ToastShort("正在应用您的设置，请稍候...");
            // Blocks repeat taps so that only one save runs at a time; onFinish turns the button
            // back on.
            tv_ensure.setClickable(false);
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            switch (what) {
                case AppConstant.FACEBOOK_SET_HOMEPAGE:
                    // The id saved below is read from clickpositon when the reply arrives, so it
                    // names whichever row is current at that moment, not necessarily the row that
                    // was sent.
                    String result = response.get();
                    try {
                        BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                        // A non-zero code shows the server's message instead of saving; the dialog
                        // closes in both cases once parsing succeeds.
                        if (results.getCode() == 0) {
                            AppConstant.setFacebookHomepageId(mData.get(clickpositon).getHomepageId());
                            MsgUtil.ToastLong("设置成功");
                        } else {
                            MsgUtil.ToastShort(results.getMessage());
                        }
                        dismiss();
                    } catch (Exception e) {
                        // Only a JSON syntax error shows the busy message; any other exception is
                        // dropped without a toast, and the dialog stays open without saving.
                        if (e instanceof JsonSyntaxException) {
                            MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Only a NetworkError shows a toast; other failures are silent, and the dialog stays
            // open so the user can try again.
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after success and after failure alike, undoing the disable from onStart.
            tv_ensure.setClickable(true);
        }
    };

    private void initData() {

        // mAdapter is created after the listeners are set; the item click handler reads it only
        // when a click happens, which is after onCreate returns.
        mAdapter = new ChangeHomePageAdapter(context, mData);
        mListView.setAdapter(mAdapter);
    }

    private class ChangeHomePageAdapter extends BaseAdapter {
        private Context mContext;
        private List<ChannelHomepagerInfo> mData;

        public ChangeHomePageAdapter(Context mContext, List<ChannelHomepagerInfo> mData) {
            this.mContext = mContext;
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change if the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            // Rows are recycled: a new row inflates the layout and caches its views in a
            // ViewHolder tag, and a reused row reads them back.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homepager, parent, false);
                mHolder = new ViewHolder();
                mHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            ChannelHomepagerInfo info = mData.get(position);
            // An empty name clears tv_name.
            if(!TextUtils.isEmpty(info.getName())){
                mHolder.tv_name.setText(info.getName());
            }else{
                mHolder.tv_name.setText("");
            }
            // Both branches set an icon, so a recycled row never keeps the previous row's
            // selection mark.
            if(info.getIsSelect()){
                mHolder.iv_select.setImageResource(R.mipmap.icon_button_select);
            }else{
                mHolder.iv_select.setImageResource(R.mipmap.icon_button_unselect);
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView iv_select;
            private TextView tv_name;
        }

    }
}
