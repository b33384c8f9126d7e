/*
 * Shows a commodity passed in the launching Intent and lets the user post a note about it to their
 * Twitter channel through the server. onCreate binds the views, attaches the listeners and then
 * loads data, in that order, because initData fills the views and sends the first request. Both
 * network calls go through the shared request queue with the saved cookies. They report to one
 * listener that tells them apart by the what code: the channel user lookup fills in the avatar and
 * name, and a successful send closes the screen. The commodity read in initData later supplies the
 * goodsId for the send button.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.CommodityInfo;
import com.dordevio.android.fshop_b2b.beans.SingleChannelBandInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.results.SingleChannelBandInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.views.ClearEditText;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

public class SendTwitterActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_send;
    private CircleImageView iv_user;
    private TextView tv_username;
    private ClearEditText et_content;
    private ImageView iv_commodity;
    private TextView tv_commodity_name;
    private TextView tv_price;
    private TextView tv_productUnit;

    /**
     * Read from the "commodity" Intent extra in initData; the send click reads its id, so it must
     * be set before the user can press send.
     */
    private CommodityInfo info;

    /**
     * Handles both requests, choosing the branch by the what value passed to the request queue;
     * onStart and onFinish show and hide the loading dialog around each request.
     */
    private OnResponseListener<String> onResponseListener =  new OnResponseListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {

            Gson gson = new Gson();

            if (what == AppConstant.GET_CHANNEL_USER_INFO) {
                String result = response.get();
                try {
                    SingleChannelBandInfoResult results = gson.fromJson(result,SingleChannelBandInfoResult.class);
                    // Code 0 is success; a null data object means no Twitter account is bound, so
                    // only a toast is shown and the default avatar stays.
                    if (results.getCode() == 0) {
                        SingleChannelBandInfo bean = results.getData();
                        if (bean == null) {
                            MsgUtil.ToastLong("您还没有绑定Twitter账号");
                        } else {
                            // The Twitter icon is shown while the avatar loads and again if the
                            // load fails.
                            Glide.with(SendTwitterActivity.this).load(bean.getAvatar()).placeholder(R.mipmap.icon_qudao_twitter).error(R.mipmap.icon_qudao_twitter).into(iv_user);
                            if (TextUtils.isEmpty(bean.getNickName())) {
                                tv_username.setText("Twitter用户");
                            } else {
                                tv_username.setText(bean.getNickName());
                            }

                        }
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(SendTwitterActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.LogTag(results.getMessage());
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    // Only a JSON syntax failure shows the busy toast; any other exception in this
                    // branch is caught with no message.
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            } else if (what == AppConstant.TWITTER_SEND_TWITTER) {
                String result = response.get();
                try {
                    BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    if (results.getCode() == 0) {
                        MsgUtil.ToastShort("发送成功");
                        // A successful post closes this screen and returns to whatever launched
                        // it.
                        finish();
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(SendTwitterActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.LogTag(results.getMessage());
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    // Unlike the lookup branch, any exception here shows the busy toast.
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

            // Only network errors are reported; other failures end silently once onFinish
            // dismisses the loading dialog.
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_twitter);

        initView();

        initListener();

        initData();
    }


    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_send = (TextView) findViewById(R.id.tv_send);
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
            public void onClick(View v) {
                finish();
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text counts as content only if it is non-empty and not exactly the hint text
                // 请输入描述. The button colour in afterTextChanged uses the same test, so change both
                // together.
                if (!TextUtils.isEmpty(et_content.getText().toString()) &&
                        et_content.getText().toString().compareTo("请输入描述") != 0) {
                    hiddenKeyboard();
                    Request<String> request = NoHttp.createStringRequest(ConfigHelper.TWITTER_SEND_TWITTER, RequestMethod.POST);
                    request.add("note", et_content.getText().toString());
                    // The goodsId comes from the commodity loaded in initData.
                    request.add("goodsId", info.getId());
                    request.addHeader("Cookie", AppConstant.getCookies());
                    // The TWITTER_SEND_TWITTER what code sends the reply to the send branch of the
                    // listener.
                    ShopApplication.requestQueue.add(AppConstant.TWITTER_SEND_TWITTER, request, onResponseListener);
                } else {
                    MsgUtil.ToastLong("请输入描述内容");
                }
            }
        });


        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bright red marks the send button as active and the muted red as inactive; this
                // only changes the colour, and the click handler repeats the check itself.
                if (!TextUtils.isEmpty(et_content.getText().toString()) &&
                        et_content.getText().toString().compareTo("请输入描述") != 0) {
                    tv_send.setTextColor(getResources().getColor(R.color.bright_red_color));
                } else {
                    tv_send.setTextColor(getResources().getColor(R.color.unable_red_color));
                }
            }
        });
    }

    private void initData() {

        // The launching Intent must carry a CommodityInfo under "commodity", because every line
        // below and the send click dereference it.
        info = (CommodityInfo) getIntent().getSerializableExtra("commodity");

        Glide.with(this).load(info.getProductFirstPic()).placeholder(R.mipmap.icon_default_pic_show).error(R.mipmap.icon_default_pic_failed).centerCrop().into(iv_commodity);

        if (TextUtils.isEmpty(info.getProductName())) {
            tv_commodity_name.setText("默认商品");
        } else {
            tv_commodity_name.setText(info.getProductName());
        }

        // Prices are held in hundredths; dividing by 100 and formatting with two decimals turns
        // 1999 into 19.99.
        DecimalFormat df = new DecimalFormat("0.00");
        String min_price = df.format(info.getPriceMin().doubleValue() / 100);
        String max_price = df.format(info.getPriceMax().doubleValue() / 100);
        // A unit containing US shows US$, one containing CN shows CN¥, and any other unit is used
        // as the prefix as is. For min 1999, max 2500 and unit USD this gives US$19.99-25.00;
        // equal min and max show a single price.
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

        // Looks up the user bound to the TWITTER channel; the listener puts the reply's avatar and
        // nickname into the header.
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_CHANNEL_USER_INFO, RequestMethod.GET);
        request.add("channelId", "TWITTER");
        request.addHeader("Cookie", AppConstant.getCookies());
        ShopApplication.requestQueue.add(AppConstant.GET_CHANNEL_USER_INFO, request, onResponseListener);
    }
}
