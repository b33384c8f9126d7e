/*
 * Robolectric tests drive the channel, fund and visitor screens against the test server and check
 * the results both in the views and in the server's tables. Each test logs in as a shop by phone
 * number and opens a screen from the home screen's entries. It then waits for replies to reach the
 * views before asserting on views, on server rows or on the bound flags kept in AppConstant.
 * Binding a channel or PayPal goes through the sign-in page: signIn follows the address the page
 * loaded to the callback page and hands that address to the page's WebViewClient. The calling
 * screen is then paused and resumed so it reloads. The helpers at the end wrap waitUntil for
 * visibility, text and the homepage dialog, and use reflection to count a ChartView's lines.
 */
package com.dordevio.android.fshop_b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.activity.AuthorizationChannelActivity;
import com.dordevio.android.fshop_b2b.activity.BandAccountActivity;
import com.dordevio.android.fshop_b2b.activity.ChannelManagerActivity;
import com.dordevio.android.fshop_b2b.activity.FundDetailActivity;
import com.dordevio.android.fshop_b2b.activity.FundManagerActivity;
import com.dordevio.android.fshop_b2b.activity.PaypalBandActivity;
import com.dordevio.android.fshop_b2b.activity.SchemeActivity;
import com.dordevio.android.fshop_b2b.activity.SendPintrestActivity;
import com.dordevio.android.fshop_b2b.activity.SendTwitterActivity;
import com.dordevio.android.fshop_b2b.activity.VisitorActivity;
import com.dordevio.android.fshop_b2b.beans.ChannelHomepagerInfo;
import com.dordevio.android.fshop_b2b.beans.CommodityInfo;
import com.dordevio.android.fshop_b2b.dialog.ChangeHomepagerDialog;
import com.dordevio.android.fshop_b2b.helper.AppConstant;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;
import com.dordevio.android.fshop_b2b.widgets.view.ChartView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The helpers are static because they use only their arguments and the shared server and login
 * support of AppTestBase.
 */
public class ChannelFundVisitorTest extends AppTestBase {

    @Test
    public void channelsShowTheirBindingBindThroughThePageAndUnbindAfterConfirmation() throws Exception {
        // Shop 13800000001 starts with Facebook bound and Twitter unbound, as the first assertions
        // check.
        ActivityController<ChannelManagerActivity> channels = openChannels(login("13800000001"));
        ChannelManagerActivity screen = channels.get();
        // The Facebook bound layout turning visible marks the binding reply as applied; checking
        // the other layouts before that would read their initial state.
        waitVisible(screen, R.id.layout_facebook_band);
        assertEquals("Ming Zhou", text(screen, R.id.tv_facebook_username));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_twitter_unband).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_twitter_band).getVisibility());

        // Binding goes through the sign-in page, and the list reloads when the screen resumes, so
        // the bound layout shows the new account name.
        bind(channels, R.id.btn_band_twitter, R.id.layout_twitter_band);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_twitter_unband).getVisibility());
        assertEquals("Ming", text(screen, R.id.tv_twitter_username));
        assertEquals(Integer.valueOf(1), AppConstant.getHaveBandTwitter());

        click(screen, R.id.btn_unband_twitter);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否解除绑定?", shadowOf(confirm).getMessage().toString());
        // The negative button cancels the unbind, so no request should change the server.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Logging in again reloads AppConstant from the login reply, so the flag below reflects
        // the server and not only what the screen shows.
        login("13800000001");
        assertEquals(Integer.valueOf(1), AppConstant.getHaveBandTwitter());   // cancelled: still bound

        click(screen, R.id.btn_unband_twitter);
        // The positive button sends the unbind; the unbound layout returns once its reply arrives.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitVisible(screen, R.id.layout_twitter_unband);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_twitter_band).getVisibility());
        login("13800000001");
        assertEquals(Integer.valueOf(0), AppConstant.getHaveBandTwitter());   // the login reply says so too
    }

    @Test
    public void facebookHomepageIsPickedFromTheListOrTheMessageSaysThereIsNone() throws Exception {
        ActivityController<ChannelManagerActivity> channels = openChannels(login("13800000001"));
        waitVisible(channels.get(), R.id.layout_facebook_band);
        // fp1 is the homepage recorded for this shop before any change.
        assertEquals("fp1", AppConstant.getFacebookHomepageId());
        click(channels.get(), R.id.btn_change_homepage);
        // The dialog is found among the shown dialogs rather than by reference, because the screen
        // creates it.
        final ChangeHomepagerDialog dialog = homepageDialog();
        ListView pages = (ListView) dialog.findViewById(R.id.mListView);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(((ChannelHomepagerInfo) pages.getAdapter().getItem(0)).getIsSelect());   // the page bound now

        // Tapping position 1 moves the selection, so exactly one item stays selected.
        pages.performItemClick(null, 1, 1);
        assertFalse(((ChannelHomepagerInfo) pages.getAdapter().getItem(0)).getIsSelect());
        assertTrue(((ChannelHomepagerInfo) pages.getAdapter().getItem(1)).getIsSelect());
        // Ensure sends the chosen page; the toast, the closed dialog, AppConstant and the server
        // row all have to agree on fp2.
        dialog.findViewById(R.id.tv_ensure).performClick();
        waitForToast("设置成功");
        assertFalse(dialog.isShowing());
        assertEquals("fp2", AppConstant.getFacebookHomepageId());
        assertEquals("fp2", channelAccount("s1", "FACEBOOK").get("homePageId").getAsString());

        channels = openChannels(login("13800000001"));   // a new dialog, fp2 shown selected: ensure keeps it
        waitVisible(channels.get(), R.id.layout_facebook_band);
        click(channels.get(), R.id.btn_change_homepage);
        ChangeHomepagerDialog again = homepageDialog();
        assertTrue(((ChannelHomepagerInfo) ((ListView) again.findViewById(R.id.mListView)).getAdapter().getItem(1)).getIsSelect());
        again.findViewById(R.id.tv_ensure).performClick();
        // Confirming an unchanged choice is checked by the dialog closing, with the server row
        // still holding fp2.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !again.isShowing();
            }
        });
        assertEquals("fp2", channelAccount("s1", "FACEBOOK").get("homePageId").getAsString());

        // Shop 13800000006 binds Facebook here, and its account has no pages, so the homepage
        // button shows a toast instead of a dialog.
        channels = openChannels(login("13800000006"));   // a shop whose Facebook account has no pages
        bind(channels, R.id.btn_band_facebook, R.id.layout_facebook_band);
        click(channels.get(), R.id.btn_change_homepage);
        waitForToast("您还未创建主页，请先至Facebook客户端创建主页，再进行后续操作。");
    }

    @Test
    public void commodityIsSentToTwitterAndToAChosenPinterestBoard() throws Exception {
        ActivityController<ChannelManagerActivity> channels = openChannels(login("13800000001"));
        // Both channels are bound first, because the share screens refuse to send without a bound
        // account.
        bind(channels, R.id.btn_band_twitter, R.id.layout_twitter_band);
        bind(channels, R.id.btn_band_pinterest, R.id.layout_pinterest_band);

        // share opens the screen directly with a commodity, without going through the commodity
        // list.
        final SendTwitterActivity twitter = share(SendTwitterActivity.class);
        waitText(twitter, R.id.tv_username, "Ming");
        assertEquals("Claw hammer", text(twitter, R.id.tv_commodity_name));
        // Prices reach the screen divided by 100: priceMin 1250.0 and priceMax 1500.0 show as
        // 12.50 and 15.00.
        assertEquals("US$12.50-15.00", text(twitter, R.id.tv_price));
        // Sending with empty content is refused with a toast and makes no request.
        click(twitter, R.id.tv_send);
        waitForToast("请输入描述内容");
        ((EditText) twitter.findViewById(R.id.et_content)).setText("New claw hammers in stock");
        // Once content is entered, the send label turns bright red.
        assertEquals(color(R.color.bright_red_color), ((TextView) twitter.findViewById(R.id.tv_send)).getCurrentTextColor());
        click(twitter, R.id.tv_send);
        waitForToast("发送成功");
        // A successful send closes the screen, and the tweet is stored with the commodity id and
        // the typed note.
        assertTrue(twitter.isFinishing());
        JsonObject tweet = server.table("tweets").get(0).getAsJsonObject();
        assertEquals("p1", tweet.get("goodsId").getAsString());
        assertEquals("New claw hammers in stock", tweet.get("note").getAsString());

        final SendPintrestActivity pinterest = share(SendPintrestActivity.class);
        final ListView boards = (ListView) pinterest.findViewById(R.id.mListView);
        // The board list loads on its own; sending is tried only after both boards are in the
        // adapter.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return boards.getAdapter() != null && boards.getAdapter().getCount() == 2;
            }
        });
        ((EditText) pinterest.findViewById(R.id.et_content)).setText("Power tools sale");
        // With no board picked, sending is refused even though content is entered.
        click(pinterest, R.id.tv_send);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("请先添加画板");   // the board list's refusal may come after it
            }
        });   // no board chosen yet
        // Tapping the board field shows the board list in place.
        click(pinterest, R.id.layout_select_pinboard);
        assertEquals(View.VISIBLE, boards.getVisibility());
        // Position 1 is the board named Power tools with id b2, which the stored pin must carry.
        boards.performItemClick(null, 1, 1);
        assertEquals("Power tools", text(pinterest, R.id.tv_pinboard));
        click(pinterest, R.id.tv_send);
        waitForToast("发送成功");
        JsonObject pin = server.table("pins").get(0).getAsJsonObject();
        assertEquals("b2", pin.get("boardId").getAsString());
        assertEquals("p1", pin.get("goodsId").getAsString());
        assertEquals("Power tools sale", pin.get("note").getAsString());
    }

    @Test
    public void sendingNeedsABoundAccountAndABoard() throws Exception {
        // This login leaves Twitter and Pinterest unbound, so each share screen warns as soon as
        // it opens.
        login("13800000001");   // Twitter and Pinterest are not bound
        SendTwitterActivity twitter = share(SendTwitterActivity.class);
        waitForToast("您还没有绑定Twitter账号");
        ((EditText) twitter.findViewById(R.id.et_content)).setText("Hello");
        click(twitter, R.id.tv_send);
        // Sending repeats the refusal, this time with the channel name in capitals, and the screen
        // stays open.
        waitForToast("您还没有绑定TWITTER账号");
        assertFalse(twitter.isFinishing());

        SendPintrestActivity pinterest = share(SendPintrestActivity.class);
        waitForToast("您还没有绑定PINTEREST账号");
        // Without a bound account no board is loaded, so the field keeps its default label.
        assertEquals("选择画板", text(pinterest, R.id.tv_pinboard));
        ((EditText) pinterest.findViewById(R.id.et_content)).setText("Hello");
        click(pinterest, R.id.tv_send);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("请先添加画板");   // the board list's refusal may come after it
            }
        });
        // Neither refused send may reach the server.
        assertEquals(0, server.table("tweets").size() + server.table("pins").size());
    }

    @Test
    public void fundOverviewShowsTotalAndPaypalAndTheFlowsPageWithIncomesAndExpenses() throws Exception {
        SchemeActivity home = login("13800000001");
        click(home, R.id.entry_fund);
        FundManagerActivity funds = openNext(FundManagerActivity.class);
        // The overview shows the total once the statistics reply arrives, along with the PayPal
        // binding state.
        waitText(funds, R.id.tv_total_income, "5465.84");
        waitText(funds, R.id.tv_fund_account, "已绑定");

        click(funds, R.id.layout_fund_detail);
        FundDetailActivity detail = openNext(FundDetailActivity.class);
        // The detail screen shows the same total, prefixed with a dollar sign.
        assertEquals("$5465.84", text(detail, R.id.tv_total_income));
        final View layout = detail.findViewById(R.id.mSuperRefreshLayout);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 26 rows are 20 flows from page 1, 5 from page 2 and the footer row.
                return listIn(layout).getAdapter().getItemCount() == 26;   // both pages and the footer
            }
        });
        RecyclerView list = listIn(layout);
        // Row 0 is an income: a plus sign and the green colour.
        TextView newest = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_money);
        assertEquals("+US$ 199.00", newest.getText().toString());
        assertEquals(color(R.color.fund_green_color), newest.getCurrentTextColor());
        // Row 1 is an expense: a minus sign and the red colour.
        TextView expense = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_money);
        assertEquals("-US$ 61.00", expense.getText().toString());
        assertEquals(color(R.color.fund_red_color), expense.getCurrentTextColor());
        // Position 25 is the footer, which reports that no more pages follow.
        assertEquals("没有更多了", ((TextView) list.findViewHolderForAdapterPosition(25).itemView).getText().toString());
    }

    @Test
    public void fundFlowsPageThatFailedIsAskedForAgain() throws Exception {
        click(login("13800000001"), R.id.entry_fund);
        FundManagerActivity funds = openNext(FundManagerActivity.class);
        waitText(funds, R.id.tv_total_income, "5465.84");   // the detail opens once the statistics came
        click(funds, R.id.layout_fund_detail);
        FundDetailActivity detail = openNext(FundDetailActivity.class);
        final View layout = detail.findViewById(R.id.mSuperRefreshLayout);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 21 rows are page 1's 20 flows plus the footer; the footer coming into view sends
                // the page 2 request.
                return listIn(layout).getAdapter().getItemCount() == 21;   // page 1; its footer asks for page 2
            }
        });
        // Stopping the server while page 2 is requested makes that request fail with the network
        // toast.
        stopServer();
        waitForToast("网络连接失败");
        startServerAgain();
        RecyclerView list = listIn(layout);
        // A 480 by 100 area holds only a few rows, which pushes the footer off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100);   // scrolled up: the footer leaves the screen
        listIn(layout);                // and back: it shows again and asks for page 2 again
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listIn(layout).getAdapter().getItemCount() == 26;   // page 2's five flows, none skipped
            }
        });
    }

    @Test
    public void paypalIsUnboundAfterConfirmationAndBoundThroughItsPage() throws Exception {
        click(login("13800000001"), R.id.entry_fund);
        click(openNext(FundManagerActivity.class), R.id.layout_fund_account);
        // started keeps the controller so the screen can be paused and resumed after binding.
        ActivityController<BandAccountActivity> paypal = started(BandAccountActivity.class);
        BandAccountActivity screen = paypal.get();
        // The bound address is shown and the bind button is hidden while an account is bound.
        waitText(screen, R.id.tv_band_account, "ming@dordevio.example");
        assertEquals(View.GONE, screen.findViewById(R.id.btn_band).getVisibility());

        click(screen, R.id.btn_unband);
        // Confirming the unbind shows a toast, swaps the buttons and puts the plain PayPal label
        // back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("解绑成功");
        waitText(screen, R.id.tv_band_account, "PayPal");
        waitVisible(screen, R.id.btn_band);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_unband).getVisibility());

        click(screen, R.id.btn_band);
        // PaypalBandActivity is passed to signIn, so it is an AuthorizationChannelActivity and
        // binds through the same callback page.
        PaypalBandActivity page = openNext(PaypalBandActivity.class);
        assertEquals("PayPal账户绑定", text(page, R.id.tv_title));
        signIn(page);
        // Resuming the screen makes it reload, which brings the newly bound address.
        paypal.pause().resume();
        waitText(screen, R.id.tv_band_account, "13800000001@paypal.example");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_unband).getVisibility());
    }

    @Test
    public void visitorTabsShowTheStandInsFiguresChartAndRangeList() throws Exception {
        click(login("13800000001"), R.id.entry_visitor);
        VisitorActivity visitors = openNext(VisitorActivity.class);
        // The week tab shows 5 visitors and 15 views for this shop.
        waitText(visitors, R.id.tv_order_number, "5");
        assertEquals("15", text(visitors, R.id.tv_order_pageview));
        ChartView week = (ChartView) visitors.findViewById(R.id.cv_line);
        // The week chart has one point per day, and draws two lines.
        assertEquals(7, week.Data.length);
        assertEquals("2", week.YLabel[1]);   // busiest day: 6 views
        assertEquals(2, series(week));
        ListView range = (ListView) visitors.findViewById(R.id.lv_visitor);
        // The range list holds three products, and the first has 6 views from 3 visitors.
        assertEquals(3, range.getAdapter().getCount());
        View top = range.getAdapter().getView(0, null, range);
        assertEquals("Hammer", ((TextView) top.findViewById(R.id.tv_shopName)).getText().toString());
        assertEquals("6", ((TextView) top.findViewById(R.id.tv_liulan_number)).getText().toString());
        assertEquals("3", ((TextView) top.findViewById(R.id.tv_visitor_number)).getText().toString());

        // The other tab switches to the 30-day figures, the second chart and a longer range list.
        click(visitors, R.id.rb_soldout);
        waitText(visitors, R.id.tv_order_number, "8");
        assertEquals("26", text(visitors, R.id.tv_order_pageview));
        assertEquals("最近30天统计", text(visitors, R.id.tv_time));
        ChartView month = (ChartView) visitors.findViewById(R.id.cv_line2);
        assertEquals(View.VISIBLE, month.getVisibility());
        // Only one chart is visible at a time.
        assertEquals(View.GONE, week.getVisibility());
        assertEquals(30, month.Data.length);
        assertEquals(4, range.getAdapter().getCount());

        click(visitors, R.id.rb_onsale);
        waitText(visitors, R.id.tv_order_number, "5");
        assertEquals(2, series(week));   // reloading draws the new pair of lines, not more
    }

    @Test
    public void visitorsWithoutVisitsShowNoDataAndVisitsOlderThanAWeekShowOnlyIn30Days() throws Exception {
        // Two copies of the first visit row are moved to shop s6, 12 and 25 days ago, so both fall
        // outside the week but inside 30 days.
        for (int daysAgo : new int[]{12, 25}) {
            JsonObject visit = server.table("visits").get(0).getAsJsonObject().deepCopy();
            visit.addProperty("shopId", "s6");
            visit.addProperty("daysAgo", daysAgo);
            server.table("visits").add(visit);
        }
        click(login("13800000006"), R.id.entry_visitor);
        VisitorActivity visitors = openNext(VisitorActivity.class);
        // With no visit in the week, the no-data view replaces the figures and the count reads 0.
        waitVisible(visitors, R.id.tv_nodata);
        assertEquals(View.GONE, visitors.findViewById(R.id.ll_havedata).getVisibility());
        assertEquals("0", text(visitors, R.id.tv_order_number));

        click(visitors, R.id.rb_soldout);
        waitVisible(visitors, R.id.ll_havedata);
        assertEquals(View.GONE, visitors.findViewById(R.id.tv_nodata).getVisibility());
        // The two copies differ only in daysAgo, and the 30-day list shows them as one row.
        assertEquals(1, ((ListView) visitors.findViewById(R.id.lv_visitor)).getAdapter().getCount());
    }

    private static ActivityController<ChannelManagerActivity> openChannels(SchemeActivity home) throws Exception {
        click(home, R.id.entry_channel);
        return started(ChannelManagerActivity.class);
    }

    /** Opens the next started screen, keeping its controller to pause and resume it. */
    private static <T extends Activity> ActivityController<T> started(Class<T> screen) throws Exception {
        // Checking the started intent first makes a wrong target fail here, instead of building
        // the wrong screen.
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the screen through create, start and resume, as a launch does.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Binds a channel as a user does: its button, then the sign-in page; the list reloads on return. */
    private static void bind(ActivityController<ChannelManagerActivity> channels, int button, int bandLayout) throws Exception {
        click(channels.get(), button);
        signIn(openNext(AuthorizationChannelActivity.class));
        // Pausing and resuming stands for returning from the sign-in page, which makes the channel
        // list reload.
        channels.pause().resume();
        waitVisible(channels.get(), bandLayout);
    }

    /** Does the sign-in page's part: opens the address the screen loaded, and shows the screen where it led. */
    private static void signIn(AuthorizationChannelActivity page) throws Exception {
        WebView web = (WebView) page.findViewById(R.id.wv_display);
        // HttpURLConnection follows redirects to the same protocol by default, so the request ends
        // where the sign-in address leads.
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals(200, connection.getResponseCode());
        // After the response, getURL gives the address reached after any redirects, not the one
        // requested.
        String landed = connection.getURL().toString();
        connection.disconnect();
        assertEquals(ConfigHelper.WEB_SERVER + "/callback/callback.html", landed);
        // The page must still be open until it sees the callback address.
        assertFalse(page.isFinishing());
        // Handing the callback address to the page's WebViewClient is what finishes the page.
        shadowOf(web).getWebViewClient().onPageStarted(web, landed, null);
        assertTrue(page.isFinishing());
    }

    /** Opens a share screen as the commodity popups do, with the commodity. */
    private static <T extends Activity> T share(Class<T> screen) {
        // The commodity carries the price in hundredths: 1250.0 and 1500.0 show as US$12.50-15.00
        // with unit USD.
        CommodityInfo info = new CommodityInfo();
        info.setId("p1");
        info.setProductName("Claw hammer");
        info.setPriceMin(1250.0);
        info.setPriceMax(1500.0);
        info.setPriceUnit("USD");
        info.setProductUnitEn("piece");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("commodity", info);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ChangeHomepagerDialog homepageDialog() throws Exception {
        // A one-element array lets the anonymous Callable store the dialog it finds; if several
        // are showing, the last one in the list wins.
        final ChangeHomepagerDialog[] found = new ChangeHomepagerDialog[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof ChangeHomepagerDialog && dialog.isShowing()) {
                        found[0] = (ChangeHomepagerDialog) dialog;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Returns the first account row matching both the shop and the channel, or null if none
     * matches.
     */
    private static JsonObject channelAccount(String shopId, String channel) {
        JsonArray accounts = server.table("channelAccounts");
        for (int i = 0; i < accounts.size(); i++) {
            JsonObject account = accounts.get(i).getAsJsonObject();
            if (shopId.equals(account.get("shopId").getAsString()) && channel.equals(account.get("channelId").getAsString())) {
                return account;
            }
        }
        return null;
    }

    /** How many lines the chart holds to draw. */
    private static int series(ChartView chart) throws Exception {
        // The private list field holds the lines the chart will draw; its size shows whether a
        // reload added lines or replaced them.
        Field list = ChartView.class.getDeclaredField("list");
        list.setAccessible(true);
        return ((List<?>) list.get(chart)).size();
    }

    /**
     * Resolves the colour resource to the value that getCurrentTextColor returns.
     */
    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /**
     * Waits until the view is visible; the view must exist, or findViewById returns null and the
     * check throws.
     */
    private static void waitVisible(final Activity activity, final int id) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Compares the view's text exactly, so whitespace and prefixes must match the expected string.
     */
    private static void waitText(final Activity activity, final int id, final String expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }
}
