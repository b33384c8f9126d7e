/*
 * Lets the user post a pin about a commodity handed in through the intent. It shows the
 * commodity's image, name and price range. It also fetches the bound channel account and the
 * pinboard list, then lets the user pick a board and write a note before sending. All three
 * network calls share one OnResponseListener, which runs the loading dialog and routes each reply
 * by its what constant. The chosen board is held both in clickpostion and in the isSelect flags on
 * mData, and the adapter reads those flags to draw its marks. Sending reads the board id from
 * mData, so it relies on the board list having loaded.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.CommodityInfo;
import com.dordevio.android.fshop_b2b.beans.PinBoardInfo;
import com.dordevio.android.fshop_b2b.beans.SingleChannelBandInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.results.PinBoardInfoResult;
import com.dordevio.android.fshop_b2b.results.SingleChannelBandInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.views.ClearEditText;
import com.dordevio.android.fshop_b2b.views.MyListView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SendPintrestActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_send;
    private RelativeLayout layout_select_pinboard;
    /**
     * A CheckBox used only as an arrow indicator; its checked state mirrors isopen and is set in
     * code, never read.
     */
    private CheckBox tv_updown;
    private TextView tv_pinboard;
    private MyListView myListView;
    private CircleImageView iv_user;
    private TextView tv_username;
    private ClearEditText et_content;
    private ImageView iv_commodity;
    private TextView tv_commodity_name;
    private TextView tv_price;
    private TextView tv_productUnit;
    /**
     * Whether the board list is expanded; toggled by taps on layout_select_pinboard.
     */
    private boolean isopen = false;
    /**
     * Boards received from the server; list positions index into it, and each item's isSelect flag
     * marks the chosen board.
     */
    private List<PinBoardInfo> mData = new ArrayList<>();
    private PinBoardAdapter mAdapter;
    /**
     * Set from the intent in initData and later read for goodsId when sending, so initData must
     * run before any send.
     */
    private CommodityInfo info;
    /**
     * Position of the last tapped board; defaults to 0 until an item is clicked.
     */
    private int clickpostion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_pinterestr);
        initView();
        initListener();
        // initData must follow initView because it writes straight into the views looked up there.
        initData();

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_send = (TextView) findViewById(R.id.tv_send);
        layout_select_pinboard = (RelativeLayout) findViewById(R.id.layout_select_pinboard);
        tv_updown = (CheckBox) findViewById(R.id.tv_updown);
        tv_pinboard = (TextView) findViewById(R.id.tv_pinboard);
        myListView = (MyListView) findViewById(R.id.mListView);
        iv_user = (CircleImageView) findViewById(R.id.iv_user);
        tv_username = (TextView) findViewById(R.id.tv_username);
        et_content = (ClearEditText) findViewById(R.id.et_content);
        iv_commodity = (ImageView) findViewById(R.id.iv_commodity);
        tv_commodity_name = (TextView) findViewById(R.id.tv_commodity_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_productUnit = (TextView) findViewById(R.id.tv_productUnit);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note counts as present only when it is non-empty and differs from the prompt
                // text, so typing exactly the prompt is treated as empty.
                if (!TextUtils.isEmpty(et_content.getText().toString()) && et_content.getText().toString().compareTo("请输入描述") != 0) {
                    // Board selection is judged by the label text, which changes only when a board
                    // is tapped or when the server returns no boards. Any other label passes this
                    // check.
                    if (tv_pinboard.getText().toString().compareTo("未添加画板") != 0 && tv_pinboard.getText().toString().compareTo("选择画板") != 0) {
                        hiddenKeyboard();
                        Request<String> request = NoHttp.createStringRequest(ConfigHelper.PINTEREST_SEND_PIN, RequestMethod.POST);
                        // Uses clickpostion into mData, so the board list must already be loaded.
                        request.add("boardId", mData.get(clickpostion).getId());
                        request.add("note", et_content.getText().toString());
                        request.add("goodsId", info.getId());
                        request.addHeader("Cookie", AppConstant.getCookies());
                        // The queue key PINTEREST_SEND_PIN is the what value that onSucceed
                        // switches on to parse a BaseJsonResult.
                        ShopApplication.requestQueue.add(AppConstant.PINTEREST_SEND_PIN, request, onResponseListener);
                    } else {
                        MsgUtil.ToastLong("请先添加画板");
                    }
                } else {
                    MsgUtil.ToastLong("请输入描述内容");
                }
            }
        });
        layout_select_pinboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the list between GONE and VISIBLE and keeps the arrow and isopen
                // in step.
                if (isopen) {
                    tv_updown.setChecked(false);
                    myListView.setVisibility(View.GONE);
                    isopen = false;
                } else {
                    tv_updown.setChecked(true);
                    myListView.setVisibility(View.VISIBLE);
                    isopen = true;
                }
            }
        });
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is recorded for tv_send's handler, which looks up the board id by
                // this index.
                clickpostion = position;
                // Clears every other flag first, so at most one board is ever marked selected.
                for (PinBoardInfo info : mData) {
                    info.setIsSelect(false);
                }
                mData.get(position).setIsSelect(true);
                // The redraw makes getView move the check mark and red text to the new row.
                mAdapter.notifyDataSetChanged();
                tv_pinboard.setText(mData.get(position).getName());
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the same emptiness-or-prompt rule as the send check, so the red shade of
                // the send label matches whether a send would pass the note check.
                if (!TextUtils.isEmpty(et_content.getText().toString()) && et_content.getText().toString().compareTo("请输入描述") != 0) {
                    tv_send.setTextColor(getResources().getColor(R.color.bright_red_color));
                } else {
                    tv_send.setTextColor(getResources().getColor(R.color.unable_red_color));
                }
            }
        });
    }

    private void initData() {
        // Reads the Serializable extra "commodity"; the lines below dereference it without a null
        // check.
        info = (CommodityInfo) getIntent().getSerializableExtra("commodity");
        Glide.with(this).load(info.getProductFirstPic()).placeholder(R.mipmap.icon_default_pic_show).error(R.mipmap.icon_default_pic_failed).centerCrop().into(iv_commodity);
        if (TextUtils.isEmpty(info.getProductName())) {
            tv_commodity_name.setText("默认商品");
        } else {
            tv_commodity_name.setText(info.getProductName());
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // Prices are divided by 100 before formatting. For example, 12345 becomes "123.45" and 500
        // becomes "5.00".
        String min_price = df.format(info.getPriceMin().doubleValue() / 100);
        String max_price = df.format(info.getPriceMax().doubleValue() / 100);
        // The prefix is chosen by a substring test: a unit containing "US" gets "US$", one
        // containing "CN" gets "CN¥", and anything else is prepended as is. When min and max
        // format to the same string, a single price is shown instead of a range.
        if (info.getPriceUnit().contains("US")) {
            if (max_price.equals(min_price)) {
                tv_price.setText("US$" + min_price);
            } else {
                tv_price.setText("US$" + min_price + "-" + max_price);
            }
        } else if (info.getPriceUnit().contains("CN")) {
            if (max_price.equals(min_price)) {
                tv_price.setText("CN¥" + min_price);
            } else {
                tv_price.setText("CN¥" + min_price + "-" + max_price);
            }
        } else {
            if (max_price.equals(min_price)) {
                tv_price.setText(info.getPriceUnit() + min_price);
            } else {
                tv_price.setText(info.getPriceUnit() + min_price + "-" + max_price);
            }
        }
        tv_productUnit.setText("/ " + info.getProductUnitEn());
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_CHANNEL_USER_INFO, RequestMethod.GET);
        request.add("channelId", "PINTEREST");
        request.addHeader("Cookie", AppConstant.getCookies());
        // Queued under GET_CHANNEL_USER_INFO; the reply fills the avatar and nickname.
        ShopApplication.requestQueue.add(AppConstant.GET_CHANNEL_USER_INFO, request, onResponseListener);
        Request<String> request1 = NoHttp.createStringRequest(ConfigHelper.PINTEREST_PINBOARD_LIST, RequestMethod.GET);
        request1.addHeader("Cookie", AppConstant.getCookies());
        // Both requests are queued back to back without waiting for each other, so their replies
        // may arrive in either order.
        ShopApplication.requestQueue.add(AppConstant.PINTEREST_PINBOARD_LIST, request1, onResponseListener);

    }

    /**
     * One listener serves all three requests. The what argument equals the key passed to
     * requestQueue.add and selects the branch that parses the reply.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            // Each queued request opens the loading dialog here, and onFinish closes it.
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            String result;
            // A what value with no matching case is ignored.
            switch (what) {
                case AppConstant.PINTEREST_PINBOARD_LIST:
                    result = response.get();
                    try {
                        PinBoardInfoResult results = gson.fromJson(result, PinBoardInfoResult.class);
                        // Code 0 means success, 1010 restarts at SplashActivity and closes every
                        // activity, and any other code shows the server's message.
                        if (results.getCode() == 0) {
                            List<PinBoardInfo> info = results.getData();
                            // An empty or missing list sets the label to the "no board" text and
                            // hides the arrow. That text is one of the values the send check
                            // rejects.
                            if (info == null || info.size() <= 0) {
                                tv_pinboard.setText("未添加画板");
                                tv_updown.setVisibility(View.GONE);
                            } else {
                                // The new boards are appended to mData, which the click handlers
                                // index.
                                mData.addAll(info);
                                if (mAdapter == null) {
                                    // The adapter is built over the received list rather than
                                    // mData, so it reads its rows from that list.
                                    mAdapter = new PinBoardAdapter(SendPintrestActivity.this, info);
                                    myListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (results.getCode() == 1010) {
                            // Starts the splash screen, then finishAll clears the task's
                            // activities so the user re-enters from there.
                            startActivity(new Intent(SendPintrestActivity.this, SplashActivity.class));
                            finishAll();
                        } else {
                            MsgUtil.LogTag(results.getMessage());
                            MsgUtil.ToastShort(results.getMessage());
                        }
                    } catch (Exception e) {
                        // Only JSON parse errors reach the user as a "server busy" toast; other
                        // exceptions caught here, such as a null result, are dropped silently.
                        if (e instanceof JsonSyntaxException) {
                            MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                        }
                    }
                    break;
                case AppConstant.GET_CHANNEL_USER_INFO:
                    result = response.get();
                    try {
                        SingleChannelBandInfoResult results = gson.fromJson(result, SingleChannelBandInfoResult.class);
                        if (results.getCode() == 0) {
                            SingleChannelBandInfo bean = results.getData();
                            // A null data object with code 0 means no account is bound; the
                            // default avatar and name from the layout stay in place.
                            if (bean == null) {
                                MsgUtil.ToastLong("您还没有绑定PINTEREST账号");
                            } else {
                                // The channel icon serves as both placeholder and error image, so
                                // a failed avatar load still shows the channel logo.
                                Glide.with(SendPintrestActivity.this).load(bean.getAvatar()).placeholder(R.mipmap.icon_qudao_pinterest).error(R.mipmap.icon_qudao_pinterest).into(iv_user);
                                // An empty nickname falls back to a generic channel user label.
                                if (TextUtils.isEmpty(bean.getNickName())) {
                                    tv_username.setText("PINTEREST用户");
                                } else {
                                    tv_username.setText(bean.getNickName());
                                }
                            }
                        } else if (results.getCode() == 1010) {
                            startActivity(new Intent(SendPintrestActivity.this, SplashActivity.class));
                            finishAll();
                        } else {
                            MsgUtil.LogTag(results.getMessage());
                            MsgUtil.ToastShort(results.getMessage());
                        }
                    } catch (Exception e) {
                        if (e instanceof JsonSyntaxException) {
                            MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                        }
                    }
                    break;
                case AppConstant.PINTEREST_SEND_PIN:
                    result = response.get();
                    try {
                        BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                        // On success the activity closes right away and returns to whatever screen
                        // opened it.
                        if (results.getCode() == 0) {
                            MsgUtil.ToastShort("发送成功");
                            finish();
                        } else if (results.getCode() == 1010) {
                            startActivity(new Intent(SendPintrestActivity.this, SplashActivity.class));
                            finishAll();
                        } else {
                            MsgUtil.LogTag(results.getMessage());
                            MsgUtil.ToastShort(results.getMessage());
                        }
                    } catch (Exception e) {
                        if (e instanceof JsonSyntaxException) {
                            MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                        }
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only NetworkError produces a toast. Other failures show nothing, though onFinish
            // still closes the dialog.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
        }

        @Override
        public void onFinish(int what) {
            // Called after both success and failure, so the dialog opened in onStart is always
            // paired with a close.
            dismissLoadingDialog();
        }
    };

    /**
     * Inner class, so getView can use the activity's getResources for the row colours.
     */
    private class PinBoardAdapter extends BaseAdapter {
        private List<PinBoardInfo> mDatas;
        private Context mContext;

        public PinBoardAdapter(Context context, List<PinBoardInfo> list) {
            this.mContext = context;
            // Keeps a reference to the list it was given; notifyDataSetChanged redraws from that
            // same list.
            this.mDatas = list;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since boards have no separate numeric key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, which saves a findViewById
            // on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pinboard, parent, false);
                holder = new ViewHolder();
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PinBoardInfo item = mDatas.get(position);
            if (!TextUtils.isEmpty(item.getName())) {
                holder.tv_name.setText(item.getName());
            } else {
                // The name is set explicitly even when empty, because a recycled row would
                // otherwise keep the previous board's text.
                holder.tv_name.setText("");
            }
            // Both branches set visibility and colour, so a recycled row never keeps a stale
            // selected look.
            if (item.getIsSelect()) {
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.tv_name.setTextColor(getResources().getColor(R.color.bright_red_color));
            } else {
                holder.iv_select.setVisibility(View.GONE);
                holder.tv_name.setTextColor(getResources().getColor(R.color.high_grey_text_color));
            }
            return convertView;
        }

        /**
         * Caches the two child views of an item_pinboard row.
         */
        private class ViewHolder {
            private ImageView iv_select;
            private TextView tv_name;
        }
    }
}
