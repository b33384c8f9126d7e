/*
 * Shows an entry animation, waits two seconds and then logs in again with the saved username and
 * password, or opens LoginActivity when neither is saved. The login reply stores the cookies and
 * the SESSION cookie, then passes to loginSucceeded. That method saves the shop and channel
 * binding data and picks the next screen by shop status. loginSucceeded is static and receives the
 * activity to start from and finish. Any failed request, non-zero code or unparsable reply ends on
 * LoginActivity. The back key is ignored on this screen, and the timer is cancelled on destroy.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.beans.ChannelBindingVO;
import com.dordevio.android.fshop_b2b.beans.LoginInfo;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.LoginInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.net.HttpCookie;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
    private RelativeLayout splash;

    private Animation mAnimationEnter;


    private String autoPhone;
    private String autoPwd;

    /**
     * Runs the delayed autoLogin on the timer's own thread; it is cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    @SuppressWarnings("unused")
    private boolean isTimeHaveSecond = false;
    /**
     * Holds the string form of the last cookie containing SESSION from the login reply; if no such
     * cookie arrives it stays empty, and that empty value is saved as the session and cookies.
     */
    private String SESSION = "";

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {

            Gson gson = new Gson();

            // 1 is the what code that HttpLogin uses when it queues the login request.
            if(what == 1){
                String result = response.get();

                // The reply cookies are stored on ShopApplication before parsing, so they are kept
                // even when the login code is not 0.
                List<HttpCookie> cookies = response.getHeaders().getCookies();
                ShopApplication.cookies = cookies;

                //获取session
                for (HttpCookie c : cookies) {

                    // If several cookies match, the last one wins.
                    if(c.toString().contains("SESSION")){
                        SESSION = c.toString();
                    }
                }

                try {
                    LoginInfoResult bean = gson.fromJson(result, LoginInfoResult.class);
                    // Code 0 moves on to routing by shop status; any other code shows the server
                    // message and falls back to LoginActivity.
                    if(bean.getCode() == 0){
                        loginSucceeded(SplashActivity.this, bean.getData(), SESSION);
                    }else{
                        MsgUtil.ToastShort(bean.getMessage());
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

        }

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();

            if(exception instanceof NetworkError){
                MsgUtil.ToastShort("网络连接失败");
            } else if(exception instanceof TimeoutError){
                MsgUtil.ToastShort("网络连接超时");
            }

            // Every failure, whatever its type, ends on LoginActivity; only network and timeout
            // errors show a toast first.
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ShopApplication.AppID = "success";

        initView();

        initData();

    }

    private void initView() {
        splash = (RelativeLayout) findViewById(R.id.splash);
    }

    private void initData() {
        // 激活动画
        mAnimationEnter = AnimationUtils.loadAnimation(this, R.anim.enterwindow);
        splash.setAnimation(mAnimationEnter);

        // After a 2000 ms delay the timer thread calls autoLogin, while the entry animation set
        // above plays.
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                isTimeHaveSecond = true;
                autoLogin();
            }
        }, 2000);

    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        autoPhone = AppConstant.getUsername();
        autoPwd = AppConstant.getPassword();
        // LoginActivity opens only when both the username and the password are empty; if either
        // one is set, a login is attempted.
        if(autoPhone.compareTo("") == 0 && autoPwd.compareTo("") == 0){   //没有登录信息
            startActivity(new Intent(getApplicationContext(),LoginActivity.class));
            finish();
        }else{
            HttpLogin();
        }
    }

    /**
     * 登录
     */
    private void HttpLogin() {
        // Sends the saved credentials and the push registration id; what code 1 sends the reply to
        // the login branch of onSucceed.
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.LOGIN, RequestMethod.POST);
        request.add("loginAccount", AppConstant.getUsername());
        request.add("password", AppConstant.getPassword());
        request.add("registrationId", AppConstant.getRegisterId());
        // The connect timeout is 15 seconds; a failure reaches onFailed and ends on LoginActivity.
        request.setConnectTimeout(15 * 1000);
        ShopApplication.requestQueue.add(1, request, onResponseListener);
    }

    /**
     * 登录成功：保存店铺数据，再按店铺状态跳转。LoginActivity 的手动登录也走这里。
     */
    static void loginSucceeded(final Activity activity, LoginInfo data, String session) {

        // The shop id, session and cookies are all saved before any routing, and the session and
        // cookies come from the same session string.
        AppConstant.setShopId(data.getShopId());     //用户的shopId
        AppConstant.setSession(session);             //用户的session
        AppConstant.setCookies(session);             //用户的cookies

        // Copies the saved push registration id into the application.
        ShopApplication.regId = AppConstant.getRegisterId();     //注册id

        ChannelBindingVO channelBindingVO = data.getChannelBindingVO();    //是否绑定社交媒体
        // Without a binding object, the three stored binding flags keep their earlier values;
        // inside it, a null channel is stored as 0.
        if (channelBindingVO != null) {

            if (channelBindingVO.getFACEBOOK() != null) {
                AppConstant.setHaveBandFacebook(channelBindingVO.getFACEBOOK());
            } else {
                AppConstant.setHaveBandFacebook(0);
            }

            if (channelBindingVO.getTWITTER() != null) {
                AppConstant.setHaveBandTwitter(channelBindingVO.getTWITTER());
            } else {
                AppConstant.setHaveBandTwitter(0);
            }

            if (channelBindingVO.getPINTEREST() != null) {
                AppConstant.setHaveBandPinterest(channelBindingVO.getPINTEREST());
            } else {
                AppConstant.setHaveBandPinterest(0);
            }

        }

        // Each status that opens a new screen passes type 1 and finishes the calling activity.
        // Statuses 0 and 7 only show a dialog and leave the caller open, and any unknown value
        // does nothing.
        switch (data.getShopStatus()){
            case 0:    //未提交资料审核
                new AlertDialog.Builder(activity).setMessage("您的账号还未提交企业资质认证，" +
                        "请前往电脑端提交资料，谢谢合作！").setPositiveButton("确定", null).setNegativeButton("取消", null)
                        .setCancelable(false).show();
                break;
            case 1:    //待审批
                Intent intent1 = new Intent(activity, WaitingAuthenticationActivity.class);
                intent1.putExtra("type", 1);
                activity.startActivity(intent1);
                activity.finish();
                break;
            case 2:    //审批通过
                Intent intent2 = new Intent(activity, AuthenticationSuccessActivity.class);
                intent2.putExtra("type", 1);
                activity.startActivity(intent2);
                activity.finish();
                break;
            case 3:    //审批未通过
                Intent intent3 = new Intent(activity, AuthenticationFailedActivity.class);
                intent3.putExtra("type", 1);
                // The rejection screen also receives the server's failReason.
                intent3.putExtra("failReason", data.getFailReason());
                activity.startActivity(intent3);
                activity.finish();
                break;
            // Statuses 4 and 6 both lead to SchemeActivity through loginSuccess.
            case 4:
                loginSuccess(activity);
                break;
            case 5:    //账号过期
                Intent intent4 = new Intent(activity, AccountExpiredActivity.class);
                intent4.putExtra("type", 1);
                activity.startActivity(intent4);
                activity.finish();
                break;
            case 6:
                loginSuccess(activity);
                break;
            case 7:  //账号过期，未付款
                new AlertDialog.Builder(activity).setMessage("账号已到期，等待付款，请" +
                        "联系销售专员：0000-00000000").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens the phone dialer with the number shown in the
                        // message, started with FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + "0000-00000000"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }).setNegativeButton("取消", null).setCancelable(false).show();
                break;
            default:
                break;
        }
    }

    /**
     * 登录成功的数据处理
     **/
    private static void loginSuccess(Activity activity){
        // Starts SchemeActivity from the application context and finishes the caller.
        activity.startActivity(new Intent(activity.getApplicationContext(), SchemeActivity.class));
        activity.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without passing the back key to super keeps back from closing the splash
        // while the login is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending autoLogin if the screen is destroyed within the two-second delay.
        timer.cancel();
    }

}
