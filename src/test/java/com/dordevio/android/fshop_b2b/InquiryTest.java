/*
 * Checks the inquiry and leave-message screens against the test server: list paging and refresh,
 * the picture strip in each inquiry row, keyword search, and the detail screens with copy, dial,
 * product links and back navigation. Screens open through the home entries or are built directly
 * with an id extra; an optional type extra of 0 marks the notification path, whose back button
 * starts SchemeActivity. Failures are forced by stopping and restarting the server. Asynchronous
 * loads are awaited by polling adapter counts, the footer's text, loading-dialog visibility and
 * toasts. The row helpers here take the RecyclerView itself and throw when a position has no view
 * holder.
 */
package com.dordevio.android.fshop_b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.activity.InquiryActivity;
import com.dordevio.android.fshop_b2b.activity.InquiryManagerActivity;
import com.dordevio.android.fshop_b2b.activity.LeaveMessageDetailActivity;
import com.dordevio.android.fshop_b2b.activity.LeaveMessageManagerActivity;
import com.dordevio.android.fshop_b2b.activity.SchemeActivity;
import com.dordevio.android.fshop_b2b.activity.SearchInquiryActivity;
import com.dordevio.android.fshop_b2b.activity.SearchLeaveMessageActivity;
import com.dordevio.android.fshop_b2b.activity.WebViewDisplayActivity;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

public class InquiryTest extends AppTestBase {

    // The inquiry list loads and pages, refreshes, shows each row's pictures and opens the detail.
    // The default display (320 px) fits one picture a row: a row with 4 products must not fail.
    @Test
    public void inquiryListPagesRefreshesAndOpensTheDetail() throws Exception {
        click(login("13800000001"), R.id.entry_inquiry);
        InquiryManagerActivity list = openNext(InquiryManagerActivity.class);
        waitForRows(list, 12);   // page 1 holds 10, reaching the footer loads page 2
        RecyclerView rows = rows(list);
        assertEquals("默认用户", rowText(rows, 0, R.id.tv_username));   // newest first: 1012 has no name
        assertEquals("noname@example.org", rowText(rows, 0, R.id.tv_email));
        assertEquals("Quote for 4 items, CIF Alexandria.", rowText(rows, 0, R.id.tv_message));
        assertEquals(2, pictures(rows, 0).getAdapter().getItemCount());   // one picture, then the count
        assertEquals("默认邮箱", rowText(rows, 1, R.id.tv_email));
        assertEquals("Anna Schmidt", rowText(rows, 11, R.id.tv_username));

        // deepCopy keeps the new record from sharing nested objects with 1001; its later
        // createTime puts it first after the refresh.
        JsonObject added = server.find("inquiries", "id", "1001").deepCopy();
        added.addProperty("id", 1013);
        added.addProperty("personName", "Nora Quist");
        added.addProperty("createTime", 1767312000000L);
        server.table("inquiries").add(added);
        list.onRefresh();   // as pulling the list down does
        final RecyclerView shown = rows;
        // A refresh first drops the list to page 1 and its footer, 11 items, before page 2 loads
        // again; waiting for that step first means the 13 rows counted next come from the reload.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.getAdapter().getItemCount() == 11;
            }
        });
        waitForRows(list, 13);
        rows = rows(list);
        assertEquals("Nora Quist", rowText(rows, 0, R.id.tv_username));

        // The new record moved every row down by one, so position 2 now holds 1011 and position 3
        // holds 1010.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(InquiryActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1011L, detail.getLongExtra("id", 0));
        pictures(rows, 3).findViewHolderForAdapterPosition(0).itemView.performClick();   // a picture opens it too
        assertEquals(1010L, nextStarted().getLongExtra("id", 0));
    }

    // On a wider display (800 px: six pictures) a row shows its pictures up to six and, past them, how many
    // products the inquiry has.
    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void aRowShowsThePicturesThatFitAndTheNumberOfProducts() throws Exception {
        login("13800000001");
        InquiryManagerActivity list = open(InquiryManagerActivity.class);
        waitForRows(list, 12);
        RecyclerView rows = rows(list);
        RecyclerView many = pictures(rows, 10);   // 1002: 8 products
        // Seven cells: six pictures plus the cell with the product count.
        assertEquals(7, many.getAdapter().getItemCount());
        assertEquals("8", cell(many, 6).getText().toString());
        RecyclerView few = pictures(rows, 11);   // 1001: 3 products
        // Three products fit, so the fourth cell, the count, exists but is hidden.
        assertEquals(4, few.getAdapter().getItemCount());
        assertEquals(View.GONE, cell(few, 3).getVisibility());
    }

    // Jobs 1 and 4: a load-more that fails asks for the same page next time, so none is skipped; a refresh that
    // fails leaves the list shown empty, not loading for ever.
    @Test
    public void failedLoadsSkipNoPageAndAFailedRefreshShowsTheEmptiedList() throws Exception {
        login("13800000001");
        InquiryManagerActivity inquiries = open(InquiryManagerActivity.class);
        // One helper serves both lists, since each screen implements both the load and the refresh
        // listener.
        loadMoreFailsThenRefreshFails(inquiries);
        LeaveMessageManagerActivity messages = open(LeaveMessageManagerActivity.class);
        loadMoreFailsThenRefreshFails(messages);
    }

    // Searching inquiries by e-mail, name or phone; an empty keyword sends nothing.
    @Test
    public void inquirySearchFindsByEmailNameOrPhone() throws Exception {
        login("13800000001");
        click(open(InquiryManagerActivity.class), R.id.iv_search);
        SearchInquiryActivity search = openNext(SearchInquiryActivity.class);
        // search() and this assertion tell from the number of shown dialogs whether a request
        // opened the loading dialog; a keyword of spaces counts as empty.
        int shown = ShadowDialog.getShownDialogs().size();
        search(search, "   ");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());   // no request started

        // A mixed-case part of an e-mail address still matches.
        search(search, "KRAFT-gmbh");
        waitForRows(search, 1);
        assertEquals("Anna Schmidt", rowText(rows(search), 0, R.id.tv_username));
        search(search, "carter");
        waitForRows(search, 1);
        assertEquals("john.carter@acme-supply.com", rowText(rows(search), 0, R.id.tv_email));
        search(search, "+49");   // two phones
        waitForRows(search, 2);
        assertEquals("Tom Becker", rowText(rows(search), 0, R.id.tv_username));
        search(search, "nobody@none");
        // With no result only the footer remains, read with id 0 as the row's own text.
        waitForRows(search, 0);
        assertEquals("暂无数据，点击重试", rowText(rows(search), 0, 0));
    }

    // The inquiry detail shows the buyer, message, time and products; copies, dials, opens a product
    // and goes back to the list.
    @Test
    public void inquiryDetailShowsCopiesDialsAndOpensProducts() throws Exception {
        login("13800000001");
        // A type of -1 puts no type extra in the intent, as a list row opens it.
        final InquiryActivity detail = openDetail(InquiryActivity.class, 1001, -1);
        assertEquals("        Please quote 200 units of the cordless drill, delivery to Hamburg.", text(detail, R.id.tv_leave_message));
        assertEquals("anna@kraft-gmbh.de", text(detail, R.id.tv_leave_message_email));
        assertEquals("+49 30 1234567", text(detail, R.id.tv_leave_message_phone));
        assertEquals("Kraft GmbH", text(detail, R.id.tv_leave_message_company));
        // The address is followed by two spaces and its location.
        assertEquals("85.214.132.117  Germany Berlin", text(detail, R.id.tv_leave_message_ip));
        // The expected pattern ends with a space, so the shown time has one too.
        assertEquals(time(1767225600000L, "yyyy-MM-dd HH:mm:ss "), text(detail, R.id.tv_leave_message_time));
        // The product views are children of the scroll view's single child.
        ViewGroup products = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.id_horizontalScrollView)).getChildAt(0);
        assertEquals(3, products.getChildCount());

        checkCopyAndDial(detail, R.id.rl_user_copy, "anna@kraft-gmbh.de", R.id.rl_ip_copy, "Kraft GmbH", "+49 30 1234567");

        products.getChildAt(1).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewDisplayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(0, page.getIntExtra("type", -1));
        assertEquals(server.address() + "/shop/goods.html?productId=502", page.getStringExtra("url"));

        click(detail, R.id.iv_back);
        assertTrue(detail.isFinishing());
        // Leaving a detail opened from the list finishes it with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    // An inquiry's missing fields, a deleted product, an inquiry of another shop; back from a notification.
    @Test
    public void inquiryDetailFallsBackRefusesAndReturnsHomeFromANotification() throws Exception {
        login("13800000001");
        InquiryActivity bare = openDetail(InquiryActivity.class, 1012, -1);
        assertEquals("--", text(bare, R.id.tv_leave_message_user));
        assertEquals("--", text(bare, R.id.tv_leave_message_phone));
        assertEquals("--", text(bare, R.id.tv_leave_message_company));
        assertEquals("--", text(bare, R.id.tv_leave_message_ip));
        assertEquals("暂未留言", text(openDetail(InquiryActivity.class, 1007, -1), R.id.tv_leave_message));
        // An address with no known location is shown alone, without the trailing spaces and place.
        assertEquals("133.242.0.1", text(openDetail(InquiryActivity.class, 1004, -1), R.id.tv_leave_message_ip));

        InquiryActivity deleted = openDetail(InquiryActivity.class, 1003, 0);   // opened from a notification
        ((ViewGroup) ((ViewGroup) deleted.findViewById(R.id.id_horizontalScrollView)).getChildAt(0)).getChildAt(0).performClick();
        // 1003's first product no longer exists, so tapping it shows a toast instead of starting a
        // page.
        waitForToast("商品链接有误！");
        click(deleted, R.id.iv_back);
        assertEquals(SchemeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(deleted.isFinishing());

        // 1101 belongs to another shop; it is built directly because openDetail would wait for a
        // message that never fills, and the user field stays empty.
        InquiryActivity other = Robolectric.buildActivity(InquiryActivity.class,
                new Intent().putExtra("id", 1101L)).setup().get();   // shop s6's inquiry
        waitForToast("询盘不存在");
        assertEquals("", text(other, R.id.tv_leave_message_user));
    }

    // The leave-message list pages and opens the detail; search by e-mail, name or phone.
    @Test
    public void leaveMessageListPagesSearchesAndOpensTheDetail() throws Exception {
        click(login("13800000001"), R.id.entry_leave_message);
        LeaveMessageManagerActivity list = openNext(LeaveMessageManagerActivity.class);
        waitForRows(list, 12);
        RecyclerView rows = rows(list);
        assertEquals("默认用户", rowText(rows, 0, R.id.tv_username));
        assertEquals("Please update the price on your page.", rowText(rows, 0, R.id.tv_message));
        // A message with no text shows a fallback.
        assertEquals("无", rowText(rows, 1, R.id.tv_message));
        // Row 11 is the oldest record, 2001, shown to the minute.
        assertEquals(time(1767227400000L, "yyyy-MM-dd HH:mm"), rowText(rows, 11, R.id.tv_time));
        rows.findViewHolderForAdapterPosition(11).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(LeaveMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2001L, detail.getLongExtra("id", 0));

        click(list, R.id.iv_search);
        SearchLeaveMessageActivity search = openNext(SearchLeaveMessageActivity.class);
        int shown = ShadowDialog.getShownDialogs().size();
        search(search, "");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        search(search, "Rossi");   // in the e-mail and the name: one message
        waitForRows(search, 1);
        assertEquals("Your shop page does not load the catalogue.", rowText(rows(search), 0, R.id.tv_message));
        search(search, "+44 20");
        waitForRows(search, 1);
        assertEquals("Olivia Brown", rowText(rows(search), 0, R.id.tv_username));
        search(search, "PRIYA");
        waitForRows(search, 1);
        // An upper-case keyword still matches.
        rows(search).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2010L, nextStarted().getLongExtra("id", 0));
    }

    // The leave-message detail shows the message, copies, dials and goes back.
    @Test
    public void leaveMessageDetailShowsCopiesDialsAndGoesBack() throws Exception {
        login("13800000001");
        LeaveMessageDetailActivity detail = openDetail(LeaveMessageDetailActivity.class, 2002, -1);
        assertEquals("         Please call me back about my last order.", text(detail, R.id.tv_leave_message));
        assertEquals("John Carter", text(detail, R.id.tv_leave_message_user));
        assertEquals("64.233.160.0  United States California", text(detail, R.id.tv_leave_message_ip));
        assertEquals("133.242.0.1", text(openDetail(LeaveMessageDetailActivity.class, 2004, -1), R.id.tv_leave_message_ip));
        assertEquals(time(1767231000000L, "yyyy-MM-dd HH:mm"), text(detail, R.id.tv_leave_message_time));
        checkCopyAndDial(detail, R.id.rl_email_copy, "john.carter@acme-supply.com", R.id.rl_company_copy, "Acme Supply", "+1 415 555 0134");
        click(detail, R.id.iv_back);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        LeaveMessageDetailActivity bare = openDetail(LeaveMessageDetailActivity.class, 2012, 0);
        assertEquals("--", text(bare, R.id.tv_leave_message_user));
        assertEquals("--", text(bare, R.id.tv_leave_message_phone));
        click(bare, R.id.iv_phone);
        // The dial intent is built from the shown fallback text.
        assertEquals("tel:--", nextStarted().getData().toString());
        click(bare, R.id.iv_back);
        assertEquals(SchemeActivity.class.getName(), nextStarted().getComponent().getClassName());

        Robolectric.buildActivity(LeaveMessageDetailActivity.class, new Intent().putExtra("id", 2101L)).setup();
        waitForToast("留言不存在");
    }

    /** Opens a detail screen as a row, message or notification (type 0) does and waits for its data. */
    private static <T extends Activity> T openDetail(Class<T> screen, long id, int type) throws Exception {
        Intent intent = new Intent().putExtra("id", id);
        // A negative type adds no extra at all, which is not the same as type 0.
        if (type >= 0) {
            intent.putExtra("type", type);
        }
        final T detail = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Non-empty message text means the detail's data has been bound; a screen whose
                // message never fills would keep this waiting.
                return !text(detail, R.id.tv_leave_message).isEmpty();
            }
        });
        return detail;
    }

    private static void checkCopyAndDial(Activity detail, int copyFirst, String first, int copySecond, String second,
                                         String phone) throws Exception {
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        click(detail, copyFirst);
        // Only the first copy's toast is checked; the second copy must replace the clip.
        waitForToast("已复制到剪贴板");
        assertEquals(first, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(detail, copySecond);
        assertEquals(second, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(detail, R.id.iv_phone);
        Intent dial = nextStarted();
        // Dialling only fills in the dialler with a tel: URI built from the shown phone.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getData().toString());
    }

    /** Page 2 fails with no network; with it back, the next load-more shows it. Then a refresh fails. */
    private static void loadMoreFailsThenRefreshFails(final Activity screen) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(screen).getAdapter().getItemCount() == 11;   // page 1; its footer asks for page 2
            }
        });
        stopServer();
        // Clearing earlier toasts makes the wait see the toast of this failure, not an older one.
        ShadowToast.reset();
        waitForToast("网络连接失败");
        startServerAgain();
        ((SuperRefreshLayout.OnLoadListener) screen).onLoad();   // as reaching the footer again does
        // 12 rows, the 10 of page 1 plus page 2's 2, shows the failed page was asked for again.
        waitForRows(screen, 12);
        stopServer();
        ShadowToast.reset();
        ((SuperRefreshLayout.OnSuperRefreshListener) screen).onRefresh();
        waitForToast("网络连接失败");
        assertEquals("暂无数据，点击重试", rowText(rows(screen), 0, 0));   // the footer, not a stale row
        startServerAgain();
    }

    /** Searches and waits for the reply, if a request went out (it shows the loading dialog until then). */
    private static void search(Activity screen, String keyword) throws Exception {
        // The dialog count before the search tells whether this search opened a loading dialog.
        final int dialogs = ShadowDialog.getShownDialogs().size();
        TextView box = (TextView) screen.findViewById(R.id.et_search);
        box.setText(keyword);
        // Sending IME_ACTION_SEARCH starts the search as the keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done when no dialog was added, so no request went out, or when the loading
                // dialog has closed after the reply.
                return ShadowDialog.getShownDialogs().size() == dialogs || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private static RecyclerView rows(Activity screen) {
        return listIn(screen.findViewById(R.id.mSuperRefreshLayout));
    }

    /** Waits until the list shows that many rows (and its footer). */
    private static void waitForRows(final Activity screen, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rows = rows(screen);
                // The count plus one includes the footer, and the footer must no longer show the
                // loading text, so a page still in flight is not mistaken for a finished one.
                return rows.getAdapter().getItemCount() == count + 1 && !rowText(rows, count, 0).equals("加载中…");
            }
        });
    }

    /** The text of a view of a row; id 0 for the row itself (the footer). */
    private static String rowText(RecyclerView rows, int position, int id) {
        // Throws when the position has no view holder, for example a row not laid out.
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    private static RecyclerView pictures(RecyclerView rows, int position) {
        return listIn(rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_adapter_image));
    }

    /** A cell of a row's pictures, made and bound by their adapter. */
    private static TextView cell(RecyclerView pictures, int position) {
        RecyclerView.Adapter adapter = pictures.getAdapter();
        // Building and binding a holder through the adapter gives the bound cell for any position,
        // whatever the strip has laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(pictures, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (TextView) holder.itemView.findViewById(R.id.tv_number);
    }

    private static String time(long millis, String pattern) {
        // The default locale and time zone are used, so the expected text follows the machine
        // running the tests.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
