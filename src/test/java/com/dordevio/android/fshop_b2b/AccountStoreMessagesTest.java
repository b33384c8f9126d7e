/*
 * Robolectric tests that drive the message centre, personal tab, password, store, reminder, push,
 * feedback and about screens through their views, checking both what the screens show and the
 * records a test server holds. Each test logs in or opens a screen, acts by typing and clicking,
 * then waits for toasts, badge text, cached preferences or server fields, since replies arrive off
 * the main thread. The helpers at the top read server records and cached values. withoutExit and
 * pull reach into the platform: one turns process exit into an exception, the other fires a
 * pull-to-refresh.
 */
package com.dordevio.android.fshop_b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.activity.AboutUsActivity;
import com.dordevio.android.fshop_b2b.activity.AccountSettingActivity;
import com.dordevio.android.fshop_b2b.activity.FeedBackActivity;
import com.dordevio.android.fshop_b2b.activity.InquiryActivity;
import com.dordevio.android.fshop_b2b.activity.LeaveMessageDetailActivity;
import com.dordevio.android.fshop_b2b.activity.LoginActivity;
import com.dordevio.android.fshop_b2b.activity.MessageRemindSettingActivity;
import com.dordevio.android.fshop_b2b.activity.PersonUpdatePwdActivity;
import com.dordevio.android.fshop_b2b.activity.ReviseStoreActivity;
import com.dordevio.android.fshop_b2b.activity.SchemeActivity;
import com.dordevio.android.fshop_b2b.activity.SplashActivity;
import com.dordevio.android.fshop_b2b.activity.StoreEmailActivity;
import com.dordevio.android.fshop_b2b.activity.StoreManagerActivity;
import com.dordevio.android.fshop_b2b.activity.StoreNameActivity;
import com.dordevio.android.fshop_b2b.activity.StoreNumberActivity;
import com.dordevio.android.fshop_b2b.activity.UpdatePasswordActivity;
import com.dordevio.android.fshop_b2b.activity.UpdatePasswordSuccessActivity;
import com.dordevio.android.fshop_b2b.activity.VerifyPhoneActivity;
import com.dordevio.android.fshop_b2b.activity.WebViewDisplayActivity;
import com.dordevio.android.fshop_b2b.fragment.MessageCenterFragment;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.utils.SpUtil;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/**
 * Tests share the server and the login, click and wait helpers of AppTestBase; the server's tables
 * are read and edited directly to set up or check state.
 */
public class AccountStoreMessagesTest extends AppTestBase {

    /**
     * Setting the text fires the field's TextWatchers as typing would, so screens that react to
     * each change (tips, counters, length limits) see it.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Logs in, opens the personal tab and taps one of its rows; returns the screen it opens. */
    private static <T extends Activity> T fromPersonalTab(int row, Class<T> screen) throws Exception {
        // This is the account the other tests use too; its stored password starts as abc123.
        SchemeActivity home = login("13800000001");
        click(home, R.id.tab_personal);
        click(home, row);
        return openNext(screen);
    }

    /**
     * Reads the account record straight from the test server, to see what a screen actually sent.
     */
    private static JsonObject account(String mobile) {
        return server.find("accounts", "loginAccount", mobile);
    }

    /**
     * Returns the company record of shop s1, the shop id that appears in the store page address
     * checked below.
     */
    private static JsonObject company() {
        return server.find("companies", "shopId", "s1");
    }

    /**
     * Returns the value the app cached in its preference file, or "" when unset, since
     * SpUtil.getString defaults to that.
     */
    private static String cached(String key) {
        return SpUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    /** The screen SplashActivity goes to with the account and password saved. */
    private static String startsWith(String account, String password) throws Exception {
        // The splash screen decides from the saved credentials where to go, so the class it starts
        // shows whether they still log in.
        saveAccount(account, password);
        open(SplashActivity.class);
        return nextStarted().getComponent().getClassName();
    }

    /** Runs the action with System.exit turned into a SecurityException (BaseActivity.finishAll ends with it). */
    private static void withoutExit(Runnable action) {
        // The previous manager is kept so it can be restored in finally, and later tests run with
        // the JVM's usual one.
        SecurityManager previous = System.getSecurityManager();
        // Only exit is refused; the two empty checkPermission overrides let every other check
        // pass, which a plain SecurityManager would not.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // This turns System.exit into an exception, so the test JVM keeps running.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } finally {
            // The manager is restored even when the action throws, so one failure cannot leave
            // exit disabled for the tests after it.
            System.setSecurityManager(previous);
        }
    }

    // ---- the message centre

    /** Opens the messages tab and waits until its list shows the number of rows (with the footer after them). */
    private static RecyclerView messages(SchemeActivity home, final int rows) throws Exception {
        // The tab click loads the first page; the list fills later, hence the wait.
        click(home, R.id.tab_message);
        final View layout = home.findViewById(R.id.mSuperRefreshLayout);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is rows + 1 because SuperAdapter always counts its footer after the
                // data rows: 23 rows make 24 items.
                return listIn(layout).getAdapter().getItemCount() == rows + 1;
            }
        });
        return listIn(layout);
    }

    private static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position the list has not laid out,
        // which would fail here with a NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static boolean unread(RecyclerView list, int position) {
        // Unread rows are told apart by colour: an unread tip is drawn in black_text_color, and a
        // read one in any other colour.
        int color = ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_message_tips))
                .getCurrentTextColor();
        return color == RuntimeEnvironment.getApplication().getResources().getColor(R.color.black_text_color);
    }

    /** Pulls the list down: the refresh listener SwipeRefreshLayout calls at the end of the gesture. */
    private static void pull(View layout) throws Exception {
        // This reads SwipeRefreshLayout's private listener field instead of simulating a drag;
        // SuperRefreshLayout's constructor puts its forwarding listener there.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void messagesPageInRefreshWithTheBadgeAndATapOpensTheInquiryItPointsAt() throws Exception {
        final SchemeActivity home = login("13800000001");
        waitUntil(new Callable<Boolean>() {                     // asked for as the home screen opens
            @Override
            public Boolean call() {
                // badgeview is static on SchemeActivity, so it can be read without reaching the
                // fragment; 5 is the unread count the server starts with.
                return "5".equals(SchemeActivity.badgeview.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, SchemeActivity.badgeview.getVisibility());
        RecyclerView list = messages(home, 23);                 // 20 on the first page, 3 on the second
        // Rows run from message 23 down to message 1, and the tip carries that number.
        assertEquals("您收到一条新的留言（23）", row(list, 0, R.id.tv_message_tips));
        // The expected time is formatted the same way in the default time zone, so the check holds
        // in any zone.
        assertEquals(TimeUtils.getFormatTimeFromTimestamp(1765000000000L, "yyyy-MM-dd HH:mm"), row(list, 0, R.id.tv_time));
        // In the seeded data, row 1 (message 22) is unread and row 4 is read.
        assertTrue(unread(list, 1));
        assertFalse(unread(list, 4));
        // Row 16 has no content and shows the placeholder 无内容 instead.
        assertEquals("无内容", row(list, 16, R.id.tv_message_tips));
        assertEquals("您收到一条新的留言（1）", row(list, 22, R.id.tv_message_tips));

        // A refresh reloads from page one, and the badge must keep its count of 5 afterwards.
        pull(home.findViewById(R.id.mSuperRefreshLayout));
        list = messages(home, 23);
        assertEquals(View.VISIBLE, SchemeActivity.badgeview.getVisibility());
        assertEquals("5", SchemeActivity.badgeview.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();      // message 22: inquiry 1011
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();   // the latest
        assertEquals(InquiryActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The inquiry is started for a result under request code 888; receiveResult below hands
        // that result back to the home screen.
        assertEquals(888, opened.requestCode);
        assertEquals(1011L, opened.intent.getLongExtra("id", 0));
        // Opening a message marks it read on the server; the wait covers that request running off
        // the main thread.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.find("messages", "id", "22").get("hasRead").getAsInt() == 1;
            }
        });
        // Returning RESULT_OK makes the screen fetch the count again: one fewer unread message
        // gives 4.
        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "4".equals(SchemeActivity.badgeview.getText().toString());
            }
        });
        // The list is fetched again, and row 1 now shows as read.
        assertFalse(unread(messages(home, 23), 1));
    }

    @Test
    public void aSecondPageThatFailedToLoadIsAskedForAgain() throws Exception {
        final SchemeActivity home = login("13800000001");
        waitUntil(new Callable<Boolean>() {                     // the home page's calls are done
            @Override
            public Boolean call() {
                // The visitor count of 2 comes from a second home request, so both replies are in
                // before the server stops.
                return "5".equals(SchemeActivity.badgeview.getText().toString())
                        && "2".equals(text(home, R.id.tv_today_visitor));
            }
        });
        messages(home, 20);                                     // page 1; its footer asks for page 2
        // The page-2 request the footer posted fails against the stopped server, which the toast
        // below shows.
        stopServer();
        // Older toasts are cleared so the wait matches only the failure toast.
        ShadowToast.reset();
        waitForToast("网络连接失败");
        startServerAgain();
        // The fragment is found among the home screen's tabs; it is the list's OnLoadListener.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MessageCenterFragment) {
                ((SuperRefreshLayout.OnLoadListener) tab).onLoad();     // as reaching the footer again does
            }
        }
        // After the retry all 23 rows are there, the last being message 1.
        assertEquals("您收到一条新的留言（1）", row(messages(home, 23), 22, R.id.tv_message_tips));
    }

    @Test
    public void aLeaveMessageOpensItsDetailAndAMessageOfNoKnownTypeOpensNothing() throws Exception {
        SchemeActivity home = login("13800000001");
        // The flag is set first, so the check below shows that opening a message clears it.
        AppConstant.setHasNewMessage(true);
        RecyclerView list = messages(home, 23);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();      // message 23: leave message 2012
        // The leave message opens its detail screen with the message's business id as the id
        // extra.
        Intent opened = nextStarted();
        assertEquals(LeaveMessageDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2012L, opened.getLongExtra("id", 0));
        // The same start also goes out for a result under request code 888.
        assertEquals(888, shadowOf(home).getNextStartedActivityForResult().requestCode);
        assertFalse(AppConstant.getHasNewMessage());

        list.findViewHolderForAdapterPosition(20).itemView.performClick();     // message 3 has no bizType
        // A message of no known type only shows this toast and starts nothing, yet it is still
        // marked read below.
        waitForToast("不支持的消息类型");
        // getNextStartedActivity returns null when nothing was started since the last read.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.find("messages", "id", "3").get("hasRead").getAsInt() == 1;
            }
        });
    }

    @Test
    public void badgeShowsNinetyNinePlusAndHidesWithNothingUnread() throws Exception {
        SchemeActivity home = login("13800000001");
        // Waits for all 23 rows, so the refresh below starts from a loaded list.
        messages(home, 23);
        View layout = home.findViewById(R.id.mSuperRefreshLayout);
        // 95 unread copies on top of the 5 unread messages make 100, more than the 99 the badge
        // shows in full.
        for (int i = 0; i < 95; i++) {
            // deepCopy leaves message 1 itself unchanged while the copy gets its own id and read
            // flag.
            JsonObject message = server.find("messages", "id", "1").deepCopy();
            // Ids 100 to 194 cannot clash with the seeded 1 to 23.
            message.addProperty("id", 100 + i);
            message.addProperty("hasRead", 0);
            server.table("messages").add(message);
        }
        // The badge count is fetched again along with the refreshed list.
        pull(layout);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "99+".equals(SchemeActivity.badgeview.getText().toString());
            }
        });
        // With every message read the count is 0, and the badge is hidden (GONE) instead of
        // showing 0.
        for (JsonElement message : server.table("messages")) {
            message.getAsJsonObject().addProperty("hasRead", 1);
        }
        pull(layout);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SchemeActivity.badgeview.getVisibility() == View.GONE;
            }
        });
    }

    // ---- personal tab, account settings, log out

    @Test
    public void personalTabShowsTheAccountAndLogOutReturnsToLogin() throws Exception {
        SchemeActivity home = login("13800000001");
        // The session is kept to prove after log-out that the server no longer accepts it.
        final String session = AppConstant.getCookies();
        click(home, R.id.tab_personal);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_fragment).getVisibility());
        // The personal tab shows the account's login number.
        assertEquals("13800000001", text(home, R.id.tv_account_phone));
        click(home, R.id.layout_account_setting);
        AccountSettingActivity settings = openNext(AccountSettingActivity.class);
        assertEquals("13800000001", text(settings, R.id.tv_account));

        click(settings, R.id.btn_logoff);
        // The log-out button first opens this confirmation dialog.
        final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定注销登录吗?", shadowOf(confirm).getMessage().toString());
        // Confirming calls finishAll, which would end the JVM without this guard.
        withoutExit(new Runnable() {
            @Override
            public void run() {
                confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                try {
                    openNext(LoginActivity.class);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        assertTrue(settings.isFinishing());
        // Log-out empties the saved name, password and cookie.
        assertEquals("", AppConstant.getUsername());
        assertEquals("", AppConstant.getPassword());
        assertEquals("", AppConstant.getCookies());
        // The server ended the session too: the old cookie is refused.
        HttpURLConnection old = (HttpURLConnection) new URL(server.address() + "/bshop/index/msg/count").openConnection();
        // The old cookie is sent by hand to the message count endpoint; code 1010 is the server's
        // expired-login reply.
        old.setRequestProperty("Cookie", session);
        // With \A as the delimiter, next() returns the whole body as one token.
        assertTrue(new Scanner(old.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"code\":1010"));
    }

    // ---- change the password while logged in

    @Test
    public void changingThePasswordChecksTheFieldsAndTheServerThenTakesOnlyTheNewOne() throws Exception {
        AccountSettingActivity settings = fromPersonalTab(R.id.layout_account_setting, AccountSettingActivity.class);
        click(settings, R.id.layout_update_password);
        PersonUpdatePwdActivity change = openNext(PersonUpdatePwdActivity.class);

        // Each row holds the old password, the new one, the repeat and the expected toast. The
        // rows cover an empty old, an empty new, a mismatch, the same as old, 8 letters with no
        // digit, 21 characters, then a wrong old password.
        String[][] refused = {
                {"", "", "", "原密码不能为空，请输入原密码"},
                {"abc123", "", "", "新密码不能为空，请输入新密码"},
                {"abc123", "newpass1", "newpass2", "两次输入密码不一致"},
                {"abc123", "abc123", "abc123", "新密码不能与原密码相同，请重新设置密码"},
                {"abc123", "abcdefgh", "abcdefgh", "密码格式错误，请输入6-20位数字与字母密码"},
                {"abc123", "abcdefghij0123456789x", "abcdefghij0123456789x", "密码格式错误，请输入6-20位数字与字母密码"},
                {"wrong1", "newpass1", "newpass1", "原密码错误"},      // the server checks the old one
        };
        for (String[] entry : refused) {
            type(change, R.id.et_pre_pwd, entry[0]);
            type(change, R.id.et_new_pwd, entry[1]);
            type(change, R.id.et_new_pwd_again, entry[2]);
            click(change, R.id.btn_ensure_update);
            waitForToast(entry[3]);
            ShadowToast.reset();
            // The message argument names the failing row; the stored password must still be abc123
            // after each one.
            assertEquals(entry[3], "abc123", account("13800000001").get("password").getAsString());
        }
        // A refused change keeps the screen open.
        assertFalse(change.isFinishing());

        // Twenty characters are within 6-20.
        String twenty = "abcdefghij0123456789";
        type(change, R.id.et_pre_pwd, "abc123");
        type(change, R.id.et_new_pwd, twenty);
        type(change, R.id.et_new_pwd_again, twenty);
        click(change, R.id.btn_ensure_update);
        waitForToast("修改成功");
        // A change that succeeds closes the screen.
        assertTrue(change.isFinishing());
        assertEquals(twenty, account("13800000001").get("password").getAsString());

        // The old password no longer gets past the splash screen; the new one does.
        assertEquals(LoginActivity.class.getName(), startsWith("13800000001", "abc123"));
        assertEquals(SchemeActivity.class.getName(), startsWith("13800000001", twenty));
    }

    @Test
    public void passwordFieldsShowTheirTipsWhileTyped() throws Exception {
        login("13800000001");
        PersonUpdatePwdActivity change = open(PersonUpdatePwdActivity.class);
        type(change, R.id.et_pre_pwd, "abc123");
        // Typing and then clearing changes the field to empty, which shows its tip.
        type(change, R.id.et_pre_pwd, "");
        assertEquals(View.VISIBLE, change.findViewById(R.id.tv_pre_pwd_tips).getVisibility());
        type(change, R.id.et_pre_pwd, "abc123");
        assertEquals(View.GONE, change.findViewById(R.id.tv_pre_pwd_tips).getVisibility());
        type(change, R.id.et_new_pwd, "newpass1");
        // A repeat that differs from the new password shows the mismatch tip, and matching it
        // hides the tip again.
        type(change, R.id.et_new_pwd_again, "newpass");
        assertEquals(View.VISIBLE, change.findViewById(R.id.tv_new_pwd_again_tips).getVisibility());
        type(change, R.id.et_new_pwd_again, "newpass1");
        assertEquals(View.GONE, change.findViewById(R.id.tv_new_pwd_again_tips).getVisibility());
    }

    // ---- forgot password

    @Test
    public void forgottenPasswordIsResetWithAnSmsCodeAndThenLogsIn() throws Exception {
        // With nothing saved, the splash screen goes to login.
        open(SplashActivity.class);
        LoginActivity login = openNext(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        VerifyPhoneActivity verify = openNext(VerifyPhoneActivity.class);
        type(verify, R.id.et_phone, "13800000001");
        click(verify, R.id.tv_getVerifycode);
        waitForToast("短信验证码已发出");
        // The code the server stored for this number is what the user would receive.
        String code = server.find("smsCodes", "mobile", "13800000001").get("code").getAsString();
        type(verify, R.id.et_verifycode, code);
        // A matching code moves on to the new-password screen.
        click(verify, R.id.btn_next);
        UpdatePasswordActivity reset = openNext(UpdatePasswordActivity.class);
        type(reset, R.id.et_password, "reset123");
        type(reset, R.id.et_newpassword, "reset123");
        click(reset, R.id.btn_complete);
        UpdatePasswordSuccessActivity done = openNext(UpdatePasswordSuccessActivity.class);
        click(done, R.id.btn_complete);

        // The done screen returns to login, where the new password now works.
        login = openNext(LoginActivity.class);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "reset123");
        click(login, R.id.btn_login);
        openNext(SchemeActivity.class);
        assertNull(server.find("smsCodes", "mobile", "13800000001"));   // a code serves one reset
    }

    @Test
    public void smsCodeIsAskedOnlyForAWellFormedMobileAndOncePerMinute() throws Exception {
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class);
        // 1380000000 has only 10 digits; 12800000001 has 11 but starts 12, outside the 13-19 range
        // that Validators.isMobiPhoneNum accepts. Each gives its own toast.
        String[][] refused = {{"1380000000", "手机号格式不正确"}, {"12800000001", "非法的手机号"}};
        for (String[] entry : refused) {
            type(verify, R.id.et_phone, entry[0]);
            click(verify, R.id.tv_getVerifycode);
            waitForToast(entry[1]);
            // A refused number starts no countdown.
            assertEquals("获取验证码", text(verify, R.id.tv_getVerifycode));
        }
        type(verify, R.id.et_phone, "13800000001");
        click(verify, R.id.tv_getVerifycode);
        // The countdown starts at once, before the reply's toast.
        assertEquals("60 秒", text(verify, R.id.tv_getVerifycode));
        waitForToast("短信验证码已发出");
        ShadowToast.reset();
        // The sent code is removed, so the size checks below show whether another one is sent.
        server.table("smsCodes").remove(0);

        // idleFor moves the main looper's clock 10 s ahead and runs what was due, so the countdown
        // reads 60 - 10 = 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50 秒", text(verify, R.id.tv_getVerifycode));
        click(verify, R.id.tv_getVerifycode);                    // still counting down: nothing is sent
        // This gives any request time to reach the server before checking that none arrived.
        Thread.sleep(300);
        // Runs whatever the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.table("smsCodes").size());
        // 10 + 51 = 61 seconds passes the full 60, so the button shows its label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取验证码", text(verify, R.id.tv_getVerifycode));
        click(verify, R.id.tv_getVerifycode);
        waitForToast("短信验证码已发出");
        // Exactly one code was sent once the countdown had ended.
        assertEquals(1, server.table("smsCodes").size());
    }

    @Test
    public void aWrongCodeOrAMismatchedNewPasswordIsRefused() throws Exception {
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class);
        type(verify, R.id.et_phone, "13800000001");
        click(verify, R.id.tv_getVerifycode);
        waitForToast("短信验证码已发出");
        String code = server.find("smsCodes", "mobile", "13800000001").get("code").getAsString();
        // Picks a code that is sure to differ from the real one.
        type(verify, R.id.et_verifycode, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.btn_next);
        waitForToast("验证码错误");
        // peekNextStartedActivity leaves the queue as it is; nothing was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The reset screen is built directly with the number and the real code as extras, which
        // reaches the password checks without the verify step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePasswordActivity.class)
                .putExtra("phoneNum", "13800000001").putExtra("verifyCode", code);
        UpdatePasswordActivity reset = Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
        // The rows are a mismatch, then a matching pair of letters only, which the password
        // pattern refuses for lacking a digit.
        String[][] refused = {{"reset123", "reset124", "两次输入不一致"}, {"resetabc", "resetabc", "密码格式错误，请输入6-20位数字与字母密码"}};
        for (String[] entry : refused) {
            type(reset, R.id.et_password, entry[0]);
            type(reset, R.id.et_newpassword, entry[1]);
            click(reset, R.id.btn_complete);
            waitForToast(entry[2]);
        }
        // Neither attempt changed the stored password.
        assertEquals("abc123", account("13800000001").get("password").getAsString());
    }

    // ---- store contact and introduction

    @Test
    public void storeRecordIsLoadedAndEachFieldIsSavedToTheServer() throws Exception {
        final SchemeActivity home = login("13800000001");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the home page data (2 visitors) before tapping the store entry.
                return "2".equals(text(home, R.id.tv_today_visitor));
            }
        });
        click(home, R.id.entry_store);
        Intent opened = nextStarted();
        // The shop page address is the server root, then home.html, then the shop id s1.
        String shopPage = server.address() + "/shop/home.html?shopId=s1";
        assertEquals(shopPage, opened.getStringExtra("url"));
        // The screen is built from that intent so it has the url extra; it then loads the store
        // record and caches its fields in the preferences.
        StoreManagerActivity store = Robolectric.buildActivity(StoreManagerActivity.class, opened).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "王明".equals(cached("contactName"));
            }
        });
        // The tv_call_store row opens the shop page in a WebViewDisplayActivity.
        click(store, R.id.tv_call_store);
        Intent page = nextStarted();
        assertEquals(WebViewDisplayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(shopPage, page.getStringExtra("url"));

        // Each row holds the row to tap, the screen it opens, the value shown, the value typed and
        // the company field that must then hold it.
        Object[][] edits = {
                {R.id.rl_store_name, StoreNameActivity.class, "王明", "张三", "contactName"},
                {R.id.rl_store_number, StoreNumberActivity.class, "13900000001", "13911112222", "contactPhone"},
                {R.id.rl_store_email, StoreEmailActivity.class, "sales@dordevio.test", "info@dordevio.test", "contactEmail"},
        };
        for (Object[] edit : edits) {
            click(store, (Integer) edit[0]);
            @SuppressWarnings("unchecked")
            Activity screen = openNext((Class<Activity>) edit[1]);
            // All three edit screens use the same field id, cv_store_name.
            assertEquals(edit[2], text(screen, R.id.cv_store_name));
            type(screen, R.id.cv_store_name, (String) edit[3]);
            click(screen, R.id.tv_store_keep);
            waitForToast("保存成功");
            ShadowToast.reset();
            assertTrue(screen.isFinishing());
            // The server record is checked, not just the toast.
            assertEquals(edit[3], company().get((String) edit[4]).getAsString());
        }
        click(store, R.id.rl_store_intro);
        ReviseStoreActivity intro = openNext(ReviseStoreActivity.class);
        // The counter shows what is left of 1000: for the six characters of 新的公司介绍 it reads 994.
        assertEquals(String.valueOf(1000 - company().get("compDesc").getAsString().length()), text(intro, R.id.tv_number));
        type(intro, R.id.et_store_revise, "新的公司介绍");
        assertEquals("994", text(intro, R.id.tv_number));
        click(intro, R.id.tv_store_keep);
        waitForToast("保存成功");
        assertEquals("新的公司介绍", company().get("compDesc").getAsString());

        // The detail now returns the new values.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "contactName", "");
        // The cached name was cleared just before, so the wait proves a fresh load and not the old
        // cache.
        open(StoreManagerActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三".equals(cached("contactName"));
            }
        });
        assertEquals("13911112222", cached("contactPhone"));
        assertEquals("info@dordevio.test", cached("contactEmail"));
        assertEquals("新的公司介绍", cached("compDesc"));
        // The company id is cached as a long.
        assertEquals(501L, SpUtil.getLong(RuntimeEnvironment.getApplication(), "companyId"));
    }

    @Test
    public void storeEditsRefuseBadValuesAndSendNothing() throws Exception {
        login("13800000001");
        open(StoreManagerActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "王明".equals(cached("contactName"));
            }
        });
        // The rows are an empty name, a 10-digit phone and an email with no dot in its domain;
        // each is refused with its own toast.
        Object[][] refused = {
                {StoreNameActivity.class, "", "联系人不能为空"},
                {StoreNumberActivity.class, "1391111222", "请输入合法手机号码"},
                {StoreEmailActivity.class, "info@dordevio", "邮箱不合法"},
        };
        for (Object[] entry : refused) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) entry[0]);
            type(screen, R.id.cv_store_name, (String) entry[1]);
            click(screen, R.id.tv_store_keep);
            waitForToast((String) entry[2]);
            // A refused value keeps the screen open; the server fields are checked unchanged at
            // the end.
            assertFalse(screen.isFinishing());
        }
        ReviseStoreActivity intro = open(ReviseStoreActivity.class);
        type(intro, R.id.et_store_revise, "");
        click(intro, R.id.tv_store_keep);
        waitForToast("公司介绍不能为空");
        // 1001 characters is one over the limit.
        StringBuilder long1001 = new StringBuilder();
        for (int i = 0; i < 1001; i++) {
            long1001.append('x');
        }
        type(intro, R.id.et_store_revise, long1001.toString());
        // This toast shows while typing, before any save.
        waitForToast("内容长度不能超过1000字");
        // 2 + 996 + 2 characters, since substring(5) of 1001 leaves 996.
        String full = "开头" + long1001.substring(5) + "结尾";        // 1000 characters
        type(intro, R.id.et_store_revise, full);
        ((EditText) intro.findViewById(R.id.et_store_revise)).getText().insert(500, "插入");
        // The field holds at 1000 characters: the two-character insert is dropped whole, not cut
        // to fit.
        assertEquals(full, text(intro, R.id.et_store_revise));  // the text before the paste stays
        // Nothing was saved: the server still holds the seeded introduction and contact name.
        assertEquals("Dordevio Tools 生产和出口手动工具与电动工具。", company().get("compDesc").getAsString());
        assertEquals("王明", company().get("contactName").getAsString());
    }

    // ---- message reminders

    @Test
    public void reminderSwitchIsStoredPerAccountAndStopsPushes() throws Exception {
        MessageRemindSettingActivity remind = fromPersonalTab(R.id.layout_message_setting, MessageRemindSettingActivity.class);
        Switch toggle = (Switch) remind.findViewById(R.id.sw_jpush);
        // Reminders start on for an account with no stored choice.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(AppConstant.getJpushSwitch());
        // Turning the switch off also stops the push service itself.
        assertTrue(JPushInterface.isPushStopped(remind));
        // A fresh screen reads the stored choice, which is now off.
        assertFalse(((Switch) open(MessageRemindSettingActivity.class).findViewById(R.id.sw_jpush)).isChecked());

        AppConstant.setUsername("13800000006");
        // Another account reads its own setting, still on, so the choice is kept per account name.
        assertTrue(((Switch) open(MessageRemindSettingActivity.class).findViewById(R.id.sw_jpush)).isChecked());
        AppConstant.setUsername("13800000001");
        toggle = (Switch) open(MessageRemindSettingActivity.class).findViewById(R.id.sw_jpush);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(AppConstant.getJpushSwitch());
        // Turning it back on resumes pushes.
        assertFalse(JPushInterface.isPushStopped(remind));
    }

    // ---- push

    private static void push(String action, String extra) {
        Intent intent = new Intent(action);
        // With a null extra the bare action is sent, with no payload and no notification id.
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // The broadcast only queues the receiver on the main looper; idle runs it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushStoresTheRegistrationIdAndAnOpenedNotificationOpensWhatItPointsAt() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "push-id-9"));
        shadowOf(Looper.getMainLooper()).idle();
        // The registration id is kept both through AppConstant and in the static
        // ShopApplication.regId.
        assertEquals("push-id-9", AppConstant.getRegisterId());
        assertEquals("push-id-9", ShopApplication.regId);

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{}");
        // A received notification sets the new-message flag even with an empty payload.
        assertTrue(AppConstant.getHasNewMessage());
        // bussinessType 0 opens an inquiry and 1 a leave message; a payload without a type opens
        // the home screen. businessId is a string read as the long id.
        String[][] opened = {
                {"{\"bussinessType\":0,\"businessId\":\"1003\"}", InquiryActivity.class.getName(), "1003"},
                {"{\"bussinessType\":1,\"businessId\":\"2005\"}", LeaveMessageDetailActivity.class.getName(), "2005"},
                {"{}", SchemeActivity.class.getName(), "0"},
        };
        for (String[] entry : opened) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, entry[0]);
            Intent intent = nextStarted();
            assertEquals(entry[1], intent.getComponent().getClassName());
            // getLongExtra returns 0 when the id extra is missing, so the home screen row passes
            // whether or not one is put.
            assertEquals(Long.parseLong(entry[2]), intent.getLongExtra("id", 0));
            // Each start comes from a receiver and not from an activity, so each carries
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // Opening notifications clears the new-message flag.
        assertFalse(AppConstant.getHasNewMessage());
        // A businessId that is not a number starts nothing.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"bussinessType\":0,\"businessId\":\"x1\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- feedback

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsAText() throws Exception {
        FeedBackActivity feedback = fromPersonalTab(R.id.layout_feedback, FeedBackActivity.class);
        click(feedback, R.id.btn_submit);
        waitForToast("反馈内容不能为空");
        // An empty submit sends nothing to the server.
        assertEquals(0, server.table("feedbacks").size());
        type(feedback, R.id.et_feedback, "希望增加订单导出功能");
        click(feedback, R.id.btn_submit);
        waitForToast("感谢您的反馈");
        // A sent feedback closes the screen.
        assertTrue(feedback.isFinishing());
        // The feedback is stored with the logged-in account.
        assertEquals("13800000001", server.find("feedbacks", "content", "希望增加订单导出功能").get("loginAccount").getAsString());
    }

    // ---- about

    @Test
    public void aboutShowsTheVersion() throws Exception {
        AboutUsActivity about = fromPersonalTab(R.id.layout_about_us, AboutUsActivity.class);
        // The expected text is built from BuildConfig, so the check follows whatever version the
        // build sets.
        assertEquals("版本号：V" + BuildConfig.VERSION_NAME, text(about, R.id.tv_version));
    }
}
