/*
 * Hosts the app's main screen: a home panel built from one server request and a frame holding the
 * message-centre and personal fragments. showTab swaps visibility between the panel and the frame
 * and marks the selected tab, while showFragment picks which fragment is visible inside the frame.
 * The home request's listener fills the figures through showHomePage. Each entry view starts its
 * manager activity, and the store entry passes the shop URL remembered from the last successful
 * load.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.HomePageInfo;
import com.dordevio.android.fshop_b2b.fragment.MessageCenterFragment;
import com.dordevio.android.fshop_b2b.fragment.PersonalFragment;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.HomePageInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;

/**
 * 主界面：three tabs, the home page (the shop's figures and an entry for each manager screen), the
 * message centre and the personal centre. The other screens return here.
 */
public class SchemeActivity extends BaseActivity implements View.OnClickListener {
    /** The unread mark on the messages tab, which the message centre shows and hides. */
    public static TextView badgeview;

    private View layout_home;
    private View fl_fragment;
    private TextView tab_home;
    private TextView tab_message;
    private TextView tab_personal;

    private ImageView iv_shop_logo;
    private TextView tv_today_visitor;
    private TextView tv_today_browse;
    private TextView tv_today_leave_msg;
    private TextView tv_total_amount;
    private TextView tv_order_unread;
    private TextView tv_inquiry_unread;
    private TextView tv_leave_unread;

    /**
     * Set by showHomePage and passed to StoreManagerActivity as its url extra; it stays null until
     * the first successful home-page response.
     */
    private String shopHomePage;

    /**
     * Both fragments are created once with the activity and reused, so switching tabs keeps their
     * state instead of rebuilding them.
     */
    private MessageCenterFragment messageCenterFragment = new MessageCenterFragment();
    private PersonalFragment personalFragment = new PersonalFragment();

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        // No loading dialog is shown for the home request, unlike the other screens; the panel
        // simply updates when data arrives.
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (what == AppConstant.GET_HOMEPAGE_INFO) {
                try {
                    HomePageInfoResult bean = new Gson().fromJson(response.get(), HomePageInfoResult.class);
                    // Code 0 fills the panel; 1010 restarts from SplashActivity and closes the
                    // activities; other codes toast the server's message.
                    if (bean.getCode() == 0) {
                        showHomePage(bean.getData());
                    } else if (bean.getCode() == 1010) {
                        startActivity(new Intent(SchemeActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        MsgUtil.ToastShort(bean.getMessage());
                    }
                } catch (Exception e) {
                    // Only a parse failure shows the busy message; other exceptions leave the
                    // panel as it was.
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network errors are reported; on any failure the panel keeps its previous
            // figures.
            if (response.getException() instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme);
        layout_home = findViewById(R.id.layout_home);
        fl_fragment = findViewById(R.id.fl_fragment);
        tab_home = (TextView) findViewById(R.id.tab_home);
        tab_message = (TextView) findViewById(R.id.tab_message);
        tab_personal = (TextView) findViewById(R.id.tab_personal);
        // The static field is reassigned on each creation, so it refers to the badge of the most
        // recently created instance.
        badgeview = (TextView) findViewById(R.id.badgeview);
        iv_shop_logo = (ImageView) findViewById(R.id.iv_shop_logo);
        tv_today_visitor = (TextView) findViewById(R.id.tv_today_visitor);
        tv_today_browse = (TextView) findViewById(R.id.tv_today_browse);
        tv_today_leave_msg = (TextView) findViewById(R.id.tv_today_leave_msg);
        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        tv_order_unread = (TextView) findViewById(R.id.tv_order_unread);
        tv_inquiry_unread = (TextView) findViewById(R.id.tv_inquiry_unread);
        tv_leave_unread = (TextView) findViewById(R.id.tv_leave_unread);

        // Every tab and entry view shares this activity as its click listener, and onClick tells
        // them apart by id.
        int[] clickable = {R.id.tab_home, R.id.tab_message, R.id.tab_personal, R.id.entry_store,
                R.id.entry_commodity, R.id.entry_order, R.id.entry_content, R.id.entry_inquiry,
                R.id.entry_leave_message, R.id.entry_fund, R.id.entry_channel, R.id.entry_visitor};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        // Home is shown first, which also hides fl_fragment before the message centre is added
        // into it.
        showTab(0);
        loadHomePage();
        // The message centre is there from the start, hidden behind the home page: it keeps the tab's badge.
        showFragment(messageCenterFragment);
        // Called right after the synchronous commitNow in showFragment, so the fragment is already
        // added when its badge count is requested.
        messageCenterFragment.getBadgeViewCount();
    }

    private void loadHomePage() {
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_HOMEPAGE_INFO, RequestMethod.GET);
        request.addHeader("Cookie", AppConstant.getCookies());
        ShopApplication.requestQueue.add(AppConstant.GET_HOMEPAGE_INFO, request, onResponseListener);
    }

    private void showHomePage(HomePageInfo info) {
        shopHomePage = info.getShopHomePage();
        tv_today_visitor.setText(String.valueOf(info.getTodayVisterNum()));
        tv_today_browse.setText(String.valueOf(info.getTodayBrowseNum()));
        tv_today_leave_msg.setText(String.valueOf(info.getTodayMsgLeave()));
        // DecimalFormat("0.00") gives two decimals and treats a missing amount as zero: 1234.5
        // becomes 1234.50 and null becomes 0.00.
        tv_total_amount.setText(new DecimalFormat("0.00").format(info.getTotalAmount() == null ? 0 : info.getTotalAmount()));
        tv_order_unread.setText(String.valueOf(info.getOrderUnreadCount()));
        tv_inquiry_unread.setText(String.valueOf(info.getProductMsgUnreadCount()));
        tv_leave_unread.setText(String.valueOf(info.getLeaveMsgUnreadCount()));
        // Without a logo URL the image view keeps whatever it showed before.
        if (info.getShopLogoUrl() != null) {
            Glide.with(this).load(info.getShopLogoUrl()).into(iv_shop_logo);
        }
    }

    /** 0 home, 1 messages, 2 personal. */
    private void showTab(int index) {
        // The home panel and the fragment frame are never visible together: index 0 shows the
        // panel, and 1 or 2 show the frame.
        layout_home.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        fl_fragment.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        tab_home.setSelected(index == 0);
        tab_message.setSelected(index == 1);
        tab_personal.setSelected(index == 2);
    }

    /** Shows the tab's fragment in fl_fragment, added the first time, and hides the other one. */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding every added fragment first leaves only the requested one visible, whichever was
        // shown before.
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            transaction.hide(added);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_fragment, fragment);
        }
        // commitNow applies the transaction at once, so isAdded is already true on the next call
        // and the fragment is not added a second time.
        transaction.commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a message's detail (MessageAdapter), which the server now holds as read.
        if (requestCode == 888) {
            // The refresh runs on the fragment held in the field, the same instance that sits in
            // fl_fragment.
            messageCenterFragment.onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                showTab(0);
                // Going back to the home tab requests the figures again, so they reflect changes
                // made in other screens.
                loadHomePage();
                break;
            case R.id.tab_message:
                // showTab must run together with showFragment: showTab makes fl_fragment visible,
                // while showFragment only picks the fragment inside it.
                showTab(1);
                showFragment(messageCenterFragment);
                break;
            case R.id.tab_personal:
                showTab(2);
                showFragment(personalFragment);
                break;
            case R.id.entry_store:
                // shopHomePage is null if the home data has not loaded yet.
                startActivity(new Intent(this, StoreManagerActivity.class).putExtra("url", shopHomePage));
                break;
            case R.id.entry_commodity:
                startActivity(new Intent(this, CommodityManagerActivity.class));
                break;
            case R.id.entry_content:
                startActivity(new Intent(this, ContentManagerActivity.class));
                break;
            case R.id.entry_order:
                startActivity(new Intent(this, SearchOrderActivity.class));
                break;
            case R.id.entry_inquiry:
                startActivity(new Intent(this, InquiryManagerActivity.class));
                break;
            case R.id.entry_leave_message:
                startActivity(new Intent(this, LeaveMessageManagerActivity.class));
                break;
            case R.id.entry_fund:
                startActivity(new Intent(this, FundManagerActivity.class));
                break;
            case R.id.entry_channel:
                startActivity(new Intent(this, ChannelManagerActivity.class));
                break;
            case R.id.entry_visitor:
                startActivity(new Intent(this, VisitorActivity.class));
                break;
            default:
                break;
        }
    }
}
