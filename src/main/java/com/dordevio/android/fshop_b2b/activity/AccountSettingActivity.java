/*
 * Runs the account screen: it shows the stored username, opens PersonUpdatePwdActivity, and logs
 * out after a confirmation dialog. Logout sends a GET to ConfigHelper.LOGOUT through the shared
 * NoHttp queue, with the stored cookie string and the push registration id. The listener shows a
 * loading dialog for the request and acts on the code in the reply. Only code 0 clears the locally
 * stored account data, through logoff, before the app returns to LoginActivity.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.dordevio.android.fshop_b2b.utils.SpUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 账号管理
 */
public class AccountSettingActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_account, btn_logoff;
    private RelativeLayout layout_update_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accout_setting);
        initView();
        initListener();
    }

    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_account = (TextView) findViewById(R.id.tv_account);
        layout_update_password = (RelativeLayout) findViewById(R.id.layout_update_password);
        btn_logoff = (TextView) findViewById(R.id.btn_logoff);

        // Shows the username AppConstant holds when the screen is created; it is not refreshed
        // while the screen stays open.
        tv_account.setText(AppConstant.getUsername());
    }

    private void initListener(){
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        layout_update_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSettingActivity.this, PersonUpdatePwdActivity.class));
            }
        });

        btn_logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AccountSettingActivity.this).setMessage("确定注销登录吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sent only from the positive button; cancel dismisses the dialog
                                // and sends nothing.
                                Request<String> request = NoHttp.createStringRequest(ConfigHelper.LOGOUT,RequestMethod.GET);
                                // The header and the parameter are both read from AppConstant at
                                // the moment of the tap.
                                request.addHeader("Cookie", AppConstant.getCookies());
                                request.add("registrationId", AppConstant.getRegisterId());
                                // The LOGOUT what code routes the reply to the matching case in
                                // onResponseListener.
                                ShopApplication.requestQueue.add(AppConstant.LOGOUT,request,onResponseListener);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only the LOGOUT code is handled; replies with any other what code are ignored.
            switch (what) {
                //logout
                case AppConstant.LOGOUT:
                    String s1 = response.get();
                    Gson gson = new Gson();
                    try {
                        BaseJsonResult results = gson.fromJson(s1, BaseJsonResult.class);
                        // Code 0 is success. Code 1010 opens SplashActivity without clearing local
                        // data, and any other code only logs the server message, so the user stays
                        // logged in.
                        if (results.getCode() == 0) {
                            //退出登录成功
                            logoff();
                            // logoff runs before LoginActivity starts and before finishAll, so the
                            // stored state is already empty when the next screen is created.
                            startActivity(new Intent(AccountSettingActivity.this, LoginActivity.class));
                            finishAll();
                        }else if (results.getCode()==1010){
                            startActivity(new Intent(AccountSettingActivity.this, SplashActivity.class));
                            finishAll();
                        }  else {
                            MsgUtil.LogTag(results.getMessage());
                        }
                    } catch (Exception e) {
                        // Only malformed JSON shows a toast. Other exceptions, such as the null
                        // result Gson gives for an empty body, pass with no message.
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
            // Only network errors produce a toast; other failures end with just the dialog closing
            // in onFinish.
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after onSucceed or onFailed, closing the dialog opened in onStart.
            dismissLoadingDialog();
        }
    };

    /**
     * Resets the AppConstant account, session, address and shop fields to empty strings or
     * defaults, clears the shop profile keys kept through SpUtil, and removes WebView session
     * cookies.
     */
    private void logoff() {
        AppConstant.setUsername("");
        AppConstant.setPassword("");
        AppConstant.setShopId("");
        AppConstant.setCookies("");

        AppConstant.setsUid("");
        AppConstant.setsToken("");
        AppConstant.setSession("");

        AppConstant.setProvinceId("");
        AppConstant.setCityId("");
        AppConstant.setDetail("");

        AppConstant.setTrialTime("");
        AppConstant.setCity("");
        AppConstant.setPortrait("");

        AppConstant.setProvince("");
        AppConstant.setShopname("");
        AppConstant.setShopemail("");

        AppConstant.setShopaddress("");
        AppConstant.setContacts("");
        AppConstant.setDetail("");

        // The binding flags go back to 0 and the Facebook page id to empty.
        AppConstant.setHaveBandPinterest(0);
        AppConstant.setHaveBandFacebook(0);
        AppConstant.setHaveBandTwitter(0);
        AppConstant.setFacebookHomepageId("");

        // Push is switched back on and the new-message flag is cleared, so the next login starts
        // from these defaults.
        AppConstant.setJpushSwitch(true);
        AppConstant.setHasNewMessage(false);

        SpUtil.putString(this, "logo", "");
        SpUtil.putString(this, "shop_name", "");
        // shop_id is stored as a long, so it is reset with putLong and 0 rather than an empty
        // string.
        SpUtil.putLong(this, "shop_id", 0L);
        SpUtil.putString(this, "county", "");
        SpUtil.putString(this, "email", "");
        SpUtil.putString(this, "mobile", "");
        SpUtil.putString(this, "trial_time", "");
        SpUtil.putString(this, "subdomain", "");

        // CookieSyncManager.createInstance must run before getInstance, which otherwise throws.
        // removeSessionCookie then drops WebView cookies that have no expiry, while persistent
        // ones stay.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
    }
}
