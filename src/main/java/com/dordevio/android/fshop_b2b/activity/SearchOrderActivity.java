/*
 * Searches the order list by one of four fields and shows the results page by page in a
 * pull-to-refresh list. A drop-down panel backed by CatogaryAdapter over mListSelect lets the user
 * pick the field. The picked name is shown in mTvselect, and delayLoad reads that text to choose
 * which query parameter carries the search text. The search key, a pull-to-refresh and a load-more
 * each call delayLoad with the current PAGE. onResponseListener then parses the JSON reply,
 * appends records to mLists and sets next_page, which decides whether the next load-more sends a
 * request.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.OrderDetailAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.OrderSelectInfo;
import com.dordevio.android.fshop_b2b.beans.RecordsInfo;
import com.dordevio.android.fshop_b2b.beans.ShopOrderInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.ShopOrderInfoResult;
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

public class SearchOrderActivity extends BaseActivity implements SuperRefreshLayout.OnLoadListener,SuperRefreshLayout.OnSuperRefreshListener {
    private TextView mTvcancel;
    private ClearEditText mEtsearch;
    private TextView mTvselect;
    private ListView mListView;
    private RelativeLayout mRlselect;
    /**
     * True while the field panel (mListView) is open; toggled by mRlselect and reset to false when
     * a field is picked.
     */
    private boolean isChecked;
    private CatogaryAdapter mSelectAdapter;
    private SuperRefreshLayout mSuperRefreshLayout;
    private SuperRefreshLayout.SuperAdapter mAdapter;
    /**
     * Set from each successful reply: true when the page just loaded is below the server's total
     * page count; onLoad reads it.
     */
    private boolean next_page;

    /**
     * 1-based page number sent to the server; reset to 1 for a new search or refresh and increased
     * by onLoad.
     */
    private int PAGE = 1;
    private int PAGE_SIZE = 10;
    /**
     * Handed to OrderDetailAdapter in initView, so each change here must be followed by
     * mAdapter.notifyUpdate to show up.
     */
    private List<RecordsInfo> mLists = new ArrayList<>();
    private List<OrderSelectInfo> mListSelect = new ArrayList<>();

    private OrderSelectInfo orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData calls mAdapter.notifyUpdate and
        // mAdapter is only assigned in initView.
        setContentView(R.layout.activity_search_three_choice);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        mTvcancel = (TextView)findViewById(R.id.tv_cancel);
        mTvselect = (TextView)findViewById(R.id.tv_select);
        mEtsearch = (ClearEditText)findViewById(R.id.et_search);
        mListView = (ListView)findViewById(R.id.mListView);
        mRlselect = (RelativeLayout)findViewById(R.id.rl_select);
        mSuperRefreshLayout = (SuperRefreshLayout) findViewById(R.id.mSuperRefreshLayout);
        mSuperRefreshLayout.setItemDecoration(20);
        mSuperRefreshLayout.setOnLoadListener(this);
        mSuperRefreshLayout.setOnSuperRefreshListener(this);
        // setDataAdapter returns the SuperAdapter whose notifyUpdate is used everywhere below.
        mAdapter = mSuperRefreshLayout
                .setDataAdapter(new OrderDetailAdapter(mLists, this));
    }

    private void initData(){
        // These four names must equal the strings compared in delayLoad; a name matching none of
        // them sends no filter parameter.
        orderCode = new OrderSelectInfo();
        orderCode.setName("订单号");
        mListSelect.add(orderCode);
        OrderSelectInfo productName = new OrderSelectInfo();
        productName.setName("商品名称");
        mListSelect.add(productName);
        OrderSelectInfo receiveName = new OrderSelectInfo();
        receiveName.setName("收货人姓名");
        mListSelect.add(receiveName);
        OrderSelectInfo receivePhone = new OrderSelectInfo();
        receivePhone.setName("收货人手机号");
        mListSelect.add(receivePhone);
        // Shows the result list empty before the first search.
        mAdapter.notifyUpdate(0);
    }
    private void initListener(){
        mTvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRlselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new CatogaryAdapter is built on each opening so the rows reflect the current
                // isSelect flags.
                if (isChecked == false){
                    isChecked = true;
                    mSelectAdapter = new CatogaryAdapter(mListSelect);
                    mListView.setAdapter(mSelectAdapter);
                    mListView.setVisibility(View.VISIBLE);
                }else{
                    isChecked = false;
                    mListView.setVisibility(View.GONE);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the search box so text typed for the old field is not sent under the new
                // one.
                mEtsearch.setText("");
                // Keeps a single selection: every flag is cleared, then only the tapped row is
                // set.
                for (OrderSelectInfo info:mListSelect){
                    info.setIsSelect(false);
                }
                mListSelect.get(position).setIsSelect(true);
                mTvselect.setText(mListSelect.get(position).getName());
                mSelectAdapter.notifyDataSetChanged();
                mListView.setVisibility(View.GONE);
                isChecked = false;
            }
        });

        mEtsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // search button or enter key
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // Only non-blank text starts a search; otherwise false is returned and the key
                    // event is not consumed. The check uses the trimmed text, but delayLoad sends
                    // the text as typed.
                    if(!TextUtils.isEmpty(mEtsearch.getText().toString()
                            .trim())){
                        // Old results are cleared so the new search starts from an empty list at
                        // page 1.
                        if(mLists.size()>0){
                            mLists.clear();
                            mAdapter.notifyUpdate(0);
                        }
                        PAGE = 1;
                        delayLoad();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void delayLoad() {
        // Queued with what = AppConstant.GET_ORDER_LIST, which onSucceed checks before parsing.
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_ORDER_LIST, RequestMethod.GET);
        request.addHeader("Cookie", AppConstant.getCookies());
        request.add("page", PAGE + "");
        request.add("size", PAGE_SIZE + "");
        // Picks the parameter from the shown field name: if mTvselect shows the label set on
        // productName in initData, the request gets productName=<search text>. If the text matches
        // none of the four labels, only page and size are sent.
        if(mTvselect.getText().toString().compareTo("订单号")==0){
            request.add("orderCode",mEtsearch.getText().toString());
        }else if(mTvselect.getText().toString().compareTo("商品名称")==0){
            request.add("productName",mEtsearch.getText().toString());
        }else if(mTvselect.getText().toString().compareTo("收货人姓名")==0){
            request.add("receiveName",mEtsearch.getText().toString());
        }else if(mTvselect.getText().toString().compareTo("收货人手机号")==0){
            request.add("receivePhone",mEtsearch.getText().toString());
        }
        ShopApplication.requestQueue.add(AppConstant.GET_ORDER_LIST, request, onResponseListener);
    }

    @Override
    public void onLoad() {
        // Example: page 1 replied with 3 total pages, so next_page is true, PAGE becomes 2 and
        // page 2 is requested.
        if(next_page) {
            PAGE++;
            delayLoad();
        } else {
            // No further page: the adapter is only told the current size, with no request sent.
            mAdapter.notifyUpdate(mLists.size());
        }

    }

    @Override
    public void onRefresh() {
        // Old results are cleared, and the list is shown empty, before reloading page 1.
        if(mLists.size() != 0) {
            mLists.clear();
        }
        mAdapter.notifyUpdate(0);
        // Unlike the search key, this does not check that the search text is non-blank.
        PAGE = 1;
        delayLoad();
    }

    @Override
    public void onReload() {

    }

    /**
     * onStart and onFinish bracket each request with the loading dialog.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == AppConstant.GET_ORDER_LIST) {
                String result = response.get();
                Gson gson = new Gson();
                try {
                    ShopOrderInfoResult mInfo = gson.fromJson(result, ShopOrderInfoResult.class);
                    if (mInfo.getCode() == 0) {
                        ShopOrderInfo order = mInfo.getData();

                        // Example: PAGE 2 with getTotalPages() of 2 gives next_page false, so the
                        // next onLoad sends no request.
                        if(PAGE < order.getTotalPages()) {
                            next_page = true;
                        } else {
                            next_page = false;
                        }
                        List<RecordsInfo> mList = order.getRecords();
                        // A null or empty record list clears the shown results and returns before
                        // the page is appended.
                        if (mList == null || mList.size() == 0) {
                            mLists.clear();
                            mAdapter.notifyUpdate(0);
                            return;
                        }
                        // Records are appended, so pages accumulate in the order their replies
                        // arrive.
                        mLists.addAll(mList);
                        // 下拉加载公用模块
                        mAdapter.notifyUpdate(order.getTotalCount());

                    } else if (mInfo.getCode() == 1010) {
                        // Code 1010 opens SplashActivity and closes the activities through
                        // finishAll; any other non-zero code shows the server's message.
                        startActivity(new Intent(SearchOrderActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(mInfo.getMessage());
                    }

                } catch (Exception e) {
                    // Only a JSON syntax error shows a message; any other exception is caught
                    // without one.
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only NetworkError and TimeoutError produce a toast; other failures show nothing
            // beyond the dismissed dialog.
            Exception e = response.getException();
            if (e instanceof NetworkError) {// 网络不好
                MsgUtil.ToastShort("网络连接失败");
            } else if (e instanceof TimeoutError) {// 请求超时
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
            // Called after both onSucceed and onFailed, so the dialog shown in onStart is
            // dismissed either way.
            dismissLoadingDialog();
        }

    };


    /**
     * Stores the list it is given, so selection flags set on mListSelect are what getView reads.
     */
    public class CatogaryAdapter extends BaseAdapter {
        private List<OrderSelectInfo> mData;


        public CatogaryAdapter(List<OrderSelectInfo> mData) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses recycled rows: a new row is inflated and its views cached in a ViewHolder tag
            // only when convertView is null.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SearchOrderActivity.this, R.layout.item_catogary, null);
                holder.tv_catogary = (TextView) convertView.findViewById(R.id.tv_catogary);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OrderSelectInfo info = (OrderSelectInfo) getItem(position);
            holder.tv_catogary.setText(info.getName());
            // The selected row shows its check icon in the red text colour; every other row hides
            // the icon and uses grey.
            if(mData.get(position).isSelect()){
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.tv_catogary.setTextColor(getResources().getColor(R.color.bright_red_color));
            }else{
                holder.iv_select.setVisibility(View.GONE);
                holder.tv_catogary.setTextColor(getResources().getColor(R.color.bright_grey_text_color));
            }

            return convertView;
        }

        class ViewHolder {
            private TextView tv_catogary;
            private ImageView iv_select;

        }

    }


}
