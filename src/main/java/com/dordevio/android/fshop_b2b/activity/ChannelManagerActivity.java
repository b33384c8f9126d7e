/*
 * Shows whether the shop is linked to Facebook, Twitter and Pinterest, and lets the user link,
 * unlink, or pick a Facebook homepage. The channel list is fetched in onCreate and again in every
 * onResume. Each entry swaps that channel's bound and unbound layouts and fills in its avatar and
 * nickname. Bind buttons fetch an authorization URL and open it in AuthorizationChannelActivity;
 * unbind buttons ask for confirmation and then POST. All requests go through
 * ShopApplication.requestQueue to one shared listener, which picks a branch by the what code and
 * shows a loading dialog from onStart to onFinish.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.beans.ChannelBandInfo;
import com.dordevio.android.fshop_b2b.beans.ChannelHomepagerInfo;
import com.dordevio.android.fshop_b2b.dialog.ChangeHomepagerDialog;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.results.AuthorizationChannelResult;
import com.dordevio.android.fshop_b2b.results.BaseJsonResult;
import com.dordevio.android.fshop_b2b.results.ChannelBandInfoResult;
import com.dordevio.android.fshop_b2b.results.ChannelHomePagerInfoResult;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道管理
 */

public class ChannelManagerActivity extends BaseActivity {
    private ImageView iv_back;
    /**
     * Shown when the channel list reports the channel as not bound. Each reply that handles a
     * channel sets a layout here and its partner in the bound group below to opposite
     * visibilities.
     */
    private RelativeLayout layout_facebook_unband, layout_twitter_unband, layout_pinterest_unband;
    private TextView btn_band_facebook, btn_band_twitter, btn_band_pinterest;
    /**
     * Shown when the channel is bound. Each holds the avatar and nickname views that the channel
     * list reply fills in.
     */
    private LinearLayout layout_facebook_band, layout_twitter_band, layout_pinterest_band;
    private CircleImageView iv_facebook_user, iv_twitter_user, iv_pinterest_user;
    private TextView tv_facebook_username, tv_twitter_username, tv_pinterest_username;
    private TextView btn_unband_facebook, btn_unband_twitter, btn_unband_pinterest;
    private TextView btn_change_homepage;
    /**
     * A single list object that is cleared and refilled in place on each successful homepage
     * reply. It is handed to ChangeHomepagerDialog only when the dialog is first built.
     */
    private List<ChannelHomepagerInfo> mData = new ArrayList<>();
    /**
     * Written from the Facebook entry of the channel list. Homepage matching reads the copy kept
     * in AppConstant, not this field.
     */
    private String bandhomepageId;
    /**
     * Built on the first non-empty homepage reply and reused on later taps.
     */
    private ChangeHomepagerDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qudao_manager);
        // initView must run before initListener, because the listeners attach to the views it
        // looks up. initData runs last and queues the first channel list request.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // Each cast must match the view type in activity_qudao_manager, or onCreate fails with a
        // ClassCastException.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        layout_facebook_unband = (RelativeLayout) findViewById(R.id.layout_facebook_unband);
        layout_twitter_unband = (RelativeLayout) findViewById(R.id.layout_twitter_unband);
        layout_pinterest_unband = (RelativeLayout) findViewById(R.id.layout_pinterest_unband);
        btn_band_facebook = (TextView) findViewById(R.id.btn_band_facebook);
        btn_band_twitter = (TextView) findViewById(R.id.btn_band_twitter);
        btn_band_pinterest = (TextView) findViewById(R.id.btn_band_pinterest);

        layout_facebook_band = (LinearLayout) findViewById(R.id.layout_facebook_band);
        layout_twitter_band = (LinearLayout) findViewById(R.id.layout_twitter_band);
        layout_pinterest_band = (LinearLayout) findViewById(R.id.layout_pinterest_band);
        iv_facebook_user = (CircleImageView) findViewById(R.id.iv_facebook_user);
        iv_twitter_user = (CircleImageView) findViewById(R.id.iv_twitter_user);
        iv_pinterest_user = (CircleImageView) findViewById(R.id.iv_pinterest_user);
        tv_facebook_username = (TextView) findViewById(R.id.tv_facebook_username);
        tv_twitter_username = (TextView) findViewById(R.id.tv_twitter_username);
        tv_pinterest_username = (TextView) findViewById(R.id.tv_pinterest_username);

        btn_unband_facebook = (TextView) findViewById(R.id.btn_unband_facebook);
        btn_unband_twitter = (TextView) findViewById(R.id.btn_unband_twitter);
        btn_unband_pinterest = (TextView) findViewById(R.id.btn_unband_pinterest);
        btn_change_homepage = (TextView) findViewById(R.id.btn_change_homepage);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back simply closes this screen. Requests still in the queue keep this listener.
                finish();
            }
        });
        btn_band_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests a Facebook authorization URL and sends the callback page on WEB_SERVER
                // as callbackHtml.
                Request<String> request = NoHttp.createStringRequest(ConfigHelper.FACEBOOK_BAND, RequestMethod.GET);
                request.addHeader("Cookie", AppConstant.getCookies());
                request.add("callbackHtml", ConfigHelper.WEB_SERVER + "/callback/callback.html");
                // The what code FACEBOOK_BAND routes the reply to the branch that opens the
                // authorization screen with the Facebook title.
                ShopApplication.requestQueue.add(AppConstant.FACEBOOK_BAND, request, onResponseListener);
            }
        });
        btn_band_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as Facebook.
                Request<String> request = NoHttp.createStringRequest(ConfigHelper.TWITTER_BAND, RequestMethod.GET);
                request.addHeader("Cookie", AppConstant.getCookies());
                request.add("callbackHtml", ConfigHelper.WEB_SERVER + "/callback/callback.html");
                ShopApplication.requestQueue.add(AppConstant.TWITTER_BAND, request, onResponseListener);
            }
        });
        btn_band_pinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as Facebook.
                Request<String> request = NoHttp.createStringRequest(ConfigHelper.PINTEREST_BAND, RequestMethod.GET);
                request.addHeader("Cookie", AppConstant.getCookies());
                request.add("callbackHtml", ConfigHelper.WEB_SERVER + "/callback/callback.html");
                ShopApplication.requestQueue.add(AppConstant.PINTEREST_BAND, request, onResponseListener);
            }
        });
        btn_unband_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unbind request is sent only from the positive button. The negative button
                // has a null listener, so it just closes the dialog. The POST carries only the
                // cookie, with no shop id or channel parameter; the endpoint alone picks the
                // channel.
                new AlertDialog.Builder(ChannelManagerActivity.this).setMessage("是否解除绑定?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Request<String> request = NoHttp.createStringRequest(ConfigHelper.FACEBOOK_UNBAND, RequestMethod.POST);
                        request.addHeader("Cookie", AppConstant.getCookies());
                        ShopApplication.requestQueue.add(AppConstant.FACEBOOK_UNBAND, request, onResponseListener);
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        btn_unband_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirm-then-POST flow as Facebook, using the Twitter endpoint and what
                // code.
                new AlertDialog.Builder(ChannelManagerActivity.this).setMessage("是否解除绑定?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Request<String> request = NoHttp.createStringRequest(ConfigHelper.TWITTER_UNBAND, RequestMethod.POST);
                        request.addHeader("Cookie", AppConstant.getCookies());
                        ShopApplication.requestQueue.add(AppConstant.TWITTER_UNBAND, request, onResponseListener);
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        btn_unband_pinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirm-then-POST flow as Facebook, using the Pinterest endpoint and what
                // code.
                new AlertDialog.Builder(ChannelManagerActivity.this).setMessage("是否解除绑定?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Request<String> request = NoHttp.createStringRequest(ConfigHelper.PINTEREST_UNBAND, RequestMethod.POST);
                        request.addHeader("Cookie", AppConstant.getCookies());
                        ShopApplication.requestQueue.add(AppConstant.PINTEREST_UNBAND, request, onResponseListener);
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        btn_change_homepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The homepage list is for Facebook only. Its reply fills and shows
                // ChangeHomepagerDialog.
                Request<String> request = NoHttp.createStringRequest(ConfigHelper.FACEBOOK_HOMEPAGE_LIST, RequestMethod.GET);
                request.addHeader("Cookie", AppConstant.getCookies());
                // No shop id is sent. The reply is matched against the homepage id that the last
                // channel list reply stored in AppConstant.
                ShopApplication.requestQueue.add(AppConstant.FACEBOOK_HOMEPAGE_LIST, request, onResponseListener);
            }
        });
    }


    private void initData() {
        // The reply is handled in the GET_CHANNEL_LIST branch. Both onCreate and onResume call
        // this, so on first launch two list requests are queued, one after the other.
        Request<String> request = NoHttp.createStringRequest(ConfigHelper.GET_CHANNEL_LIST, RequestMethod.GET);
        // shopId comes from AppConstant and the cookie header from AppConstant.getCookies(), like
        // every other request on this screen.
        request.add("shopId", AppConstant.getShopId());
        request.addHeader("Cookie", AppConstant.getCookies());
        ShopApplication.requestQueue.add(AppConstant.GET_CHANNEL_LIST, request, onResponseListener);

    }


    /**
     * One listener serves every request on this screen and dispatches on the what code. A new
     * request needs a code not used here and its own branch, or its reply is dropped silently.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // Runs for every what code, so each request shows the loading dialog until its
            // onFinish.
            showLoadingDialog();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // A fresh Gson is made for each reply. Every branch parses the body into the result
            // class that matches its what code.
            Gson gson = new Gson();
            if (what == AppConstant.GET_CHANNEL_LIST) {
                String result = response.get();
                try {
                    ChannelBandInfoResult results = gson.fromJson(result, ChannelBandInfoResult.class);
                    // Code 0 means success. Code 1010 sends the user back to SplashActivity. Any
                    // other code is treated as an error and its message is shown.
                    if (results.getCode() == 0) {
                        List<ChannelBandInfo> bean = results.getData();
                        // Only the ids FACEBOOK, TWITTER and PINTEREST are handled, compared
                        // case-sensitively. Other ids are skipped, and a channel missing from the
                        // list keeps its current layouts. If getData() returns null, the loop
                        // throws a NullPointerException, which the catch below ignores without a
                        // message.
                        for (ChannelBandInfo info : bean) {
                            if ("FACEBOOK".equals(info.getChannelId())) {
                                // The homepage id is stored before the binding check, so it is
                                // overwritten even when Facebook comes back unbound. The homepage
                                // list compares against this stored value.
                                bandhomepageId = info.getHomePageId();
                                AppConstant.setFacebookHomepageId(bandhomepageId);
                                // A bindingTag of null or 0 means unbound and 1 means bound. Any
                                // other value, such as 2, leaves both layouts and the AppConstant
                                // flag unchanged.
                                if (info.getBindingTag() == null || info.getBindingTag() == 0) {
                                    layout_facebook_band.setVisibility(View.GONE);
                                    layout_facebook_unband.setVisibility(View.VISIBLE);
                                    AppConstant.setHaveBandFacebook(0);
                                } else if (info.getBindingTag() == 1) {
                                    layout_facebook_band.setVisibility(View.VISIBLE);
                                    layout_facebook_unband.setVisibility(View.GONE);
                                    AppConstant.setHaveBandFacebook(1);
                                    // Glide shows the placeholder while the avatar loads and the
                                    // error image if it fails. Facebook uses the generic picture
                                    // icons, while Twitter and Pinterest use their own channel
                                    // icons for both cases.
                                    Glide.with(ChannelManagerActivity.this).load(info.getAvatar())
                                            .placeholder(R.mipmap.icon_default_pic_show)
                                            .error(R.mipmap.icon_default_pic_failed)
                                            .into(iv_facebook_user);
                                    // A null or empty nickname falls back to a generic label
                                    // meaning "Facebook user".
                                    if (TextUtils.isEmpty(info.getNickName())) {
                                        tv_facebook_username.setText("Facebook用户");
                                    } else {
                                        tv_facebook_username.setText(info.getNickName());
                                    }
                                }
                            } else if ("TWITTER".equals(info.getChannelId())) {
                                // Same tag rules as Facebook, but no homepage id is read for
                                // Twitter.
                                if (info.getBindingTag() == null || info.getBindingTag() == 0) {
                                    layout_twitter_band.setVisibility(View.GONE);
                                    layout_twitter_unband.setVisibility(View.VISIBLE);
                                    AppConstant.setHaveBandTwitter(0);
                                } else if (info.getBindingTag() == 1) {
                                    layout_twitter_band.setVisibility(View.VISIBLE);
                                    layout_twitter_unband.setVisibility(View.GONE);
                                    AppConstant.setHaveBandTwitter(1);
                                    Glide.with(ChannelManagerActivity.this).load(info.getAvatar())
                                            .placeholder(R.mipmap.icon_qudao_twitter)
                                            .error(R.mipmap.icon_qudao_twitter)
                                            .into(iv_twitter_user);
                                    if (TextUtils.isEmpty(info.getNickName())) {
                                        tv_twitter_username.setText("Twitter用户");
                                    } else {
                                        tv_twitter_username.setText(info.getNickName());
                                    }
                                }
                            } else if ("PINTEREST".equals(info.getChannelId())) {
                                // Same tag rules as Facebook, but no homepage id is read for
                                // Pinterest.
                                if (info.getBindingTag() == null || info.getBindingTag() == 0) {
                                    layout_pinterest_band.setVisibility(View.GONE);
                                    layout_pinterest_unband.setVisibility(View.VISIBLE);
                                    AppConstant.setHaveBandPinterest(0);
                                } else if (info.getBindingTag() == 1) {
                                    layout_pinterest_band.setVisibility(View.VISIBLE);
                                    layout_pinterest_unband.setVisibility(View.GONE);
                                    AppConstant.setHaveBandPinterest(1);
                                    Glide.with(ChannelManagerActivity.this).load(info.getAvatar())
                                            .placeholder(R.mipmap.icon_qudao_pinterest)
                                            .error(R.mipmap.icon_qudao_pinterest)
                                            .into(iv_pinterest_user);
                                    if (TextUtils.isEmpty(info.getNickName())) {
                                        tv_pinterest_username.setText("Pinterest用户");
                                    } else {
                                        tv_pinterest_username.setText(info.getNickName());
                                    }
                                }
                            }
                        }

                    } else if (results.getCode() == 1010) {
                        // Starts SplashActivity before finishAll, so the new screen is launched
                        // while this context is still alive. Every branch handles 1010 the same
                        // way.
                        startActivity(new Intent(ChannelManagerActivity.this, SplashActivity.class));
                        finishAll();
                    } else {
                        // Any other code shows the bound layout for all three channels. The server
                        // message is both logged and shown as a toast.
                        layout_facebook_band.setVisibility(View.VISIBLE);
                        layout_facebook_unband.setVisibility(View.GONE);
                        layout_twitter_band.setVisibility(View.VISIBLE);
                        layout_twitter_unband.setVisibility(View.GONE);
                        layout_pinterest_band.setVisibility(View.VISIBLE);
                        layout_pinterest_unband.setVisibility(View.GONE);
                        MsgUtil.LogTag(results.getMessage());
                        MsgUtil.ToastShort(results.getMessage());
                    }
                } catch (Exception e) {
                    // Only malformed JSON gets the "server busy, try again later" toast. Any other
                    // exception, such as a null field, ends the branch with no message.
                    if (e instanceof JsonSyntaxException) {
                        MsgUtil.ToastShort("服务器正忙，请稍后再试！");
                    }
                }
            } else if (what == AppConstant.FACEBOOK_BAND) {
                String result = response.get();
                try {
                    AuthorizationChannelResult results = gson.fromJson(result, AuthorizationChannelResult.class);
                    if (results.getCode() == 0) {
                        // The data string is the authorization URL. It is passed with a
                        // per-channel title to AuthorizationChannelActivity. When that screen
                        // closes, onResume reloads the channel list, so a new binding shows up
                        // there.
                        String url = results.getData();
                        Intent intent = new Intent(ChannelManagerActivity.this, AuthorizationChannelActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "Facebook用户绑定");
                        startActivity(intent);
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(ChannelManagerActivity.this, SplashActivity.class));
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
            } else if (what == AppConstant.TWITTER_BAND) {
                String result = response.get();
                try {
                    AuthorizationChannelResult results = gson.fromJson(result, AuthorizationChannelResult.class);
                    if (results.getCode() == 0) {
                        // Same as the Facebook bind reply, with a Twitter title.
                        String url = results.getData();
                        Intent intent = new Intent(ChannelManagerActivity.this, AuthorizationChannelActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "Twitter用户绑定");
                        startActivity(intent);
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(ChannelManagerActivity.this, SplashActivity.class));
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
            } else if (what == AppConstant.PINTEREST_BAND) {
                String result = response.get();
                try {
                    AuthorizationChannelResult results = gson.fromJson(result, AuthorizationChannelResult.class);
                    if (results.getCode() == 0) {
                        // Same as the Facebook bind reply, with a Pinterest title.
                        String url = results.getData();
                        Intent intent = new Intent(ChannelManagerActivity.this, AuthorizationChannelActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "Pinterest用户绑定");
                        startActivity(intent);
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(ChannelManagerActivity.this, SplashActivity.class));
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
            } else if (what == AppConstant.FACEBOOK_UNBAND) {
                String result = response.get();
                try {
                    BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    if (results.getCode() == 0) {
                        // A successful unbind only swaps the layouts. The bound flag in
                        // AppConstant is not changed here; it is written only when the channel
                        // list is parsed.
                        layout_facebook_band.setVisibility(View.GONE);
                        layout_facebook_unband.setVisibility(View.VISIBLE);
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(ChannelManagerActivity.this, SplashActivity.class));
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
            } else if (what == AppConstant.TWITTER_UNBAND) {
                String result = response.get();
                try {
                    BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    if (results.getCode() == 0) {
                        // Same as Facebook unbind: only the layouts change, and the AppConstant
                        // Twitter flag keeps its old value until the channel list is parsed again.
                        layout_twitter_band.setVisibility(View.GONE);
                        layout_twitter_unband.setVisibility(View.VISIBLE);
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(ChannelManagerActivity.this, SplashActivity.class));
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
            } else if (what == AppConstant.PINTEREST_UNBAND) {
                String result = response.get();
                try {
                    BaseJsonResult results = gson.fromJson(result, BaseJsonResult.class);
                    if (results.getCode() == 0) {
                        // Same as Facebook unbind, for Pinterest.
                        layout_pinterest_band.setVisibility(View.GONE);
                        layout_pinterest_unband.setVisibility(View.VISIBLE);
                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(ChannelManagerActivity.this, SplashActivity.class));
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
            } else if (what == AppConstant.FACEBOOK_HOMEPAGE_LIST) {
                String result = response.get();
                try {
                    ChannelHomePagerInfoResult results = gson.fromJson(result, ChannelHomePagerInfoResult.class);
                    if (results.getCode() == 0) {

                        List<ChannelHomepagerInfo> info = results.getData();
                        // A null or empty page list only shows a toast asking the user to create a
                        // page in the Facebook app first. No dialog is built or shown.
                        if (info == null || info.size() == 0) {
                            MsgUtil.ToastShort("您还未创建主页，请先至Facebook客户端创建主页，再进行后续操作。");

                        } else {
                            // Clearing before addAll stops the list from growing on each tap.
                            // Example: two taps that each return 3 pages leave 3 entries, not 6.
                            if (mData.size() > 0) {
                                mData.clear();
                            }

                            for (ChannelHomepagerInfo pageinfo : info) {
                                // compareTo returning 0 means the strings are equal, so only pages
                                // whose id matches the stored homepage id are marked selected.
                                // Other pages keep whatever isSelect value the parser gave them.
                                // Example: stored id p2 and pages p1, p2, p3 mark only p2.
                                if (pageinfo.getHomepageId().compareTo(AppConstant.getFacebookHomepageId()) == 0) {
                                    pageinfo.setIsSelect(true);
                                }
                            }
                            mData.addAll(info);
                            // The dialog is built once with mData. Later successful replies refill
                            // that same list object and show the existing dialog again.
                            if (dialog == null) {
                                dialog = new ChangeHomepagerDialog(ChannelManagerActivity.this, mData);
                            }
                            dialog.show();

                        }


                    } else if (results.getCode() == 1010) {
                        startActivity(new Intent(ChannelManagerActivity.this, SplashActivity.class));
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
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only a NetworkError produces the "network connection failed" toast. Other failures
            // show nothing, and onFinish still dismisses the loading dialog.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                MsgUtil.ToastShort("网络连接失败");
            }
        }

        @Override
        public void onFinish(int what) {
            // Called after both success and failure, so the dialog from onStart is always
            // dismissed.
            dismissLoadingDialog();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the channel list each time the screen returns to the foreground, for example
        // after AuthorizationChannelActivity closes. This refreshes the layouts and the
        // AppConstant flags that the unbind replies leave unchanged.
        initData();
    }
}
