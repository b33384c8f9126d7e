/*
 * Shows visitor statistics for a recent 7-day or 30-day window. initData requests the 7-day report
 * when the screen opens, and the two radio buttons request either window and swap which chart is
 * visible. Each request goes through the shared ShopApplication.requestQueue under a what code,
 * and the single onResponseListener branches on that code. A successful response fills the total
 * counts and the range list through showRangeList, then draws two lines, visitor users and visit
 * times, on the chart for that window. Both windows write to the same total TextViews and list, so
 * whichever response arrives last sets them.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.adapter.RangeListAdapter;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.DailyListInfo;
import com.dordevio.android.fshop_b2b.beans.RangeListInfo;
import com.dordevio.android.fshop_b2b.beans.VisitorInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.VisitorInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.dordevio.android.fshop_b2b.views.MyListView;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.dordevio.android.fshop_b2b.widgets.view.ChartView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客
 */
public class VisitorActivity extends BaseActivity implements SuperRefreshLayout.OnLoadListener,
        SuperRefreshLayout.OnSuperRefreshListener{


    private ImageView ivBack;
    private RadioButton rbOnsale;
    private RadioButton rbSoldout;
    private TextView tvTime;
    private TextView tvNumber;
    private ChartView cvLine;
    private LinearLayout llHavedata;
    private TextView tvOrderNumber;
    private TextView tvOrderPageview;
    private MyListView lvVisitor;
    private TextView tvNodata;
    private List<RangeListInfo> MLIST = new ArrayList<>();
    /**
     * Chart width in pixels, set once in initView and passed to ChartView.SetInfo together with
     * the per-window XScale derived from it.
     */
    private int xLength;
    /**
     * Chart for the 30-day window. cvLine holds the 7-day one, and the radio buttons make only one
     * of the two visible at a time.
     */
    private ChartView cvLine2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        // initView must run before initData, because the response handler writes to the views
        // found there and uses xLength.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rbOnsale = (RadioButton) findViewById(R.id.rb_onsale);
        rbSoldout = (RadioButton) findViewById(R.id.rb_soldout);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvNumber = (TextView) findViewById(R.id.tv_time_number);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        cvLine = (ChartView) findViewById(R.id.cv_line);
        cvLine2 = (ChartView) findViewById(R.id.cv_line2);
        llHavedata = (LinearLayout) findViewById(R.id.ll_havedata);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvOrderPageview = (TextView) findViewById(R.id.tv_order_pageview);
        lvVisitor = (MyListView) findViewById(R.id.lv_visitor);
        lvVisitor.setFocusable(false);
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        // getWidth gives the display width in pixels, and the chart width is that minus 72.
        // Example: a 1080-pixel display gives xLength 1008.
        xLength = wm.getDefaultDisplay().getWidth() - 72;

    }

    /**
     * 數據加載
     */
    private void initData() {
        // Loads the 7-day window on entry, the same request the rbOnsale button sends.
        delayLoad(6, AppConstant.VISITOR_DATAREPORT);
    }

    /**
     * 请求 day 天前至今天的访客数据，结果按 what 区分
     */
    public void delayLoad(int day, int what) {
        //请求最近访客
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.VISITOR_DATAREPORT, RequestMethod.GET);
        // The GET carries the cookie string from AppConstant. endDate is today as yyyy-MM-dd, and
        // startDate comes from TimeUtils.getNextDay(day). Callers pass 6 for the 7-day window and
        // 29 for the 30-day window.
        request.addHeader("Cookie", AppConstant.getCookies());
        request.add("endDate", TimeUtils.getCurrentTime("yyyy-MM-dd"));
        request.add("startDate", TimeUtils.getNextDay(day));
        request.add("channel", "");
        // The what code is handed back to every listener callback, and onSucceed uses it to pick
        // which chart to draw.
        ShopApplication.requestQueue.add(what, request, onResponseListener);
    }

    /**
     * A non-empty rangeList shows the data block and hides the no-data text, while a null or empty
     * list does the reverse. Each call builds a new RangeListAdapter, which replaces the earlier
     * one on lvVisitor.
     */
    private void showRangeList(List<RangeListInfo> rangeList) {
        if (rangeList != null && rangeList.size() != 0) {
            llHavedata.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
            //更新适配器
            RangeListAdapter mAdapter = new RangeListAdapter(getApplicationContext(), VisitorActivity.this, rangeList);
            lvVisitor.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            llHavedata.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求结果监听
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>(){
        @Override
        public void onStart(int what) {
            // The loading dialog opened here for each request is closed in onFinish.
            showLoadingDialog();
        }
        /*
         * 请求成功
         * 注：33 最近7天  75 最近30天
         */
        @Override
        public void onSucceed(int what, Response<String> response) {
            // One Gson instance parses either branch's body into VisitorInfoResult.
            Gson gson=new Gson();
            // 33 is the 7-day view drawn on cvLine, and 75 is the 30-day view drawn on cvLine2.
            // The branches differ in the chart and the XScale formula.
            if (what == AppConstant.VISITOR_DATAREPORT) {
                ArrayList<String> mUserList = new ArrayList<>();
                ArrayList<String> mTimeList = new ArrayList<>();
                String s=response.get();
                try {
                    VisitorInfoResult json=gson.fromJson(s, VisitorInfoResult.class);
                    // Code 0 draws the data. Code 1010 opens SplashActivity and closes activities
                    // through finishAll. Any other code toasts the server's message.
                    if (json.getCode() == 0) {
                        // 服务器正常相应
                        VisitorInfo data= json.getData();
                        // 列表数据
                        List<DailyListInfo> list = data.getDailyList();
                        int sumUsers = 0;
                        int sumTimes = 0;
                        for (int i = 0;  i < list.size(); i++) {
                            int everyUsers = data.getDailyList().get(i).getVisitUsers();
                            int everyTime = data.getDailyList().get(i).getVisitTimes();
                            sumUsers += everyUsers;
                            sumTimes += everyTime;
                        }
                        // The totals shown come from data.getTotal(), not from the sums computed
                        // in the loop above.
                        tvOrderNumber.setText(data.getTotal().getVisitUsers() + "");
                        tvOrderPageview.setText(data.getTotal().getVisitTimes() + "");

                        showRangeList(data.getRangeList());


                        //折线图控件正式使用，采用接口数据动态画线
                        String[] MAX;
                        // Only the first, middle and last dates label the x axis. With 7 days
                        // these are indexes 0, 3 and 6; with 30 days, 0, 15 and 29. An empty
                        // dailyList throws here, and the catch below shows the busy message.
                        String one = data.getDailyList().get(0).getDate();
                        String two = data.getDailyList().get(data.getDailyList().size()/2).getDate();
                        String last = data.getDailyList().get(data.getDailyList().size()-1).getDate();

                        //比较最大值--遍历list集合
                        int maxUsers = 0;
                        // One pass collects each day's users and times as strings for the two
                        // lines and tracks the largest of each. If every value is 0, both maxima
                        // stay 0.
                        int maxTimes = 0;
                        for (DailyListInfo mList :list) {
                            int users = mList.getVisitUsers();
                            if (users > maxUsers) {
                                maxUsers = users;
                            }
                            mUserList.add(String.valueOf(users));

                            int times = mList.getVisitTimes();
                            if (times > maxTimes) {
                                maxTimes = times;
                            }
                            mTimeList.add(String.valueOf(times));
                        }
                        // MAX_D is the larger of the two maxima, so a single y axis fits both
                        // lines.
                        int MAX_D=0;
                        if (maxUsers > maxTimes) {
                            MAX_D = maxUsers;
                        }else {
                            MAX_D = maxTimes;
                        }
                        // The y axis gets seven labels, the first one empty. When MAX_D is below
                        // 5, the steps are 1 to 6.
                        if (MAX_D < 5) {
                            MAX = new String[]{"", "1", "2", "3", "4", "5", "6"};
                        }else {
                            // MAX_D / 5 is integer division, and Math.round then rounds the added
                            // .5 up, so y = MAX_D/5 + 1. Example: MAX_D 12 gives 12/5 = 2, and 2.5
                            // rounds to 3, so the labels run 3 to 18. The top label 6*y always
                            // exceeds MAX_D.
                            int y = (int) Math.round(MAX_D / 5 +0.5);
                            if (y < 2) {
                                MAX = new String[]{"", "2", "4", "6", "8", "10", "12"};
                            }else {
                                MAX = new String[]{"", "" + y, "" + y * 2, "" + y * 3, "" + y * 4, "" + y * 5, "" + y * 6};
                            }
                        }

                        // x holds the users line and x2 the times line, one entry per day in
                        // dailyList order.
                        String[] x = mUserList.toArray(new String[mUserList.size()]);
                        String[] x2 = mTimeList.toArray(new String[mTimeList.size()]);

                        // Step per point for 7 points. With xLength 1008 this is 1008/7 - 5 = 139.
                        int XScale = xLength / 7 - 5;
                        // cleanList empties the chart before the two SetInfo calls. Both calls
                        // share labels, axis and scale; they differ in data and in the last
                        // argument, 0 with users and 1 with times.
                        cvLine.cleanList();
                        cvLine.SetInfo(new String[]{one, two, last}, MAX, x, "", xLength, XScale, 0);
                        cvLine.SetInfo(new String[]{one, two, last}, MAX, x2, "", xLength, XScale, 1);

                    } else if (json.getCode() == 1010) {
                        VisitorActivity.this.startActivity(new Intent(VisitorActivity.this, SplashActivity.class));
                        VisitorActivity.this.finishAll();
                    } else {
                        MsgUtil.ToastShort(json.getMessage());
                    }

                } catch (Exception e) {
                    // Any exception, such as a syntax error, missing data or an empty dailyList,
                    // shows the busy message.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            } else if (what == 75) {

                ArrayList<String> mUserList = new ArrayList<>();
                ArrayList<String> mTimeList = new ArrayList<>();
                String s=response.get();
                try {
                    VisitorInfoResult json=gson.fromJson(s, VisitorInfoResult.class);
                    if (json.getCode() == 0) {
                        // 服务器正常相应
                        VisitorInfo data= json.getData();
                        // 列表数据
                        List<DailyListInfo> list = data.getDailyList();
                        int sumUsers = 0;
                        int sumTimes = 0;
                        for (int i = 0;  i < list.size(); i++) {
                            int everyUsers = data.getDailyList().get(i).getVisitUsers();
                            int everyTime = data.getDailyList().get(i).getVisitTimes();
                            sumUsers += everyUsers;
                            sumTimes += everyTime;
                        }
                        tvOrderNumber.setText(data.getTotal().getVisitUsers() + "");
                        tvOrderPageview.setText(data.getTotal().getVisitTimes() + "");

                        showRangeList(data.getRangeList());

                        //折线图控件正式使用，采用接口数据动态画线
                        String[] MAX;
                        // For 30 days the x labels come from indexes 0, 15 and 29. An empty
                        // dailyList throws here, as in the 7-day branch.
                        String one = data.getDailyList().get(0).getDate();
                        String two = data.getDailyList().get(data.getDailyList().size()/2).getDate();
                        String last = data.getDailyList().get(data.getDailyList().size()-1).getDate();

                        //比较最大值--遍历list集合
                        int maxUsers = 0;
                        int maxTimes = 0;
                        for (DailyListInfo mList :list) {
                            int users = mList.getVisitUsers();
                            if (users > maxUsers) {
                                maxUsers = users;
                            }
                            mUserList.add(String.valueOf(users));

                            int times = mList.getVisitTimes();
                            if (times > maxTimes) {
                                maxTimes = times;
                            }
                            mTimeList.add(String.valueOf(times));
                        }
                        int MAX_D=0;
                        if (maxUsers > maxTimes) {
                            MAX_D = maxUsers;
                        }else {
                            MAX_D = maxTimes;
                        }
                        if (MAX_D < 5) {
                            MAX = new String[]{"", "1", "2", "3", "4", "5", "6"};
                        }else {
                            int y = (int) Math.round(MAX_D / 5 +0.5);
                            if (y < 2) {
                                MAX = new String[]{"", "2", "4", "6", "8", "10", "12"};
                            }else {
                                MAX = new String[]{"", "" + y, "" + y * 2, "" + y * 3, "" + y * 4, "" + y * 5, "" + y * 6};
                            }
                        }

                        String[] x = mUserList.toArray(new String[mUserList.size()]);
                        String[] x2 = mTimeList.toArray(new String[mTimeList.size()]);

                        // With xLength 1008: 1008/30 = 33 in integer division, minus 4 gives 29.
                        int XScale = xLength / 30 - 4;
                        cvLine2.cleanList();
                        cvLine2.SetInfo(new String[]{one, two, last}, MAX, x, "", xLength, XScale, 0);
                        cvLine2.SetInfo(new String[]{one, two, last}, MAX, x2, "", xLength, XScale, 1);

                    } else if (json.getCode() == 1010) {
                        VisitorActivity.this.startActivity(new Intent(VisitorActivity.this, SplashActivity.class));
                        VisitorActivity.this.finishAll();
                    } else {
                        MsgUtil.ToastShort(json.getMessage());
                    }

                } catch (Exception e) {
                    // As in the 7-day branch, any exception shows the busy message.
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                }
            }
        }

        /*
         * 请求失败
         */
        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network and timeout failures show a toast. Any other exception passes silently,
            // and the loading dialog still closes in onFinish.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            } else if (exception instanceof TimeoutError) {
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
        // Each radio button updates both headings, requests its window and shows only its own
        // chart. The chart becomes visible before the data arrives, so until then it holds
        // whatever it last drew.
        rbOnsale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime.setText("最近7天统计");
                tvNumber.setText("最近7天访客数据统计");
                delayLoad(6, AppConstant.VISITOR_DATAREPORT);
                cvLine.setVisibility(View.VISIBLE);
                cvLine2.setVisibility(View.GONE);
            }
        });
        rbSoldout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTime.setText("最近30天统计");
                tvNumber.setText("最近30天访客数据统计");
                delayLoad(29, 75);
                cvLine2.setVisibility(View.VISIBLE);
                cvLine.setVisibility(View.GONE);
            }
        });
    }


    /**
     * The refresh and load callbacks required by the SuperRefreshLayout listener interfaces do
     * nothing here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onReload() {

    }
}
