/*
 * Shows the details of one order that is either completed or closed. The order code and a status
 * string arrive in the launching intent. onCreate binds the views, sets the header from the
 * status, and sends a GET for the order detail through the shared request queue. The anonymous
 * listener parses the JSON reply and fills the amount, times, item list, waybill, address and
 * refund sections. The reply also stores the waybill number, company name and logistics number in
 * fields, which the waybill row's click handler forwards later. If that row is tapped before a
 * reply has arrived, those extras are null.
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
import com.dordevio.android.fshop_b2b.beans.OrderDetailInfo;
import com.dordevio.android.fshop_b2b.beans.OrderItemInfo;
import com.dordevio.android.fshop_b2b.beans.WaybillInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.OrderDetailInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.dordevio.android.fshop_b2b.views.MyListView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单成功、关闭
 */
public class OrderSucceedActivity extends BaseActivity {

    private ImageView ivBack, ivOrderMode;
    private TextView tvOrderMode, tvSucceedWuliu, tvRefund, tvSuccedTime, tvName, tvSuccedAddress, tvSuccedPhone;
    private TextView tvOrderMessages, tvOrderRefund, tvOrderCode, tvOrderBegin, tvOrderPay, tvOrderConsignment, tvOrderOver;
    private RelativeLayout rlOrderCopy, rlOrderWuliu, rl_address;
    private TextView tvNumber;
    private MyListView lvOrder;
    private CommodityInfoAdapter adapter;
    /**
     * orderCode and mStarts are read from the intent in initData. The other three are set only
     * while parsing a successful reply and are read by the waybill row's click handler.
     */
    private String orderCode, wayNumber, logistNum, companyName, mStarts;

    /**
     * The order matters: initData writes to views that initView looks up, so swapping the two
     * calls would dereference null fields. The detail request is only queued here; the views are
     * filled later, when the listener is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_succend);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);

        ivOrderMode = (ImageView) findViewById(R.id.iv_order_mode);
        tvOrderMode = (TextView) findViewById(R.id.tv_order_mode);
        tvSucceedWuliu = (TextView) findViewById(R.id.tv_succeed_wuliu);
        tvRefund = (TextView) findViewById(R.id.tv_refund);
        tvSuccedTime = (TextView) findViewById(R.id.tv_succed_time);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSuccedAddress = (TextView) findViewById(R.id.tv_succed_address);
        tvSuccedPhone = (TextView) findViewById(R.id.tv_succed_phone);
        lvOrder = (MyListView) findViewById(R.id.lv_order);
        tvOrderMessages = (TextView) findViewById(R.id.tv_order_messages);
        tvOrderRefund = (TextView) findViewById(R.id.tv_order_refund);
        tvOrderCode = (TextView) findViewById(R.id.tv_order_code);
        rlOrderCopy = (RelativeLayout) findViewById(R.id.rl_order_copy);
        rlOrderWuliu = (RelativeLayout) findViewById(R.id.rl_order_wuliu);
        tvOrderBegin = (TextView) findViewById(R.id.tv_order_begin);
        tvOrderPay = (TextView) findViewById(R.id.tv_order_pay);
        tvOrderConsignment = (TextView) findViewById(R.id.tv_order_consignment);
        tvOrderOver = (TextView) findViewById(R.id.tv_order_over);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
    }

    /**
     * mStarts is compared with equals on the extra itself, so a launch without a "mStarts" extra
     * throws NullPointerException. A status other than the two listed leaves the header text and
     * image as the layout defines them. The status "交易完成" is shown as "交易成功".
     */
    private void initData() {
        orderCode = getIntent().getStringExtra("OrderCode");
        mStarts = getIntent().getStringExtra("mStarts");
        if (mStarts.equals("交易完成")) {
            tvOrderMode.setText("交易成功");
            ivOrderMode.setImageResource(R.mipmap.img_order_succend);
        } else if (mStarts.equals("交易关闭")) {
            tvOrderMode.setText("交易关闭");
            ivOrderMode.setImageResource(R.mipmap.icon_order_close);
        }
        delayLoad();
    }

    /**
     * The request is queued at once, carrying the stored cookie and the order code.
     * AppConstant.GET_ORDER_DETAIL is the what value that onSucceed checks to recognise this
     * reply.
     */
    private void delayLoad() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_ORDER_DETAIL, RequestMethod.GET);
        request.addHeader("Cookie", AppConstant.getCookies());
        request.add("orderCode", orderCode);
        ShopApplication.requestQueue.add(AppConstant.GET_ORDER_DETAIL, request, onResponseListener);
    }

    /**
     * onStart shows the loading dialog and onFinish dismisses it. The two callbacks in between
     * either fill the screen or show a toast.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            Gson gson = new Gson();
            String data = response.get();
            // A reply tagged with any other what value is ignored.
            if (what == AppConstant.GET_ORDER_DETAIL) {
                try {
                    // Any exception thrown while filling the views lands in the catch below, which
                    // shows a toast; views set before the failure keep their new text.
                    OrderDetailInfoResult result = gson.fromJson(data, OrderDetailInfoResult.class);
                    // Code 0 means success, and 1010 sends the user back to SplashActivity. Any
                    // other code shows the server's own message. A success with null data leaves
                    // every view as it was.
                    if (result.getCode() == 0) {
                        OrderDetailInfo info = result.getData();
                        if (info != null) {
                            WaybillInfo waybill = info.getWaybill();
                            BuyerAddressInfo address = info.getAddress();
                            List<OrderItemInfo> itemList = info.getItemList();
                            logistNum = info.getLogistNum();
                            if (!TextUtils.isEmpty(info.getMessage())) {
                                tvOrderMessages.setText("买家留言：" + info.getMessage());
                            } else {
                                tvOrderMessages.setText("买家留言：暂无留言");
                            }

                            // The "0.00" pattern always gives two decimals, for example 12.5
                            // becomes "12.50" and 3 becomes "3.00".
                            DecimalFormat df = new DecimalFormat("0.00");
                            // The amount line is formatted only when the amount is non-null;
                            // otherwise it is the fixed text "US$ 0.00" whatever the unit.
                            if (!TextUtils.isEmpty(info.getAmountUnit())) {
                                if (info.getAmount() != null) {
                                    // "US" is checked before "CN", so a unit containing both gets
                                    // "US$". For example, unit "USD" with amount 12.5 shows
                                    // "US$12.50", "CNY" shows "CN¥12.50", and "EUR" falls through
                                    // to "EUR12.50", with no space in any of them.
                                    if (info.getAmountUnit().contains("US")) {
                                        tvOrderRefund.setText("US$" + df.format(info.getAmount()));
                                    } else if (info.getAmountUnit().contains("CN")) {
                                        tvOrderRefund.setText("CN¥" + df.format(info.getAmount()));
                                    } else {
                                        tvOrderRefund.setText(info.getAmountUnit() + df.format(info.getAmount()));
                                    }
                                } else {
                                    tvOrderRefund.setText("US$ 0.00");
                                }
                            } else {
                                // With no unit at all, the amount falls back to the US$ prefix.
                                if (info.getAmount() != null) {
                                    tvOrderRefund.setText("US$" + df.format(info.getAmount()));
                                } else {
                                    tvOrderRefund.setText("US$ 0.00");
                                }
                            }

                            // The shipping line has no currency prefix, whatever the order's unit.
                            if (info.getTotalCost() != null) {
                                tvNumber.setText("(含运费:" + df.format(info.getTotalCost()) + ")");
                            } else {
                                tvNumber.setText("(含运费:0.00)");
                            }

                            // "--" is the placeholder for a missing order code. That placeholder
                            // is also what the copy row would put on the clipboard.
                            if (!TextUtils.isEmpty(info.getOrderCode())) {
                                tvOrderCode.setText(info.getOrderCode());
                            } else {
                                tvOrderCode.setText("--");
                            }
                            if (!TextUtils.isEmpty(info.getCreateTime())) {
                                // Times arrive as numeric strings; a non-numeric value throws
                                // NumberFormatException, which the catch below reports with a
                                // toast, and the fields after it are not filled.
                                tvOrderBegin.setText("创建时间: " + TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(info.getCreateTime()), "yyy-MM-dd HH:mm:ss"));
                            } else {
                                tvOrderBegin.setText("创建时间: --");
                            }
                            if (!TextUtils.isEmpty(info.getPayTime())) {
                                // Pay, deliver and finish times go through the same parse as the
                                // creation time. An empty value shows "--" instead.
                                tvOrderPay.setText("付款时间: " + TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(info.getPayTime()), "yyy-MM-dd HH:mm:ss"));
                            } else {
                                tvOrderPay.setText("付款时间: --");
                            }
                            if (!TextUtils.isEmpty(info.getDeliverTime())) {
                                tvOrderConsignment.setText("发货时间: " + TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(info.getDeliverTime()), "yyy-MM-dd HH:mm:ss"));
                            } else {
                                tvOrderConsignment.setText("发货时间: --");
                            }
                            if (!TextUtils.isEmpty(info.getFinishTime())) {
                                tvOrderOver.setText("成交时间: " + TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(info.getFinishTime()), "yyy-MM-dd HH:mm:ss"));
                            } else {
                                tvOrderOver.setText("成交时间: --");
                            }
                            // The adapter is built once, from the first reply's itemList and
                            // amount unit. On any later reply only notifyDataSetChanged runs, and
                            // the new itemList and unit are not passed to the adapter.
                            if (adapter == null) {
                                adapter = new CommodityInfoAdapter(OrderSucceedActivity.this, itemList, info.getAmountUnit());
                                lvOrder.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            // The logistics row is shown only when the reply has a waybill. Its
                            // number and company are kept for the click handler; logistNum was
                            // already stored above, even when there is no waybill.
                            if (waybill != null) {
                                rlOrderWuliu.setVisibility(View.VISIBLE);
                                wayNumber = waybill.getWaybillNumber();
                                companyName = waybill.getCompanyName();
                                if (!TextUtils.isEmpty(waybill.getContent())) {
                                    tvSucceedWuliu.setText(waybill.getContent());
                                } else {
                                    tvSucceedWuliu.setText("暂无物流信息");
                                }
                                if (!TextUtils.isEmpty(waybill.getPosttime())) {
                                    // The post time is parsed as a number too, so a non-numeric
                                    // value also ends in the catch block.
                                    tvSuccedTime.setText(TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(waybill.getPosttime()), "yyy-MM-dd HH:mm:ss"));
                                } else {
                                    tvSuccedTime.setText("暂无物流信息");
                                }
                            } else {
                                rlOrderWuliu.setVisibility(View.GONE);
                            }
                            // With no address object the whole address block is hidden. Otherwise
                            // an empty name or phone shows the same placeholder text used for
                            // missing logistics.
                            if (address != null) {
                                rl_address.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(address.getName())) {
                                    tvName.setText(address.getName());
                                } else {
                                    tvName.setText("暂无物流信息");
                                }
                                if (!TextUtils.isEmpty(address.getTelephone())) {
                                    tvSuccedPhone.setText(address.getTelephone());
                                } else {
                                    tvSuccedPhone.setText("暂无物流信息");
                                }
                                // The address is built only when the detail part is present, and
                                // each further part is added only if the ones before it are
                                // present. For example, province "P", city "C", detail "D" and
                                // postcode "123" give "P C D，123". A city without a province is
                                // dropped, and so is a postcode without a city.
                                if (!TextUtils.isEmpty(address.getDetailAddress())) {
                                    if (!TextUtils.isEmpty(address.getProvinceName())) {
                                        if (!TextUtils.isEmpty(address.getCity())) {
                                            if (!TextUtils.isEmpty(address.getPostcode())) {
                                                tvSuccedAddress.setText(address.getProvinceName() + " " + address.getCity() + " " + address.getDetailAddress() + "，" + address.getPostcode());
                                            } else {
                                                tvSuccedAddress.setText(address.getProvinceName() + " " + address.getCity() + " " + address.getDetailAddress());
                                            }
                                        } else {
                                            tvSuccedAddress.setText(address.getProvinceName() + " " + address.getDetailAddress());
                                        }
                                    } else {
                                        tvSuccedAddress.setText(address.getDetailAddress());
                                    }
                                } else {
                                    tvSuccedAddress.setText("暂无信息");
                                }
                            } else {
                                rl_address.setVisibility(View.GONE);
                            }
                            // A null or 0 tag hides the refund line, and 1 or 2 shows it. Any
                            // other value leaves the line as it was. With tag 1 or 2, getRefund()
                            // is used without a null check, so a missing refund object throws and
                            // lands in the catch block.
                            if (info.getRefundTag() != null) {
                                if (info.getRefundTag() == 0) {
                                    tvRefund.setVisibility(View.GONE);
                                } else if (info.getRefundTag() == 1 || info.getRefundTag() == 2) {
                                    tvRefund.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(info.getRefund().getAmountUnit())) {
                                        if (info.getRefund().getRefundAmount() != null) {
                                            if (info.getRefund().getAmountUnit().contains("US")) {
                                                // Unlike the order amount, the refund puts a space
                                                // between the symbol and the number, for example
                                                // "退款:-US$ 12.50".
                                                tvRefund.setText("退款:-US$ " + df.format(info.getRefund().getRefundAmount()));
                                            } else if (info.getRefund().getAmountUnit().contains("CN")) {
                                                tvRefund.setText("退款:-CN¥ " + df.format(info.getRefund().getRefundAmount()));
                                            } else {
                                                // An unknown refund unit is added after the minus
                                                // sign, with no space.
                                                tvRefund.setText("退款:-" + info.getRefund().getAmountUnit() + df.format(info.getRefund().getRefundAmount()));
                                            }
                                        } else {
                                            tvRefund.setText("退款:-US$ 0.00");
                                        }
                                    } else {
                                        if (info.getRefund().getRefundAmount() != null) {
                                            tvRefund.setText("退款:-US$ " + df.format(info.getRefund().getRefundAmount()));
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
                        // The splash screen is started before finishAll is called, so that launch
                        // is the last thing done for this reply.
                        startActivity(new Intent(OrderSucceedActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(result.getMessage());
                    }
                } catch (Exception e) {
                    // The catch also receives JSON that Gson cannot parse, and a body that Gson
                    // turns into a null result, because result.getCode() then throws.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network and timeout errors produce a toast. Any other failure shows nothing
            // apart from the loading dialog going away.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {// 请求超时
                MsgUtil.ToastShort("网络连接超时");
            }
        }

        @Override
        public void onFinish(int what) {
            dismissLoadingDialog();
        }
    };

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlOrderWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the values saved from the last successful reply together with the
                // status extra. The waybill screen therefore gets nulls if no reply with a waybill
                // has been parsed yet.
                Intent intent = new Intent(OrderSucceedActivity.this, WaybillActivity.class);
                intent.putExtra("wayNumber", wayNumber);
                intent.putExtra("logistNum", logistNum);
                intent.putExtra("companyName", companyName);
                intent.putExtra("mStarts", mStarts);
                startActivity(intent);
            }
        });

        rlOrderCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the text-only android.text.ClipboardManager. It copies whatever the code
                // view shows at that moment, which can be "--" or the layout's default text.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tvOrderCode.getText().toString());
                MsgUtil.ToastShort("已复制到剪贴板");
            }
        });
    }
}
