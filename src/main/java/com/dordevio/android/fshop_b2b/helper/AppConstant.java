/*
 * Holds preference key names, numeric tags for backend requests and activity request codes, plus
 * static getters and setters that keep account and shop data in one private SharedPreferences file
 * named by PREFS_NAME. Every accessor opens that file through the application singleton's context,
 * so ShopApplication.getInstance() must already return the running application before any of them
 * is called. The stored username works as a namespace: most values are kept under the key
 * getUsername() plus a constant suffix, while the username, shop ID and logo use bare keys that
 * all accounts share. Each setter calls commit(), which writes to disk synchronously on the
 * calling thread.
 */
package com.dordevio.android.fshop_b2b.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordevio.android.fshop_b2b.ShopApplication;

/**
 * 其他常量类
 */
public class AppConstant
{
    public static final boolean OPEN_REF_WATCH = false;

    /**
     * Both names are key suffixes: setRegisterId writes under getUsername() plus this text, so
     * with username "alice" the entry is "aliceREGISTER_ID", and another account reads its own
     * entry or the default.
     */
    public static final String REGISTER_ID = "REGISTER_ID";
    /**
     * HAS_NEW_MESSAGE is stored with putBoolean and read with getBoolean, so the same key must
     * never be written as another type, or getBoolean throws ClassCastException.
     */
    public static final String HAS_NEW_MESSAGE = "has_new_message";


    /**
     * These four session suffixes are also prefixed with the username, so each account keeps
     * separate cookies, session, uid and token; switching the username leaves the previous
     * account's entries in the file rather than clearing them.
     */
    public static final String COOKIES = "Cookies";
    public static final String SESSION = "session";
    public static final String S_UID = "s_uid";
    public static final String S_TOKEN = "s_token";

    /**
     * Trial time is kept as a String, not a number, and getTrialTime returns an empty string when
     * nothing was stored for the current account.
     */
    public static final String TRIAL_TIME = "trial_time";

    /**
     * These suffixes are distinct from PROVINCE and CITY further down ("province_id" versus
     * "Province"), so a province ID and a province name are two separate entries per account.
     */
    public static final String PROVINCE_ID = "province_id";
    public static final String CITY_ID = "city_id";
    /**
     * The stored key text is "detail_address", which getDetail and setDetail use; the constant's
     * name and the key it writes differ.
     */
    public static final String DETAIL = "detail_address";
    public static final String CONTACTS = "contacts";



    /**
     * Binding flags are written with putInt and read with getInt defaulting to 0, so an account
     * that never stored one reads 0, and a non-int value under the same key makes getInt throw
     * ClassCastException.
     */
    public static final String HAVE_BAND_TWITTER = "have_band_twitter";
    public static final String HAVE_BAND_FACEBOOK = "have_band_facebook";
    public static final String HAVE_BAND_PINTEREST = "have_band_pinterest";

    /**
     * FaceBook的首页ID
     */
    public static final String FACEBOOK_HOMEPAGE_ID = "facebook_homepage_id";


    /**
     * 是否接收系统消息
     */
    public static final String JPUSH_SWITCH = "jpush_switch";


    /**
     * ********************************** 从SharePreference中读取的信息 ************************************
     */
    public static final String SPFILENAME = "fshop_b2b";


    /**
     * 偏好设置文件名
     */
    public static final String PREFS_NAME = "com.dordevio.android.fshop_b2b";
    /**
     * 账号
     */
    public static final String USERNAME = "UserName";
    /**
     * 密码
     */
    public static final String PASSWORD = "Password";


    /**
     * 店铺ID
     */
    public static final String SHOP_ID = "Shop_id";

    /**
     * 店铺Logo
     */
    public static final String LOGO = "Logo";

    /**
     * 省
     */
    public static final String PROVINCE = "Province";
    /**
     * 市
     */
    public static final String CITY = "City";
    /**
     * 店铺名称
     */
    public static final String SHOPNAME = "Shopname";
    /**
     * email
     */
    public static final String SHOPEMAIL = "Shopemail";
    /**
     * 商家地址
     */
    public static final String SHOPADDRESS = "Shopaddress";
    /**
     * 肖像
     */
    public static final String PORTRAIT = "Portrait";

    /**
     * ******************** 与后台交互的标识 ************************
     */

    /**
     * ################################ 登录注册相关 ##################################
     */
    public static final int LOGIN = 1;
    /**
     * Codes 1-78 tag each backend request; 15, 31, 47 and 63 are not assigned. Check the whole
     * class before picking a new number, because the group headers do not hold every value in
     * their range.
     */
    public static final int SEND_SMS = 2;

    public static final int UPDATE_PASSWORD = 3;
    public static final int CHANGE_PHONENUM_VERTIFY_OLD_PHONENUM = 4;
    public static final int CHANGE_PHONENUM = 5;
    public static final int SET_NEW_PASSWORD = 6;

    /**
     * Company codes 7-12 directly follow the account codes 1-6 under the same login and
     * registration header.
     */
    public static final int UPDATE_COMPANY_INTRODUCE = 7;
    public static final int SEARCH_COMPANY_INFO = 8;
    public static final int UPDATE_COMPANY_INFO = 9;
    public static final int SEARCH_COMPANY_LIST_CERT = 10;
    public static final int SEARCH_COMPANY_CERT = 11;//获取公司认证信息
    public static final int SEARCH_COMPANY_CERT_FAIL_REASON = 12;

    /**
     * ################################ 收支账号相关 ##################################
     */
    public static final int GET_ACCOUNT_PAY_LIST = 13;
    public static final int GET_FUND_STATISTICS = 14;
    public static final int SEARCH_FUND_DETAIL_LIST = 16;
    public static final int GET_CHANNEL_LIST = 17;
    public static final int GET_CHANNEL_USER_INFO = 18;
    public static final int FACEBOOK_BAND = 19;
    public static final int FACEBOOK_HOMEPAGE_LIST = 20;
    public static final int FACEBOOK_SET_HOMEPAGE = 21;
    public static final int FACEBOOK_UNBAND = 22;
    public static final int PINTEREST_BAND = 23;
    public static final int PINTEREST_PINBOARD_LIST = 24;
    public static final int PINTEREST_SEND_PIN = 25;
    public static final int GET_PIN_RECORD = 26;
    public static final int PINTEREST_UNBAND = 27;
    public static final int TWITTER_BAND = 28;
    public static final int TWITTER_SEND_TWITTER = 29;
    public static final int GET_TWITTER_RECORD = 30;
    /**
     * The social-channel codes run from 19 to 32 here; 33 is assigned to visitor statistics
     * further down, not to this group.
     */
    public static final int TWITTER_UNBAND = 32;
    /**
     * The PayPal codes 68-70 are grouped with the account codes although numerically they lie
     * after the shop and message codes, and they are declared in descending order.
     */
    public static final int GET_BAND_INFO = 70;
    public static final int UNBAND_PAYPAL = 69;
    public static final int BAND_PAYPAL = 68;

    /**
     * ################################ 内容管理相关 34-42 ##################################
     */
    public static final int SEARCH_CONTENT_LIST = 34;
    public static final int DELETE_DOWNLOAD_FILES = 35;
    public static final int DOWNLOAD_FILES_DETAIL = 36;
    public static final int SEARCH_XUNPAN_LIST = 37;
    public static final int XUNPAN_DETAIL = 38;
    public static final int DELETE_XUNPAN = 39;
    public static final int SEARCH_LEAVE_MESSGAE_LIST = 40;
    public static final int LEAVE_MESSGAE_DETAIL = 41;
    public static final int DELETE_LEAVE_MESSGAE = 42;

    /**
     * ################################ 商品管理相关 43-49 ##################################
     */
    public static final int GET_COMMODITY_LIST = 43;
    public static final int CHANGE_COMMODITY_STATUS = 44;
    public static final int DELETE_COMMODITY = 45;
    public static final int GET_COMMODITY_DETAIL = 46;
    public static final int COMMODITY_TO_FACEBOOK = 48;
    public static final int COMMODITY_COPY = 49;


    /**
     * ################################ 订单管理相关 50-59 ##################################
     */
    public static final int GET_ORDER_LIST = 50;
    /**
     * Order codes fill 50-59 with no gap, VALIDCODE included.
     */
    public static final int GET_ORDER_DETAIL = 51;
    public static final int CLOSE_ORDER = 52;
    public static final int DELIVERY_COMMODITY = 53;
    public static final int UPDATE_LOGISTICS = 54;
    public static final int SERACH_WAYBILL = 55;
    public static final int REFUND_COMMODITY = 56;
    public static final int SEARCH_COMMENT_LIST = 57;
    public static final int REPLY_COMMENT = 58;
    public static final int VALIDCODE = 59;


    /**
     * ################################ 访客统计相关 33 ##################################
     */
    public static final int VISITOR_DATAREPORT = 33;


    /**
     * ################################ 店铺信息相关 ##################################
     */
    public static final int LOGOUT = 60;
    /**
     * Shop codes take 60-62, 64-67, 71, 72 and 76, while 73-75, 77 and 78 belong to the message
     * group, so the two groups interleave numerically.
     */
    public static final int GET_HOMEPAGE_INFO = 61;
    public static final int FEED_BACK = 62;
    public static final int CLOSE_DICT_LIST = 64;
    public static final int GET_CHANNEL_USER_INFO_FACEBOOK = 65;
    public static final int GET_CHANNEL_USER_INFO_Twitter = 66;
    public static final int GET_CHANNEL_USER_INFO_Pinterest = 67;
    public static final int START_USE_SHOP = 71;
    public static final int UPLOAD_FILE = 72;
    public static final int UPLOAD_FILE_ADD = 76;

    /**
     * ################################ 系统消息相关 ##################################
     */
    public static final int GET_MESSAGE_LIST = 77;
    /**
     * Message-group codes are declared out of numeric order (77, 78, 73, 75, 74), and
     * GET_ORDER_COUNTS_30 is listed here rather than with the order codes.
     */
    public static final int GET_UNREAD_MESSAGE_COUNT = 78;
    public static final int UPDATE_MESSAGE_STATE = 73;
    public static final int GET_ORDER_COUNTS_30 = 75;
    public static final int CHANGE_HOMEPAGE_MSG_STATE = 74;


    /**
     * ################################ Intent跳转请求码 400-406 ##################################
     */
    public static final int REQUEST_ADD_ADDRESS = 400;//添加收货地址
    /**
     * Request codes start at 400, above the highest backend tag of 78, so no value in this group
     * equals any tag above.
     */
    public static final int REQUEST_SELECT_BANK = 401;//选择开户银行
    public static final int REQUEST_COMMENT_REPLY = 402;//商家评论回复
    public static final int REQUEST_UPDATE_DOMAIN = 403;//修改二次域名
    public static final int REQUEST_EDIT_DOMAIN = 404;//编辑二次域名
    public static final int CALL = 405;//拨打电话
    public static final int REQUEST_ADD_CONTENT = 406;//添加内容

    /**
     * 从SharePreference中获取用户信息
     */
    public static String getUsername() {
        // Every accessor repeats this lookup of the PREFS_NAME file in private mode, relying on
        // ShopApplication.getInstance() returning the application instance.
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to the empty string, so before any setUsername call each prefixed key below
        // reduces to its bare suffix; getPassword then reads the key "Password".
        return settings.getString(USERNAME, "");
    }

    /**
     * Changing the username switches the namespace for all prefixed accessors, so it has to run
     * before their setters at login; after setUsername("bob"), setSession("x") writes the key
     * "bobsession". The username itself sits under a bare key, one per file.
     */
    public static void setUsername(String settingText) {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USERNAME, settingText);
        // commit() writes synchronously and returns a success flag that is discarded here, so a
        // failed write is not reported to the caller.
        editor.commit();
    }

    /**
     * Unlike the prefixed getters, this returns null rather than an empty string when unset, and
     * its bare key means every account on the device shares one shop ID.
     */
    public static String getShopId() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(SHOP_ID, null);
    }

    /**
     * Passing null removes the entry, as putString with null does in SharedPreferences, so
     * getShopId returns null again afterwards.
     */
    public static void setShopId(String settingText) {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SHOP_ID, settingText);
        editor.commit();
    }

    /**
     * Same bare key and null default as getShopId, so the logo is not kept per account.
     */
    public static String getLogo() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(LOGO, null);
    }

    public static void setLogo(String settingText) {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LOGO, settingText);
        editor.commit();
    }


    /**
     * 以下信息都是与用户相关的
     */

    public static String getPassword() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // getUsername() reads the file again on every call; with username "alice" this looks up
        // "alicePassword", and with no username set it reads "Password".
        return settings.getString(getUsername() + PASSWORD, "");
    }

    public static void setPassword(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // putString returns the same editor, so chaining commit() onto it is equivalent to the
        // separate commit call used in setUsername.
        editor.putString(getUsername() + PASSWORD, value).commit();
    }

    public static String getProvince() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The key is the username plus "Province", for example "aliceProvince", which is a
        // separate entry from the "province_id" one.
        return settings.getString(getUsername() + PROVINCE, "");
    }

    public static void setProvince(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + PROVINCE, value).commit();
    }

    public static String getCity() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns the empty string, not null, for an account that has not stored a city.
        return settings.getString(getUsername() + CITY, "");
    }

    public static void setCity(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + CITY, value).commit();
    }

    public static String getShopname() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + SHOPNAME, "");
    }

    public static void setShopname(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A null value removes only the current account's entry; shop names stored under other
        // usernames' prefixes stay in the file.
        editor.putString(getUsername() + SHOPNAME, value).commit();
    }

    public static String getShopemail() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + SHOPEMAIL, "");
    }

    public static void setShopemail(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + SHOPEMAIL, value).commit();
    }

    public static String getShopaddress() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + SHOPADDRESS, "");
    }

    public static void setShopaddress(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + SHOPADDRESS, value).commit();
    }

    public static String getPortrait() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The key is the current username followed by "Portrait", with an empty-string default
        // like the other prefixed getters.
        return settings.getString(getUsername() + PORTRAIT, "");
    }

    public static void setPortrait(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + PORTRAIT, value).commit();
    }

    /**
     * Cookies, session, uid and token each hold one string per account, and storing a new value
     * replaces the earlier one for the current username only.
     */
    public static void setCookies(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + COOKIES, value).commit();
    }

    public static String getCookies() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // An empty result means no cookies were saved under the current username, which is also
        // what a newly switched account sees right after setUsername.
        return settings.getString(getUsername() + COOKIES, "");
    }

    public static void setsUid(String sUid) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + S_UID, sUid).commit();
    }

    public static String getsUid() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + S_UID, "");
    }

    public static void setSession(String session) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + SESSION, session).commit();
    }

    public static String getSession() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + SESSION, "");
    }

    public static void setsToken(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The token is filed under whichever username is stored at the moment of the call, so
        // writing it before setUsername places it under the previous account's prefix.
        editor.putString(getUsername() + S_TOKEN, value).commit();
    }

    public static String getsToken() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + S_TOKEN, "");
    }

    public static void setTrialTime(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + TRIAL_TIME, value).commit();
    }

    public static String getTrialTime() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + TRIAL_TIME, "");
    }

    /**
     * Province and city IDs are kept as strings, unlike the int binding flags, and read back as
     * the empty string when unset.
     */
    public static void setProvinceId(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + PROVINCE_ID, value).commit();
    }

    public static String getProvinceId() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + PROVINCE_ID, "");
    }

    public static void setCityId(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + CITY_ID, value).commit();
    }

    public static String getCityId() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + CITY_ID, "");
    }

    public static void setDetail(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + DETAIL, value).commit();
    }

    public static String getDetail() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + DETAIL, "");
    }

    public static void setContacts(String value) {
        SharedPreferences settings = ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getUsername() + CONTACTS, value).commit();
    }

    public static String getContacts() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + CONTACTS, "");
    }


    /**
     * Returns a boxed Integer built from the primitive getInt result, so it is never null; 0 when
     * nothing was stored.
     */
    public static Integer getHaveBandTwitter() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(getUsername() + HAVE_BAND_TWITTER, 0);
    }

    /**
     * The Integer argument is unboxed for putInt, so passing null throws NullPointerException
     * before anything is written; the Facebook and Pinterest setters behave the same.
     */
    public static void setHaveBandTwitter(Integer haveBandTwitter) {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().putInt(getUsername() + HAVE_BAND_TWITTER, haveBandTwitter).commit();
    }


    public static Integer getHaveBandFacebook() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(getUsername() + HAVE_BAND_FACEBOOK, 0);
    }

    public static void setHaveBandFacebook(Integer haveBandFacebook) {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().putInt(getUsername() + HAVE_BAND_FACEBOOK, haveBandFacebook).commit();
    }


    public static Integer getHaveBandPinterest() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(getUsername() + HAVE_BAND_PINTEREST, 0);
    }

    public static void setHaveBandPinterest(Integer haveBandPinterest) {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().putInt(getUsername() + HAVE_BAND_PINTEREST, haveBandPinterest).commit();
    }


    /**
     * The Facebook homepage ID is kept per account; an empty string from the getter means none has
     * been stored for the current username.
     */
    public static void setFacebookHomepageId(String facebookHomepageId) {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(getUsername() + FACEBOOK_HOMEPAGE_ID, facebookHomepageId).commit();
    }

    public static String getFacebookHomepageId() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + FACEBOOK_HOMEPAGE_ID, "");
    }


    public static void setJpushSwitch(boolean jpushSwitch) {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().putBoolean(getUsername() + JPUSH_SWITCH, jpushSwitch).commit();
    }

    public static Boolean getJpushSwitch() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so an account that never changed this setting is treated as switched
        // on.
        return settings.getBoolean(getUsername() + JPUSH_SWITCH, true);
    }

    /**
     * The register ID is also prefixed by the username, so a newly used account starts with an
     * empty register ID even on the same device.
     */
    public static void setRegisterId(String registerId) {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(getUsername() + REGISTER_ID, registerId).commit();
    }

    public static String getRegisterId() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(getUsername() + REGISTER_ID, "");
    }


    /**
     * The Boolean argument is unboxed for putBoolean, so passing null throws NullPointerException
     * and nothing is stored.
     */
    public static void setHasNewMessage(Boolean hasNewMessage) {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().putBoolean(getUsername() + HAS_NEW_MESSAGE, hasNewMessage).commit();
    }

    public static Boolean getHasNewMessage() {
        SharedPreferences settings =
                ShopApplication.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so with no stored flag the current account is treated as having no
        // new message.
        return settings.getBoolean(getUsername() + HAS_NEW_MESSAGE, false);
    }
}
