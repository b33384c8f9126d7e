/*
 * Shows the logistics and detail view of one order, identified by the "OrderCode" intent extra.
 * onCreate subscribes to EventBus, binds the views, starts a GET request for the order detail and
 * wires the click handlers. The shared response listener fills every section of the screen from
 * the parsed result and stores the waybill fields that the click handlers later put into their
 * intents. A WuLiuModify event with a specific message runs the same request again, so the screen
 * refreshes after shipping.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.CommodityInfoAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.BuyerAddressInfo;
import com.dordevio.android.fshop_b2b.beans.OrderDetailInfo;
import com.dordevio.android.fshop_b2b.beans.OrderItemInfo;
import com.dordevio.android.fshop_b2b.beans.WaybillInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.OrderDetailInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.dordevio.android.fshop_b2b.views.MyListView;
import com.dordevio.android.fshop_b2b.widgets.event.WuLiuModify;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单物流界面
 */
public class OrderWuliuActivity extends BaseActivity {
    private MyListView lvOrder;
    private ImageView ivBack;
    private ImageView ivSkip;
    private ImageView ivOrderMode;
    private TextView tvOrderWuliu;
    private TextView tvOrderMode;
    private TextView tvTime;
    private TextView tvWuliuMode;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvWuliuAddress;
    private TextView tvOrderCode;
    /**
     * Replaced with a new instance on every successful load, so it always reflects the most recent
     * response.
     */
    private CommodityInfoAdapter adapter;
    private String orderCode;// 订单编号
    private RelativeLayout rlOrderWuliu;
    private RelativeLayout rlOrderNoWuliu;
    private RelativeLayout rlOrderModify;
    private RelativeLayout rl_address;
    private TextView tvMineWuliu;
    private TextView tvMineGs;
    private TextView tvNoWuliu;
    private TextView tvOrderMessages;
    private Integer isOtherLogist;// 0系统1第三方
    /**
     * These four fields and isOtherLogist start as null and are filled only when a response with a
     * waybill arrives. Until then the click handlers below forward null extras.
     */
    private String companyCode;
    private String companyName;
    private String wayNumber;
    /**
     * The shipping number at order level, read from the order detail rather than from the waybill.
     * It is shown for third-party shipping and passed to WaybillActivity.
     */
    private String logistNum;
    private TextView tvRefund;
    private TextView tvOrderRefund;
    private TextView tvOrderBegin;
    private TextView tvOrderPay;
    private TextView tvOrderOver;
    private TextView tvOrderConsignment;
    private TextView tvNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_wuliu);
        // Registered before initData sends the request, and unregistered in onDestroy. This keeps
        // the subscription active for the whole life of the activity, during which a reload event
        // may arrive.
        EventBus.getDefault().register(this);
        // 1.寻找控件
        initView();
        // 2.初始化数据
        initData();
        // 3.添加各控件监听
        initListener();

    }
    /**
     * Only looks up views, so it must run right after setContentView and before anything else
     * touches these fields.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivSkip = (ImageView) findViewById(R.id.iv_skip);
        ivOrderMode = (ImageView) findViewById(R.id.iv_order_mode);// 第三方物流图标
        tvOrderWuliu = (TextView) findViewById(R.id.tv_order_wuliu);// 物流单号
        tvOrderMode = (TextView) findViewById(R.id.tv_order_mode);// 物流方式
        tvTime = (TextView) findViewById(R.id.tv_time);// 发货
        tvWuliuMode = (TextView) findViewById(R.id.tv_wuliu_mode);// 货运方式
        tvName = (TextView) findViewById(R.id.tv_name);// 姓名
        tvPhone = (TextView) findViewById(R.id.tv_phone);// 联系方式
        tvWuliuAddress = (TextView) findViewById(R.id.tv_wuliu_address);// 地址
        tvOrderMessages = (TextView) findViewById(R.id.tv_order_messages);
        tvOrderRefund = (TextView) findViewById(R.id.tv_order_refund);
        tvMineWuliu = (TextView) findViewById(R.id.tv_mine_wuliu);// 商家物流单号
        tvMineGs = (TextView) findViewById(R.id.tv_mine_gs);// 商家物流公司名称
        tvNoWuliu = (TextView) findViewById(R.id.tv_no_wuliu);// 暂未物流

        lvOrder = (MyListView) findViewById(R.id.lv_order);
        rlOrderWuliu = (RelativeLayout) findViewById(R.id.rl_order_wuliu);// 系统物流
        rlOrderNoWuliu = (RelativeLayout) findViewById(R.id.rl_order_no_wuliu);//暂未物流
        rlOrderModify = (RelativeLayout) findViewById(R.id.rl_order_modify_wuliu);// 修改物流
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
        tvRefund = (TextView) findViewById(R.id.tv_refund);
        tvOrderBegin = (TextView) findViewById(R.id.tv_order_begin);
        tvOrderPay = (TextView) findViewById(R.id.tv_order_pay);
        tvOrderOver = (TextView) findViewById(R.id.tv_order_over);
        tvOrderConsignment = (TextView) findViewById(R.id.tv_order_consignment);
        tvNumber = (TextView) findViewById(R.id.tv_number);
    }

    /**
     * Reads the order code under the key "OrderCode" with a capital O, while the intent this
     * screen sends onward uses "orderCode". If the extra is absent the value stays null and is
     * still added to the request.
     */
    private void initData() {
        orderCode = getIntent().getStringExtra("OrderCode");
        delayLoad();
    }
    /**
     * Sends a fresh detail request every time it is called. It is called once at startup and again
     * on each matching WuLiuModify event, and each response overwrites the whole screen.
     */
    private void delayLoad() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_ORDER_DETAIL, RequestMethod.GET);
        request.addHeader("Cookie", AppConstant.getCookies());
        request.add("orderCode", orderCode);
        // The request is queued under AppConstant.GET_ORDER_DETAIL, and onSucceed switches on that
        // same key. The listener is an instance field that is initialized while the object is
        // constructed, so it already exists when onCreate reaches this call.
        ShopApplication.requestQueue.add(AppConstant.GET_ORDER_DETAIL, request, onResponseListener);
    }

    /**
     * The handlers read the waybill fields at click time, not when they are registered, so they
     * always forward the values from the latest load.
     */
    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderWuliuActivity.this.finish();
            }
        });
        tvOrderWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(OrderWuliuActivity.this.getApplicationContext(), WuLiuOrderActivity.class);
                in.putExtra("wayNumber", wayNumber);
                in.putExtra("companyName", companyName);
                in.putExtra("orderCode", orderCode);
                // isOtherLogist is an Integer, so Java chooses the Serializable overload of
                // putExtra. A null value is therefore stored as is, with no unboxing.
                in.putExtra("isOtherLogist", isOtherLogist);
                in.putExtra("companyCode", companyCode);
                OrderWuliuActivity.this.startActivity(in);
            }
        });
        rlOrderWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the waybill screen for system shipping. This section is visible only when
                // the waybill's isOtherLogist is null or 0.
                Intent in = new Intent(OrderWuliuActivity.this, WaybillActivity.class);
                in.putExtra("logistNum", logistNum);
                in.putExtra("wayNumber", wayNumber);
                in.putExtra("companyName", companyName);
                // The status is fixed to "已发货" here, whatever state the order is actually in.
                in.putExtra("mStarts", "已发货");
                OrderWuliuActivity.this.startActivity(in);
            }
        });
    }
    /**
     * Removes the EventBus subscription made in onCreate, so events stop reaching an activity that
     * has been destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * EventBus delivers this on the main thread, so delayLoad and the UI updates it triggers run
     * on the UI thread.
     */
    public void onEventMainThread(WuLiuModify event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            // compareTo returning 0 means the strings are identical. Only this exact message
            // reloads the order, and any other text is ignored.
            if(event.getMsg().compareTo("已发货发货成功")==0){
                delayLoad();
            }
        }
    }
    /**
     * 数据请求回调监听器
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        // Shows the loading dialog when the request starts. It is paired with onFinish, which
        // dismisses it after either success or failure.
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        // Fills the whole screen from one order detail response. Steps run in order inside a
        // single try. The first exception stops all later fields from being updated and shows a
        // toast.
        @Override
        public void onSucceed(int what, Response<String> response) {
            // A new Gson instance is created for each response, and the raw body is read as a
            // string before it is parsed.
            Gson gson = new Gson();
            String json = response.get();
            switch (what) {
                case AppConstant.GET_ORDER_DETAIL:// 获取订单详情
                    try {
                        // If the body is malformed, or parses to no object, the next line throws.
                        // The exception goes to the catch below, which shows the generic busy
                        // toast.
                        OrderDetailInfoResult result = gson.fromJson(json, OrderDetailInfoResult.class);
                        // Code 0 means success, and 1010 sends the user to SplashActivity. Any
                        // other code only shows the server's message and leaves the screen as it
                        // was.
                        if (result.getCode() == 0) {
                            OrderDetailInfo orderDetailInfo = result.getData();
                            // If the code is 0 but there is no data, nothing on screen changes and
                            // no toast is shown.
                            if (orderDetailInfo != null) {
                                BuyerAddressInfo address = orderDetailInfo.getAddress();//买家地址信息
                                WaybillInfo waybill = orderDetailInfo.getWaybill();//物流单号 物流公司名称
                                logistNum = orderDetailInfo.getLogistNum();
                                List<OrderItemInfo> itemList = orderDetailInfo.getItemList();
                                // 备注
                                if (!TextUtils.isEmpty(orderDetailInfo.getMessage())) {
                                    tvOrderMessages.setText("买家留言: "+orderDetailInfo.getMessage());
                                } else {
                                    tvOrderMessages.setText("买家留言: 暂无信息");
                                }
                                // Formats amounts with exactly two decimals and at least one
                                // integer digit. For example, 12.5 becomes "12.50" and 0.3 becomes
                                // "0.30".
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                // The currency prefix is chosen by substring. A unit such as "USD"
                                // gives "US$12.50", "CNY" gives "CN¥12.50", and "EUR" is used as
                                // given, giving "EUR12.50". A missing unit falls back to US$.
                                if (!TextUtils.isEmpty(orderDetailInfo.getAmountUnit())) {
                                    if (orderDetailInfo.getAmount()!=null) {
                                        if (orderDetailInfo.getAmountUnit().contains("US")) {
                                            tvOrderRefund.setText("US$" + decimalFormat.format(orderDetailInfo.getAmount()));
                                        } else if (orderDetailInfo.getAmountUnit().contains("CN")) {
                                            tvOrderRefund.setText("CN¥" + decimalFormat.format(orderDetailInfo.getAmount()));
                                        } else {
                                            tvOrderRefund.setText(orderDetailInfo.getAmountUnit() + decimalFormat.format(orderDetailInfo.getAmount()));
                                        }
                                    } else {
                                        // With no amount the fallback text has a space after the
                                        // symbol, "US$ 0.00", while a formatted amount is printed
                                        // directly after it, as in "US$12.50".
                                        tvOrderRefund.setText("US$ 0.00");
                                    }
                                } else {
                                    if (orderDetailInfo.getAmount() != null) {
                                        tvOrderRefund.setText("US$" + decimalFormat.format(orderDetailInfo.getAmount()));
                                    } else {
                                        tvOrderRefund.setText("US$ 0.00");
                                    }
                                }
                                //总价
                                if (orderDetailInfo.getTotalCost() != null) {
                                    // The total cost is shown in brackets as freight-inclusive
                                    // text, for example "(含运费:30.00)", with "0.00" when it is
                                    // absent.
                                    tvNumber.setText("(含运费:"+decimalFormat.format(orderDetailInfo.getTotalCost())+")");
                                } else {
                                    tvNumber.setText("(含运费:" + "0.00" + ")");
                                }
                                //订单编号
                                if (!TextUtils.isEmpty(orderDetailInfo.getOrderCode())) {
                                    tvOrderCode.setText(orderDetailInfo.getOrderCode());
                                } else {
                                    // An empty or missing order code is shown as "--". The
                                    // request's own orderCode field is not used as a fallback.
                                    tvOrderCode.setText("--");
                                }

                                //创建时间
                                if (!TextUtils.isEmpty(orderDetailInfo.getCreateTime())) {
                                    // The four time fields are expected to be numeric timestamp
                                    // strings. A non-numeric value makes Long.parseLong throw, and
                                    // the catch below then shows a toast and skips everything after
                                    // it, including the waybill, address and refund sections.
                                    tvOrderBegin.setText("创建时间:"+TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(orderDetailInfo.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
                                } else {
                                    tvOrderBegin.setText("创建时间:" + "--");
                                }

                                //付款时间
                                if (!TextUtils.isEmpty(orderDetailInfo.getPayTime())) {
                                    tvOrderPay.setText("付款时间:"+TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(orderDetailInfo.getPayTime()), "yyyy-MM-dd HH:mm:ss"));
                                } else {
                                    tvOrderPay.setText("付款时间:" + "--");
                                }
                                //发货时间
                                if (!TextUtils.isEmpty(orderDetailInfo.getDeliverTime())) {
                                    tvOrderConsignment.setText("发货时间:"+TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(orderDetailInfo.getDeliverTime()), "yyyy-MM-dd HH:mm:ss"));
                                } else {
                                    tvOrderConsignment.setText("发货时间:" + "--");
                                }

                                //成交时间
                                if (!TextUtils.isEmpty(orderDetailInfo.getFinishTime())) {
                                    tvOrderOver.setText("成交时间:"+TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(orderDetailInfo.getFinishTime()), "yyyy-MM-dd HH:mm:ss"));
                                } else {
                                    tvOrderOver.setText("成交时间:" + "--");
                                }

                                // The adapter is built on every load, with that load's item list and
                                // currency unit.
                                adapter = new CommodityInfoAdapter(OrderWuliuActivity.this,itemList,orderDetailInfo.getAmountUnit());
                                lvOrder.setAdapter(adapter);

                                // A waybill hides the "no logistics" section. Which of the two
                                // logistics sections is then shown depends on isOtherLogist.
                                if (waybill != null) {
                                    rlOrderNoWuliu.setVisibility(View.GONE);
                                    // Copied into fields so the click handlers can forward them
                                    // later. They keep the values from the last load that had a
                                    // waybill.
                                    wayNumber = waybill.getWaybillNumber();
                                    companyName = waybill.getCompanyName();
                                    isOtherLogist = waybill.getIsOtherLogist();
                                    companyCode = waybill.getCompanyCode();
                                    // Null and 0 both count as system shipping and go to the else
                                    // branch. Any other non-zero value goes into this branch.
                                    if((isOtherLogist!=null)&&(isOtherLogist != 0)){
                                        // Only 1 is handled as third-party shipping. For a value
                                        // such as 2, neither section's visibility is changed, so
                                        // each keeps the state set by the layout or by an earlier
                                        // load.
                                        if (isOtherLogist == 1) {//第三方
                                            rlOrderModify.setVisibility(View.VISIBLE);
                                            rlOrderWuliu.setVisibility(View.GONE);
                                            if (!TextUtils.isEmpty(logistNum)) {
                                                tvMineWuliu.setText(logistNum);
                                            } else {
                                                tvMineWuliu.setText("暂未物流");
                                            }
                                            // Reads the company name from the waybill again rather
                                            // than from the companyName field. Both hold the same
                                            // value at this point.
                                            if (!TextUtils.isEmpty(waybill.getCompanyName())) {
                                                tvMineGs.setText(waybill.getCompanyName());
                                            } else {
                                                tvMineGs.setText("暂未物流");
                                            }
                                        }
                                    }else{
                                        // System shipping shows the waybill content and the post
                                        // time, and hides the editable third-party section.
                                        rlOrderModify.setVisibility(View.GONE);
                                        rlOrderWuliu.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(waybill.getContent())) {
                                            tvWuliuMode.setText(waybill.getContent());
                                        } else {
                                            tvWuliuMode.setText("暂未物流");
                                        }
                                        if (!TextUtils.isEmpty(waybill.getPosttime())) {
                                            // posttime must also be a numeric timestamp string,
                                            // with the same stop on a parse failure as the order
                                            // times above.
                                            tvTime.setText(TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(waybill.getPosttime()), "yyyy-MM-dd HH:mm:ss"));
                                        } else {
                                            tvTime.setText("暂未物流");
                                        }
                                    }
                                }else{
                                    // With no waybill, only the "no logistics" section stays
                                    // visible. The waybill fields keep any values left by an
                                    // earlier load.
                                    rlOrderWuliu.setVisibility(View.GONE);
                                    rlOrderNoWuliu.setVisibility(View.VISIBLE);
                                    rlOrderModify.setVisibility(View.GONE);

                                }

                                // 收货人地址
                                if (address != null) {
                                    // The address block is shown only when the response includes
                                    // an address. Each missing part then falls back to "暂无信息" or
                                    // to a shorter format.
                                    rl_address.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(address.getName())) {
                                        tvName.setText(address.getName());
                                    } else {
                                        tvName.setText("暂无信息");
                                    }
                                    if (!TextUtils.isEmpty(address.getTelephone())) {
                                        tvPhone.setText(address.getTelephone());
                                    } else {
                                        tvPhone.setText("暂无信息");
                                    }
                                    // The text is built from province, city, detail and postcode.
                                    // Province and city are separated by spaces, and the postcode
                                    // follows a full-width comma, e.g. "广东 深圳 某路1号，518000".
                                    // Without a city the province is printed before the detail;
                                    // without a province only the detail is printed.
                                    if (!TextUtils.isEmpty(address.getDetailAddress())) {
                                        //如果详细地址不为空
                                        if (!TextUtils.isEmpty(address.getProvinceName())) {
                                            //如果省份名称不为空
                                            if (!TextUtils.isEmpty(address.getCity())) {
                                                //如果城市名不为空
                                                if (!TextUtils.isEmpty(address.getPostcode())) {
                                                    //以上都不为空
                                                    tvWuliuAddress.setText(address.getProvinceName()+" "+address.getCity()+" "+address.getDetailAddress()+"，"+address.getPostcode());
                                                } else {
                                                    //如果邮政编码为空
                                                    tvWuliuAddress.setText(address.getProvinceName()+" "+address.getCity()+" "+address.getDetailAddress());
                                                }
                                            } else {
                                                // In this case the postcode is dropped even if it is
                                                // present, for example "广东 某路1号".
                                                tvWuliuAddress.setText(address.getProvinceName()+" "+address.getDetailAddress());
                                            }
                                        } else {
                                            // Province is missing, so city and postcode are not
                                            // printed even if present.
                                            tvWuliuAddress.setText(address.getDetailAddress());

                                        }
                                    } else {
                                        //如果详细地址为空
                                        tvWuliuAddress.setText("暂无信息");
                                    }
                                } else {
                                    rl_address.setVisibility(View.GONE);
                                }
                                // A null or 0 refund tag hides the refund line. Tags 1 and 2 show
                                // it, and any other non-zero tag leaves its visibility unchanged.
                                if (orderDetailInfo.getRefundTag() != null && orderDetailInfo.getRefundTag() != 0) {
                                    if (orderDetailInfo.getRefundTag() == 1 || orderDetailInfo.getRefundTag() == 2) {
                                        tvRefund.setVisibility(View.VISIBLE);
                                        // Uses the same prefix rules as the order amount, except
                                        // that the text starts with "退款:-" and puts a space after
                                        // US$ or CN¥. For example, 5 US dollars becomes "退款:-US$
                                        // 5.00", while an unrecognized unit such as "EUR" is
                                        // printed with no space, as in "退款:-EUR5.00". This branch
                                        // reads getRefund() without a null check, and any
                                        // exception ends in the catch below.
                                        if (!TextUtils.isEmpty(orderDetailInfo.getRefund().getAmountUnit())) {
                                            if (orderDetailInfo.getRefund().getRefundAmount() != null) {
                                                if (orderDetailInfo.getRefund().getAmountUnit().contains("US")) {
                                                    tvRefund.setText("退款:-US$ " + decimalFormat.format(orderDetailInfo.getRefund().getRefundAmount()));
                                                } else if (orderDetailInfo.getRefund().getAmountUnit().contains("CN")) {
                                                    tvRefund.setText("退款:-CN¥ " + decimalFormat.format(orderDetailInfo.getRefund().getRefundAmount()));
                                                } else {
                                                    tvRefund.setText("退款:-" + orderDetailInfo.getRefund().getAmountUnit() + decimalFormat.format(orderDetailInfo.getRefund().getRefundAmount()));
                                                }
                                            } else {
                                                tvRefund.setText("退款:-US$ 0.00");
                                            }
                                        } else {
                                            if (orderDetailInfo.getRefund().getRefundAmount() != null) {
                                                tvRefund.setText("退款:-US$ " + decimalFormat.format(orderDetailInfo.getRefund().getRefundAmount()));
                                            } else {
                                                tvRefund.setText("退款:-US$ 0.00");
                                            }
                                        }
                                    }
                                } else {
                                    tvRefund.setVisibility(View.GONE);
                                }
                            }
                        } else if (result.getCode() == 1010) {
                            // Code 1010 opens SplashActivity first and then calls finishAll from
                            // BaseActivity, so the new screen is started before this one closes.
                            startActivity(new Intent(OrderWuliuActivity.this, SplashActivity.class));
                            finishAll();
                        } else {
                            MsgUtil.ToastShort(result.getMessage());
                        }
                    } catch (Exception e) {
                        // Any exception in the steps above ends up here, including parse errors,
                        // number-format errors and null values. Fields already set before the
                        // failure keep their new text.
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                    break;

            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network and timeout errors produce a toast. Any other failure type shows
            // nothing to the user.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after either outcome, so the dialog opened in onStart is closed even when
            // parsing fails or the request errors.
            dismissLoadingDialog();
        }
    };

}
