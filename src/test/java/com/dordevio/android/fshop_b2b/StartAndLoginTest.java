package com.dordevio.android.fshop_b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.activity.AccountExpiredActivity;
import com.dordevio.android.fshop_b2b.activity.AuthenticationFailedActivity;
import com.dordevio.android.fshop_b2b.activity.AuthenticationSuccessActivity;
import com.dordevio.android.fshop_b2b.activity.LoginActivity;
import com.dordevio.android.fshop_b2b.activity.SchemeActivity;
import com.dordevio.android.fshop_b2b.activity.SplashActivity;
import com.dordevio.android.fshop_b2b.activity.WaitingAuthenticationActivity;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.Call;
import standin.StandInServer;

public class StartAndLoginTest extends AppTestBase {

    @Test
    public void savedAccountLogsInByItselfAndReachesHome() throws Exception {
        // Saved credentials let the splash screen log in without showing LoginActivity.
        saveAccount("13800000001", "abc123");
        open(SplashActivity.class);
        openNext(SchemeActivity.class);
        // The login endpoint sets a SESSION cookie on success, and the app keeps it as its cookie
        // string.
        assertTrue(AppConstant.getCookies().startsWith("SESSION="));
        assertEquals("s1", AppConstant.getShopId());
        assertEquals(Integer.valueOf(1), AppConstant.getHaveBandFacebook());
    }

    @Test
    public void shopStatusDecidesTheScreenAfterLogin() throws Exception {
        // Each row pairs a saved account with the activity the splash screen must start for that
        // account's shop.
        String[][] routes = {
                {"13800000002", WaitingAuthenticationActivity.class.getName()},
                {"13800000003", AuthenticationSuccessActivity.class.getName()},
                {"13800000004", AuthenticationFailedActivity.class.getName()},
                {"13800000005", AccountExpiredActivity.class.getName()},   // active, but its invalidTime has passed
                {"13800000006", SchemeActivity.class.getName()},           // trial shop
        };
        for (String[] route : routes) {
            saveAccount(route[0], "abc123");
            open(SplashActivity.class);
            // The phone number is the failure message, so a wrong route names the account that
            // took it.
            assertEquals(route[0], route[1], nextStarted().getComponent().getClassName());
        }
        // The failed shop is opened again, this time into its screen, to check that the shop
        // record's failReason reaches the label.
        saveAccount("13800000004", "abc123");
        open(SplashActivity.class);
        AuthenticationFailedActivity failed = openNext(AuthenticationFailedActivity.class);
        assertEquals("失败理由：营业执照照片不清晰",
                ((TextView) failed.findViewById(R.id.tv_fail_reason)).getText().toString());
    }

    @Test
    public void loginRefusesAWrongPasswordThenRemembersTheRightOne() throws Exception {
        AppConstant.setRegisterId("push-id-7");   // as the push receiver stores it before any login
        open(SplashActivity.class);
        final LoginActivity login = openNext(LoginActivity.class);

        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong1");
        click(login, R.id.btn_login);
        // The wrong password makes the server fail with code 1 and this text; polling waits for
        // the reply to reach the main thread.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(login.isFinishing());
        // Nothing was started and no password was stored: a refused login leaves the user on this
        // screen and saves nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("", AppConstant.getPassword());

        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        click(login, R.id.btn_login);
        openNext(SchemeActivity.class);
        assertEquals("13800000001", AppConstant.getUsername());
        assertEquals("abc123", AppConstant.getPassword());
        assertEquals("push-id-7", AppConstant.getRegisterId());
        // The server saves the registrationId only when the login sends one, so this proves the
        // stored push id went with the request.
        assertEquals("push-id-7", server.find("accounts", "loginAccount", "13800000001").get("registrationId").getAsString());

        // With the right password now saved, the splash screen logs in by itself.
        open(SplashActivity.class);
        openNext(SchemeActivity.class);
    }

    @Test
    public void aLoginReplyWithoutItsDataIsReportedAndLeavesTheLoginScreenOpen() throws Exception {
        server.openEndpoint("/bshop/login", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                return null;                                    // code 0, no data
            }
        });
        saveAccount("13800000001", "abc123");
        open(SplashActivity.class);
        LoginActivity login = openNext(LoginActivity.class);
        // The saved credentials make the splash screen try the login first, so the empty reply
        // lands it on LoginActivity with this toast.
        waitForToast("服务器正忙，请稍后再试！");

        // Clearing the toast keeps the next wait from passing on the toast left by the automatic
        // login.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        click(login, R.id.btn_login);
        waitForToast("服务器正忙，请稍后再试！");
        assertFalse(login.isFinishing());
    }

    @Test
    public void approvedShopStartsItsTrialAndOpensHome() throws Exception {
        saveAccount("13800000003", "abc123");
        open(SplashActivity.class);
        AuthenticationSuccessActivity approved = openNext(AuthenticationSuccessActivity.class);
        click(approved, R.id.btn_try);
        openNext(SchemeActivity.class);
        // The trial endpoint accepts only an approved shop (status 2) and moves it to 6, trial,
        // with invalidTime thirty days on.
        assertEquals(6, server.find("shops", "shopId", "s3").get("shopStatus").getAsInt());
    }

    @Test
    public void homeShowsTheShopsFiguresFromItsRecords() throws Exception {
        // A copy of message 2001 with a new id and a createTime of now counts as left today, since
        // the home figures compare createTime by calendar day.
        JsonObject leftToday = server.find("leaveMessages", "id", "2001").deepCopy();
        leftToday.addProperty("id", 2013);
        leftToday.addProperty("createTime", System.currentTimeMillis());
        server.table("leaveMessages").add(leftToday);
        saveAccount("13800000001", "abc123");
        open(SplashActivity.class);
        final SchemeActivity home = openNext(SchemeActivity.class);
        // As the other screens count them: the flows' total, today's visits, unread messages by kind.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The figures come from a request sent after the screen opens, so the test waits
                // for the total before reading the rest.
                return "5465.84".equals(text(home, R.id.tv_total_amount));
            }
        });
        // Visitors and browses are visitUsers and visitTimes over the visits whose daysAgo is 0.
        assertEquals("2", text(home, R.id.tv_today_visitor));
        assertEquals("6", text(home, R.id.tv_today_browse));
        assertEquals("1", text(home, R.id.tv_today_leave_msg));
        assertEquals("5", text(home, R.id.tv_order_unread));      // awaiting shipment
        // Unread system messages split by bizType: 0 feeds the inquiry count and 1 the
        // leave-message count.
        assertEquals("2", text(home, R.id.tv_inquiry_unread));
        assertEquals("3", text(home, R.id.tv_leave_unread));
    }
}
