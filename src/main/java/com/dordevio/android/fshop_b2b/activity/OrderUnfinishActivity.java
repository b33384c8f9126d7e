/*
 * Shows one order that is still awaiting payment or shipment, identified by the order code in the
 * launching Intent. onCreate binds the views, reads the extras, queues two GET requests and wires
 * the click handlers. Both replies reach one shared listener, which dispatches on the request id:
 * 53 for the order detail and CLOSE_DICT_LIST for the close reasons. The detail reply fills the
 * amounts, times, address and refund text and builds the item list. The close-reason reply fills
 * mList, which the popup reads. EventBus events for shipping or closing the order open the next
 * screen and finish this one.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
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
import com.dordevio.android.fshop_b2b.beans.ConfigDictInfo;
import com.dordevio.android.fshop_b2b.beans.OrderDetailInfo;
import com.dordevio.android.fshop_b2b.beans.OrderItemInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.ConfigDictInfoResult;
import com.dordevio.android.fshop_b2b.results.OrderDetailInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.dordevio.android.fshop_b2b.views.MyListView;
import com.dordevio.android.fshop_b2b.widgets.ClosePopupWindow;
import com.dordevio.android.fshop_b2b.widgets.event.ShopEditEvent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单未完成界面
 */
public class OrderUnfinishActivity extends BaseActivity {
    // 返回按钮，订单状态图标
    private ImageView ivBack, ivOrderMode;
    // 关闭，订单状态，联系人，电话，地址
    private TextView tvOrderClose, tvOrderMode, tvName, tvTelephone, tvMessageOrder;
    // 退款，订单编号，买家留言
    private TextView tvRefund, tvOrderCode, tvOrderMessages;
    // 商品列表
    private MyListView lvOrder;
    // 复制订单号，填写物流，地址，关闭订单
    private RelativeLayout rlOrderCopy2, rlOrderClose, rlAddress, rlOrderConsignment;
    // 创建时间，付款时间，订单金额，成交时间
    private TextView tvOrderBegin, tvOrderPay, tvOrderRefund, tvOrderOver;
    // 运费
    private TextView tvNumber;
    // 发货时间
    private TextView tvOrderConsignment;

    /**
     * Built on the first detail reply. After that it keeps the list and unit it was built with,
     * and later replies only trigger a redraw of that list.
     */
    private CommodityInfoAdapter adapter;
    /**
     * Comes from the "OrderCode" extra. It is sent with the detail request and passed on to the
     * popup, WriteWuliuActivity and the screens opened by events.
     */
    private String orderCode;

    /**
     * Names of close reasons from the dictionary reply. Entries are only appended, never cleared,
     * so each reply adds to what is already there.
     */
    private List<String> mList = new ArrayList<>();
    private ClosePopupWindow menuWindow; // 自定义弹出框

    //初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because findViewById searches it.
        setContentView(R.layout.activity_order_unfinish);

        // Registration lets onEventMainThread receive ShopEditEvent for as long as this activity
        // exists, including while it is in the background. It is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        // initView runs before initData because initData writes into the bound views, and before
        // initListener because the listeners attach to them.
        initView();

        initData();

        initListener();

    }

    //绑定控件ID
    private void initView() {
        // Each result is cast to a widget type, so an id whose layout view is of another type
        // throws ClassCastException at startup.
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivOrderMode = (ImageView) findViewById(R.id.iv_order_mode);
        tvOrderClose = (TextView) findViewById(R.id.tv_order_close);
        tvOrderMode = (TextView) findViewById(R.id.tv_order_mode);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTelephone = (TextView) findViewById(R.id.tv_telephone);
        tvMessageOrder = (TextView) findViewById(R.id.tv_message_order);
        tvRefund = (TextView) findViewById(R.id.tv_refund);
        tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
        tvOrderMessages = (TextView) findViewById(R.id.tv_order_messages);
        lvOrder = (MyListView) findViewById(R.id.lv_order);
        rlOrderCopy2 = (RelativeLayout) findViewById(R.id.rl_order_copy2);
        rlOrderClose = (RelativeLayout) findViewById(R.id.rl_order_close);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        rlOrderConsignment = (RelativeLayout) findViewById(R.id.rl_order_consignment);
        tvOrderBegin = (TextView) findViewById(R.id.tv_order_begin);
        tvOrderPay = (TextView) findViewById(R.id.tv_order_pay);
        tvOrderRefund = (TextView) findViewById(R.id.tv_order_refund);
        tvOrderOver = (TextView) findViewById(R.id.tv_order_over);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvOrderConsignment = (TextView) findViewById(R.id.tv_order_consignment);
    }

    //初始化数据
    private void initData() {
        // The key is "OrderCode" with a capital O. WriteWuliuActivity receives the same value
        // under "orderCode".
        orderCode = getIntent().getStringExtra("OrderCode");
        // The launching Intent must carry mStarts; without it, the equals call below throws a
        // NullPointerException.
        String mStarts = getIntent().getStringExtra("mStarts");
        // Only these two texts are handled. Any other value leaves the status text, icon and close
        // row as the layout defines them.
        if (mStarts.equals("待付款")) {
            tvOrderMode.setText("待付款");
            ivOrderMode.setImageResource(R.mipmap.img_unfinish_payment);
            // While the order awaits payment, this row is hidden, so WriteWuliuActivity cannot be
            // reached from this screen.
            rlOrderClose.setVisibility(View.GONE);
        } else if (mStarts.equals("待发货")) {
            tvOrderMode.setText("待发货");
            ivOrderMode.setImageResource(R.mipmap.img_unfinish_dispatch);
            rlOrderClose.setVisibility(View.VISIBLE);
        }

        // Both requests are queued at once and their replies may arrive in either order. Each
        // reply is handled independently by its own case, so the order does not matter.
        delayLoad();
        delaColse();
    }

    //获取关闭订单原因
    private void delaColse() {
        // Asks the dictionary endpoint for the entries under dictCode CLOSE_REASON.
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.CLOSE_DICT_LIST, RequestMethod.GET);
        // The stored cookies are sent as a header. A reply code of 1010 is treated below by
        // restarting at SplashActivity.
        request.addHeader("Cookie", AppConstant.getCookies());
        request.add("dictCode", "CLOSE_REASON");
        // This id routes the reply to the CLOSE_DICT_LIST case in onSucceed.
        ShopApplication.requestQueue.add(AppConstant.CLOSE_DICT_LIST, request, onResponseListener);
    }

    //加载订单详情
    private void delayLoad() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_ORDER_DETAIL, RequestMethod.GET);
        request.addHeader("Cookie", AppConstant.getCookies());
        request.add("orderCode", orderCode);
        // The literal 53 must match "case 53" in onSucceed and must differ from
        // AppConstant.CLOSE_DICT_LIST, or the replies cannot be told apart.
        ShopApplication.requestQueue.add(53, request, onResponseListener);
    }

    //取消eventbus事件
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //请求回调
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        //开始
        @Override
        public void onStart(int what) {
            // Called once for each queued request, so with two requests this runs twice.
            showLoadingDialog();
        }

        //成功
        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            // The raw response body, which Gson parses according to the request id.
            String s = response.get();
            switch (what) {
                case 53:
                    // 获取订单信息
                    try {
                        // If the body is null, Gson returns null and getCode throws, which lands
                        // in the catch and shows the busy toast.
                        OrderDetailInfoResult detailInfoResult = gson.fromJson(s, OrderDetailInfoResult.class);
                        // Code 0 means success, 1010 restarts at SplashActivity, and any other
                        // code shows the server's message.
                        if (detailInfoResult.getCode() == 0) {
                            OrderDetailInfo detailInfo = detailInfoResult.getData();
                            // A successful reply with no data fills nothing and shows no message.
                            if (detailInfo != null) {
                                // 获取地址
                                BuyerAddressInfo info = detailInfo.getAddress();
                                // 获取商品列表
                                List<OrderItemInfo> orderItemList = detailInfo.getItemList();
                                if (!TextUtils.isEmpty(detailInfo.getMessage())) {
                                    tvOrderMessages.setText("买家留言：" + detailInfo.getMessage());
                                } else {
                                    tvOrderMessages.setText("买家留言：暂未留言");
                                }

                                // 金额格式
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");

                                // 判断商品金额单位
                                if(!TextUtils.isEmpty(detailInfo.getAmountUnit())){
                                    if (detailInfo.getAmount() != null) {
                                        // "US" is tested first, so a unit containing both strings
                                        // is shown as US$.
                                        if(detailInfo.getAmountUnit().contains("US")){
                                            tvOrderRefund.setText("US$" + decimalFormat.format(detailInfo.getAmount()));
                                        }else if(detailInfo.getAmountUnit().contains("CN")){
                                            tvOrderRefund.setText("CN¥" + decimalFormat.format(detailInfo.getAmount()));
                                        }else {
                                            tvOrderRefund.setText(detailInfo.getAmountUnit()+decimalFormat.format(detailInfo.getAmount()));
                                        }
                                    } else {
                                        // A missing amount shows "US$ 0.00", with a space after
                                        // the symbol, whatever the unit is.
                                        tvOrderRefund.setText("US$ 0.00");
                                    }
                                }else {
                                    if (detailInfo.getAmount() != null) {
                                        tvOrderRefund.setText("US$" + decimalFormat.format(detailInfo.getAmount()));
                                    } else {
                                        tvOrderRefund.setText("US$ 0.00");
                                    }
                                }

                                // 总运费
                                if (detailInfo.getTotalCost() != null) {
                                    // The freight is shown with no currency symbol, for example 5
                                    // becomes "(含运费:5.00)".
                                    tvNumber.setText("(含运费:" + decimalFormat.format(detailInfo.getTotalCost()) + ")");
                                } else {
                                    tvNumber.setText("(含运费:0.00)");
                                }

                                // 订单编码
                                if (!TextUtils.isEmpty(detailInfo.getOrderCode())) {
                                    // The copy row copies this text, so when the code is missing
                                    // the placeholder "--" is what gets copied.
                                    tvOrderCode.setText(detailInfo.getOrderCode());
                                } else {
                                    tvOrderCode.setText("--");
                                }

                                // 创建时间
                                if (!TextUtils.isEmpty(detailInfo.getCreateTime())) {
                                    // The timestamps arrive as strings and are parsed with
                                    // Long.parseLong. A non-numeric value throws into the outer
                                    // catch, which shows a toast, and every field below stays
                                    // unfilled.
                                    tvOrderBegin.setText("创建时间:" + TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(detailInfo.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
                                } else {
                                    tvOrderBegin.setText("创建时间:--");
                                }

                                // 支付时间
                                if (!TextUtils.isEmpty(detailInfo.getPayTime())) {
                                    // Uses the same parse and format as the creation time. A
                                    // missing value shows "--".
                                    tvOrderPay.setText("付款时间:" + TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(detailInfo.getPayTime()), "yyyy-MM-dd HH:mm:ss"));
                                } else {
                                    tvOrderPay.setText("付款时间:--");
                                }

                                // 发货时间
                                if (!TextUtils.isEmpty(detailInfo.getDeliverTime())) {
                                    tvOrderConsignment.setText("发货时间:" + TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(detailInfo.getDeliverTime()), "yyyy-MM-dd HH:mm:ss"));
                                } else {
                                    tvOrderConsignment.setText("发货时间:--");
                                }

                                // 成交时间
                                if (!TextUtils.isEmpty(detailInfo.getFinishTime())) {
                                    tvOrderOver.setText("成交时间:" + TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(detailInfo.getFinishTime()), "yyyy-MM-dd HH:mm:ss"));
                                } else {
                                    tvOrderOver.setText("成交时间:--");
                                }

                                // The unit is passed on so the adapter can label item prices.
                                if (adapter == null) {
                                    adapter = new CommodityInfoAdapter(OrderUnfinishActivity.this, orderItemList,detailInfo.getAmountUnit());
                                    lvOrder.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }

                                // Without an address object, the whole address block is hidden
                                // rather than filled with placeholders.
                                if (info != null) {
                                    rlAddress.setVisibility(View.VISIBLE);
                                    // 联系人
                                    if (!TextUtils.isEmpty(info.getName())) {
                                        tvName.setText(info.getName());
                                    } else {
                                        tvName.setText("暂无信息");
                                    }

                                    // 联系方式
                                    if (!TextUtils.isEmpty(info.getTelephone())) {
                                        tvTelephone.setText(info.getTelephone());
                                    } else {
                                        // A literal placeholder is shown when no telephone is
                                        // present.
                                        tvTelephone.setText("xxxxxxxxxxx");
                                    }

                                    // 详细地址
                                    if (!TextUtils.isEmpty(info.getDetailAddress())) {
                                        if (!TextUtils.isEmpty(info.getProvinceName())) {
                                            if (!TextUtils.isEmpty(info.getCity())) {
                                                if (!TextUtils.isEmpty(info.getPostcode())) {
                                                    tvMessageOrder.setText(info.getProvinceName() + " " + info.getCity() + " "
                                                            + info.getDetailAddress() + "，" + info.getPostcode());
                                                } else {
                                                    tvMessageOrder.setText(info.getProvinceName() + " " + info.getCity() + " "
                                                            + info.getDetailAddress());
                                                }
                                            } else {
                                                tvMessageOrder.setText(info.getProvinceName() + " "
                                                        + info.getDetailAddress());
                                            }
                                        } else {
                                            tvMessageOrder.setText(info.getDetailAddress());
                                        }
                                    } else {
                                        tvMessageOrder.setText("暂无信息");
                                    }
                                } else {
                                    rlAddress.setVisibility(View.GONE);
                                }

                                // A refund tag that is null or 0 hides the refund text, and 1 or 2
                                // shows it. Any other value leaves the view's visibility
                                // unchanged.
                                if (detailInfo.getRefundTag() == null || detailInfo.getRefundTag() == 0) {
                                    tvRefund.setVisibility(View.GONE);
                                } else if (detailInfo.getRefundTag() == 1 || detailInfo.getRefundTag() == 2) { // 退款
                                    tvRefund.setVisibility(View.VISIBLE);
                                    // Tags 1 and 2 require getRefund() to be non-null; a null
                                    // refund throws into the outer catch. The prefix rules match
                                    // the order amount but add "-" and a space, for example "US"
                                    // with 8 gives "退款:-US$ 8.00".
                                    if(!TextUtils.isEmpty(detailInfo.getRefund().getAmountUnit())){
                                        if (detailInfo.getRefund().getRefundAmount() != null) {
                                            if(detailInfo.getRefund().getAmountUnit().contains("US")){
                                                tvRefund.setText("退款:-US$ " + decimalFormat.format(detailInfo.getRefund().getRefundAmount()));
                                            }else if(detailInfo.getRefund().getAmountUnit().contains("CN")){
                                                tvRefund.setText("退款:-CN¥ " + decimalFormat.format(detailInfo.getRefund().getRefundAmount()));
                                            }else {
                                                tvRefund.setText("退款:-" + detailInfo.getRefund().getAmountUnit()
                                                        +decimalFormat.format(detailInfo.getRefund().getRefundAmount()));
                                            }
                                        } else {
                                            tvRefund.setText("退款:-US$ 0.00");
                                        }
                                    }else {
                                        if (detailInfo.getRefund().getRefundAmount() != null) {
                                            tvRefund.setText("退款:-US$ " + decimalFormat.format(detailInfo.getRefund().getRefundAmount()));
                                        } else {
                                            tvRefund.setText("退款:-US$ 0.00");
                                        }
                                    }
                                }
                            }
                        } else if (detailInfoResult.getCode() == 1010) {
                            // Opens SplashActivity first, then finishAll closes the open
                            // activities, including this one.
                            startActivity(new Intent(OrderUnfinishActivity.this, SplashActivity.class));
                            finishAll();
                        } else {
                            MsgUtil.ToastShort(detailInfoResult.getMessage());
                        }
                    } catch (Exception e) {
                        // Any exception, including a bad timestamp, shows the same toast. Views
                        // filled before the failure keep their new text.
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                    break;

                case AppConstant.CLOSE_DICT_LIST:
                    try {
                        // Uses the same code handling as the detail case: 0, 1010, or the server's
                        // message.
                        ConfigDictInfoResult result = gson.fromJson(s, ConfigDictInfoResult.class);
                        if (result.getCode() == 0) {
                            List<ConfigDictInfo> dictList = result.getData();

                            // A non-empty list supplies the names, skipping entries whose name is
                            // empty. A null or empty list falls back to four built-in reasons.
                            if (dictList != null && dictList.size() > 0) {
                                for (ConfigDictInfo info : dictList) {
                                    if (!TextUtils.isEmpty(info.getDictDataName())) {
                                        mList.add(info.getDictDataName());
                                    }
                                }
                            } else {
                                // 默认关闭原因
                                List<ConfigDictInfo> conList = new ArrayList<>();
                                // These defaults are wrapped in ConfigDictInfo objects and then
                                // read back, so mList ends up with the same four strings in this
                                // order.
                                String[] reasons = {"买家误拍或者重拍了", "无法联系上买家", "已经缺货无法交易", "其他"};
                                for (String reason : reasons) {
                                    ConfigDictInfo info = new ConfigDictInfo();
                                    info.setDictDataName(reason);
                                    conList.add(info);
                                }

                                for (ConfigDictInfo dictInfo : conList) {
                                    mList.add(dictInfo.getDictDataName());
                                }
                            }
                        } else if (result.getCode() == 1010) {
                            startActivity(new Intent(OrderUnfinishActivity.this, SplashActivity.class));
                            finishAll();
                        } else {
                            MsgUtil.ToastShort(result.getMessage());
                        }
                    } catch (Exception e) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                    break;
            }
        }

        //失败
        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network and timeout failures show a toast. Other failures stay silent, but
            // onFinish still closes the dialog.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {// 请求超时
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        //完成
        @Override
        public void onFinish(int what) {
            // Runs after both success and failure, pairing with the showLoadingDialog call in
            // onStart for each request.
            dismissLoadingDialog();
        }
    };

    //点击事件
    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without returning a result to the caller.
                OrderUnfinishActivity.this.finish();
            }
        });

        // Opens the close-reason popup with the reasons gathered so far and the order code.
        rlOrderConsignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list comes only from the CLOSE_DICT_LIST reply. Until that reply arrives, the popup
                // receives an empty list.
                ClosePopupWindow.getParentPopuwindow(OrderUnfinishActivity.this, R.layout.province_dialog, mList, orderCode);
            }
        });

        rlOrderClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the order code under the lower-case key "orderCode".
                Intent intent = new Intent(OrderUnfinishActivity.this, WriteWuliuActivity.class);
                intent.putExtra("orderCode", orderCode);
                startActivity(intent);
            }
        });

        rlOrderCopy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the older android.text.ClipboardManager, whose setText replaces the
                // clipboard with plain text.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently shown rather than the orderCode field, so it copies
                // "--" when the code is missing or not yet loaded.
                cm.setText(tvOrderCode.getText().toString());
                MsgUtil.ToastShort("已复制到剪贴板");
            }
        });
    }

    //发货、关闭订单事件
    public void onEventMainThread(ShopEditEvent shopEditEvent) {
        // Events with an empty message are ignored, and the others must match one of the two texts
        // exactly.
        if (!TextUtils.isEmpty(shopEditEvent.getMsg())) {
            // After shipping, opens the logistics screen for the same order and finishes this one,
            // so Back does not return to the outdated status.
            if (shopEditEvent.getMsg().equals("发货成功")) {
                Intent intent = new Intent(this, OrderWuliuActivity.class);
                MsgUtil.LogTag("发货成功--" + orderCode);
                intent.putExtra("OrderCode", orderCode);
                startActivity(intent);
                OrderUnfinishActivity.this.finish();
            } else if (shopEditEvent.getMsg().equals("关闭订单")) {
                // After closing, reuses OrderSucceedActivity with the status "交易关闭" and the same
                // order code, then finishes this screen.
                Intent intent = new Intent(this, OrderSucceedActivity.class);
                intent.putExtra("OrderCode", orderCode);
                intent.putExtra("mStarts", "交易关闭");
                startActivity(intent);
                OrderUnfinishActivity.this.finish();
            }
        }
    }

}
