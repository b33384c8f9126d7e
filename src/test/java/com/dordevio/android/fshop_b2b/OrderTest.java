/*
 * Tests the order screens of a logged-in shop under Robolectric, against a server whose stored
 * orders the tests read and change. The tests cover search by field with paging, the detail screen
 * for each status, closing, shipping, changing the logistics, and tracking. openSearch logs in and
 * opens the search screen. search submits a query and waits for the rows plus the list footer, and
 * openOrder uses that to find one order and tap its goods into the detail. order() returns the
 * server's stored order, so tests edit it before a screen loads it or check it after an action.
 * openPicker, jumpTo and pickCompany drive the logistics company picker.
 */
package com.dordevio.android.fshop_b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.activity.OrderSucceedActivity;
import com.dordevio.android.fshop_b2b.activity.OrderUnfinishActivity;
import com.dordevio.android.fshop_b2b.activity.OrderWuliuActivity;
import com.dordevio.android.fshop_b2b.activity.SearchOrderActivity;
import com.dordevio.android.fshop_b2b.activity.WaybillActivity;
import com.dordevio.android.fshop_b2b.activity.WriteWuliuActivity;
import com.dordevio.android.fshop_b2b.activity.WuLiuFirmActivity;
import com.dordevio.android.fshop_b2b.activity.WuLiuOrderActivity;
import com.google.gson.JsonObject;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Call;
import standin.StandInServer;


public class OrderTest extends AppTestBase {
    /** The letters of the logistics picker's index bar, top to bottom. */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    /**
     * The search screen is kept after the first openOrder, so one test logs in only once. JUnit
     * creates a new instance for each test, so nothing carries over between tests.
     */
    private SearchOrderActivity search;

    // ---- helpers ----

    private static SearchOrderActivity openSearch() throws Exception {
        // Logs in with this account and taps the order entry; openNext hands back the search
        // screen that the tap started.
        click(login("13800000001"), R.id.entry_order);
        return openNext(SearchOrderActivity.class);
    }

    /** Picks a field in the dropdown, which must open on the tap. */
    private static void pickField(SearchOrderActivity search, int index, String label) {
        // The dropdown must be visible after the tap and gone after the pick. Index is the row
        // position, for example 1 gives the product-name field.
        click(search, R.id.rl_select);
        ListView fields = (ListView) search.findViewById(R.id.mListView);
        assertEquals(View.VISIBLE, fields.getVisibility());
        fields.performItemClick(null, index, index);
        assertEquals(View.GONE, fields.getVisibility());
        assertEquals(label, text(search, R.id.tv_select));
    }

    /** Searches the text in the current field and waits for that many result rows; returns their order codes. */
    private static List<String> search(final SearchOrderActivity search, String query, final int rows) throws Exception {
        EditText input = (EditText) search.findViewById(R.id.et_search);
        input.setText(query);
        // Sends the search action as the keyboard's search key would, because setText alone starts
        // no query.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A one-element array lets the anonymous Callable pass the list it found back out, since
        // it can only capture final locals.
        final RecyclerView[] list = new RecyclerView[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list[0] = listIn(search.findViewById(R.id.mSuperRefreshLayout));
                // The adapter holds one footer row after the results, so rows results make rows +
                // 1 items; for 13 results that is 14. The footer must also have stopped showing
                // the loading text, or a count that matches while the next page still loads would
                // end the wait too early.
                return list[0].getAdapter().getItemCount() == rows + 1 && !"加载中…".equals(footer(list[0]));
            }
        });
        List<String> codes = new ArrayList<String>();
        // Each code is read from the bound view holder at its position, so every requested row
        // must be laid out when this runs.
        for (int i = 0; i < rows; i++) {
            codes.add(((TextView) list[0].findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_adapter_number)).getText().toString());
        }
        return codes;
    }

    private static String footer(RecyclerView list) {
        // The footer is the adapter's last position. The method gives null while that row is not
        // bound, and otherwise the text of the row's view, which is itself a TextView.
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return last == null ? null : ((TextView) last.itemView).getText().toString();
    }

    /** Finds the order by its number as the app's search does and opens it with a tap on its goods. */
    private <T extends Activity> T openOrder(String code, Class<T> screen) throws Exception {
        // The search screen is opened on the first call only, and later calls in the same test
        // search again on the same screen.
        if (search == null) {
            search = openSearch();
        }
        // The order number must match exactly one row, or the wait in search never succeeds.
        search(search, code, 1);
        RecyclerView list = listIn(search.findViewById(R.id.mSuperRefreshLayout));
        ListView goods = (ListView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lv_all);
        // Tapping the first goods item inside the order row opens the detail. Which detail class
        // opens depends on the order's status, as eachStatusOpensItsOwnDetailAndTheNumberCopies
        // checks.
        goods.performItemClick(null, 0, 0);
        final T detail = openNext(screen);
        // The detail fills in its fields later, so this waits until the order-number label has
        // text before it hands the screen back.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(detail, R.id.tv_order_code).isEmpty();
            }
        });
        return detail;
    }

    private static JsonObject order(String code) {
        // Looks up the order in the server's "orders" records by its orderCode field.
        return server.find("orders", "orderCode", code);
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Opens the logistics picker from the screen's company label and waits for the stand-in's companies. */
    private static WuLiuFirmActivity openPicker(Activity from) throws Exception {
        click(from, R.id.tv_wuliu_name);
        final WuLiuFirmActivity picker = openNext(WuLiuFirmActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) picker.findViewById(R.id.id_recyclerview);
                // A set adapter with at least one laid-out row shows that the company list has
                // arrived and is drawn.
                return list.getAdapter() != null && list.getChildCount() > 0;
            }
        });
        return picker;
    }

    /** Touches the letter on the index bar and returns the picker's list after the jump. */
    private static RecyclerView jumpTo(WuLiuFirmActivity picker, char letter) {
        View bar = picker.findViewById(R.id.qib);
        // The touch position is worked out from the height, and a bar with zero height would put
        // every letter at y = 0.
        assertTrue(bar.getHeight() > 0);
        // Touches the centre of the letter's slot. For 'S' at index 18 that is height × 18.5 / 27,
        // and for 'Z' at index 25 it is height × 25.5 / 27.
        float y = bar.getHeight() * (LETTERS.indexOf(letter) + 0.5f) / LETTERS.length();
        long now = SystemClock.uptimeMillis();
        // A down event followed by an up event at x = 5 inside the bar acts as one tap on a
        // letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        // Runs the main looper so that the scroll the touch caused has happened before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) picker.findViewById(R.id.id_recyclerview);
    }

    /** Taps the company row of the picker's list (a row on screen). */
    private static void pickCompany(RecyclerView list, int position, String shown) {
        TextView row = (TextView) list.findViewHolderForAdapterPosition(position).itemView;
        // The shown text is checked before the tap, so picking the wrong row fails right here and
        // not later on the write-back.
        assertEquals(shown, row.getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView closeReasons(OrderUnfinishActivity detail) {
        click(detail, R.id.rl_order_consignment);
        // Takes the most recent popup, which is the one the tap on the close row opened, and
        // checks that it is showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(R.id.lv_province);
    }

    /** The close popup once the stand-in's reasons have come (the reply may come after the detail's). */
    private static ListView serverCloseReasons(final OrderUnfinishActivity detail) throws Exception {
        final ListView[] reasons = new ListView[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll opens the close popup again. If it does not yet show the server's 4
                // reasons, with the expected one at position 1, the popup is dismissed so the next
                // poll opens a new one after the reply.
                reasons[0] = closeReasons(detail);
                if (reasons[0].getCount() == 4 && "买家不想买了".equals(reasons[0].getItemAtPosition(1))) {
                    return true;
                }
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
                return false;
            }
        });
        return reasons[0];
    }

    // ---- what a shop owner does ----

    @Test
    public void searchesByEachFieldPagesAndIgnoresAnEmptySearch() throws Exception {
        SearchOrderActivity search = openSearch();
        // The shown dialogs are counted first. A query of spaces only must open no dialog, so the
        // count stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(search, R.id.et_search, "   ");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // 13 of the shop's orders hold the text: page 1 (10), then page 2 as the list reaches its end, newest first.
        List<String> all = search(search, "DD2025", 13);
        assertEquals("单号：DD202503010001", all.get(0));
        assertEquals("单号：DD202503010013", all.get(12));

        pickField(search, 1, "商品名称");
        // Choosing another field clears the search box.
        assertEquals("", text(search, R.id.et_search));
        // In this field, only the product name is matched, and only this shop's orders are
        // included.
        List<String> byProduct = search(search, "扳手", 2);   // another shop's 扳手 order is not listed
        assertEquals("单号：DD202503010001", byProduct.get(0));
        assertEquals("单号：DD202503010011", byProduct.get(1));

        pickField(search, 2, "收货人姓名");
        assertEquals("单号：DD202503010005", search(search, "anna", 1).get(0));

        pickField(search, 3, "收货人手机号");
        assertEquals("单号：DD202503010002", search(search, "13700001111", 1).get(0));
        RecyclerView list = listIn(search.findViewById(R.id.mSuperRefreshLayout));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the status, the amount with its currency, and the total with shipping in
        // parentheses.
        assertEquals("待发货", ((TextView) row.findViewById(R.id.tv_order_starts)).getText().toString());
        assertEquals("CN¥860.00", ((TextView) row.findViewById(R.id.tv_apater_mayber)).getText().toString());
        assertEquals("(含运费:880.00)", ((TextView) row.findViewById(R.id.tv_apater_number)).getText().toString());
    }

    @Test
    public void eachStatusOpensItsOwnDetailAndTheNumberCopies() throws Exception {
        OrderUnfinishActivity unpaid = openOrder("DD202503010001", OrderUnfinishActivity.class);
        assertEquals("待付款", text(unpaid, R.id.tv_order_mode));
        // The close row is hidden for an unpaid order and shown for one awaiting shipment.
        assertEquals(View.GONE, unpaid.findViewById(R.id.rl_order_close).getVisibility());

        OrderUnfinishActivity paid = openOrder("DD202503010002", OrderUnfinishActivity.class);
        assertEquals("待发货", text(paid, R.id.tv_order_mode));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.rl_order_close).getVisibility());
        assertEquals("李娜", text(paid, R.id.tv_name));
        assertEquals("13700001111", text(paid, R.id.tv_telephone));
        assertEquals("浙江 杭州 西湖区文三路8号，310000", text(paid, R.id.tv_message_order));
        assertEquals("CN¥860.00", text(paid, R.id.tv_order_refund));
        assertEquals("买家留言：请尽快发货", text(paid, R.id.tv_order_messages));
        ListView goods = (ListView) paid.findViewById(R.id.lv_order);
        assertEquals(1, goods.getCount());
        // The copy row puts the bare order number on the clipboard and shows a toast.
        click(paid, R.id.rl_order_copy2);
        waitForToast("已复制到剪贴板");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DD202503010002", clipboard.getText().toString());

        OrderWuliuActivity shipped = openOrder("DD202503010004", OrderWuliuActivity.class);
        // A shipped order shows its tracking row with the carrier's newest step and the delivery
        // address, and hides the no-logistics row.
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.rl_order_wuliu).getVisibility());
        assertEquals(View.GONE, shipped.findViewById(R.id.rl_order_no_wuliu).getVisibility());
        assertEquals("快件到达伦敦转运中心，正在派送", text(shipped, R.id.tv_wuliu_mode));
        assertEquals("London Camden 12 High Street，NW1 8QP", text(shipped, R.id.tv_wuliu_address));

        OrderSucceedActivity done = openOrder("DD202503010006", OrderSucceedActivity.class);
        assertEquals("交易成功", text(done, R.id.tv_order_mode));
        assertEquals("已签收，签收人：本人", text(done, R.id.tv_succeed_wuliu));
        click(done, R.id.rl_order_copy);
        assertEquals("DD202503010006", clipboard.getText().toString());

        // A closed order opens the same detail class as a completed one, with its own status text
        // and no tracking row.
        OrderSucceedActivity closed = openOrder("DD202503010007", OrderSucceedActivity.class);
        assertEquals("交易关闭", text(closed, R.id.tv_order_mode));
        assertEquals(View.GONE, closed.findViewById(R.id.rl_order_wuliu).getVisibility());
    }

    @Test
    public void closingAnOrderAwaitingShipmentWithAServerReasonOpensTheClosedDetail() throws Exception {
        OrderUnfinishActivity detail = openOrder("DD202503010002", OrderUnfinishActivity.class);
        ListView reasons = serverCloseReasons(detail);
        // Picks the reason at position 2. The server then stores status 4 with that reason, the
        // open detail finishes, and the closed detail opens.
        reasons.performItemClick(null, 2, 2);
        waitForToast("已关闭订单");
        OrderSucceedActivity closed = openNext(OrderSucceedActivity.class);
        assertTrue(detail.isFinishing());
        assertEquals(4, order("DD202503010002").get("status").getAsInt());
        assertEquals("无法联系上买家", order("DD202503010002").get("closedReason").getAsString());
        assertEquals("交易关闭", text(closed, R.id.tv_order_mode));
    }

    @Test
    public void shippingWithAPickedCompanyOpensTheShippedDetail() throws Exception {
        OrderUnfinishActivity detail = openOrder("DD202503010010", OrderUnfinishActivity.class);
        click(detail, R.id.rl_order_close);
        WriteWuliuActivity write = openNext(WriteWuliuActivity.class);
        click(write, R.id.tv_store_keep);
        waitForToast("物流信息不能为空");

        WuLiuFirmActivity picker = openPicker(write);
        RecyclerView companies = jumpTo(picker, 'S');
        // After the jump to 'S', the first visible row is 3, where the S group starts in the list.
        assertEquals(3, ((LinearLayoutManager) companies.getLayoutManager()).findFirstVisibleItemPosition());
        // A row's header id is its group's, whatever the order the ids are asked in (3 and 4 are S, 5 is T).
        StickyHeaderAdapter headers = (StickyHeaderAdapter) companies.getAdapter();
        long s = headers.getHeaderId(4);
        assertTrue(headers.getHeaderId(5) != s);
        assertEquals(s, headers.getHeaderId(3));
        // Picking a company finishes the picker and writes the company's name into the shipping
        // form.
        pickCompany(companies, 4, "顺丰速运");
        assertTrue(picker.isFinishing());
        assertEquals("顺丰速运", text(write, R.id.tv_wuliu_name));

        type(write, R.id.cv_store_name, "SF2025000111");
        // With a company and a waybill number given, saving ships the order. The server then
        // stores status 2, the number and the company code, and the shipped detail replaces the
        // unfinished one.
        click(write, R.id.tv_store_keep);
        waitForToast("发货成功");
        final OrderWuliuActivity shipped = openNext(OrderWuliuActivity.class);
        assertTrue(detail.isFinishing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "卖家已发货，等待顺丰速运揽收".equals(text(shipped, R.id.tv_wuliu_mode));
            }
        });
        JsonObject order = order("DD202503010010");
        assertEquals(2, order.get("status").getAsInt());
        assertEquals("SF2025000111", order.get("logistNum").getAsString());
        assertEquals("SF", order.get("companyCode").getAsString());
    }

    @Test
    public void changingTheLogisticsReloadsTheDetailWithTheNewValues() throws Exception {
        final OrderWuliuActivity detail = openOrder("DD202503010004", OrderWuliuActivity.class);
        click(detail, R.id.tv_order_wuliu);
        WuLiuOrderActivity change = openNext(WuLiuOrderActivity.class);
        assertEquals("SF1234567890", text(change, R.id.cv_store_name));
        assertEquals("顺丰速运", text(change, R.id.tv_wuliu_name));

        WuLiuFirmActivity picker = openPicker(change);
        // Position 0 is the other-company entry. Picking it shows a field for typing a company
        // name, with a prompt in the name label.
        pickCompany((RecyclerView) picker.findViewById(R.id.id_recyclerview), 0, "其他物流公司");
        assertEquals("请输入其他物流公司名称", text(change, R.id.tv_wuliu_name));
        assertEquals(View.VISIBLE, change.findViewById(R.id.cv_wuliu_name).getVisibility());
        type(change, R.id.cv_wuliu_name, "Acme Freight");
        type(change, R.id.cv_store_name, "AF100200");
        click(change, R.id.tv_store_keep);
        waitForToast("成功修改物流");
        // The detail loads again after the change, so this waits until the new number shows before
        // it checks the other fields.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "AF100200".equals(text(detail, R.id.tv_mine_wuliu));
            }
        });
        assertEquals("Acme Freight", text(detail, R.id.tv_mine_gs));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_order_modify_wuliu).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_order_wuliu).getVisibility());
        // A typed company is stored with isOtherLogist set to 1, and the detail shows the
        // own-logistics row in place of the tracking row.
        assertEquals(1, order("DD202503010004").get("isOtherLogist").getAsInt());
    }

    @Test
    public void trackingShowsTheStepsNewestFirstAndSaysWhenThereAreNone() throws Exception {
        OrderWuliuActivity detail = openOrder("DD202503010004", OrderWuliuActivity.class);
        click(detail, R.id.rl_order_wuliu);
        final WaybillActivity tracking = openNext(WaybillActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The steps arrive later, so this waits until the list holds all 3 of them.
                return ((ListView) tracking.findViewById(R.id.mListView)).getCount() == 3;
            }
        });
        assertEquals("顺丰速运", text(tracking, R.id.tv_wuliu_name));
        assertEquals("运单编号:SF1234567890", text(tracking, R.id.tv_wuliu_number));
        assertEquals("物流状态:已发货", text(tracking, R.id.tv_wuliu_mode));
        ListView steps = (ListView) tracking.findViewById(R.id.mListView);
        TextView newest = (TextView) steps.getAdapter().getView(0, null, steps).findViewById(R.id.tvDesc);
        TextView oldest = (TextView) steps.getAdapter().getView(2, null, steps).findViewById(R.id.tvDesc);
        assertEquals("快件到达伦敦转运中心，正在派送", newest.getText().toString());
        assertEquals("深圳宝安集散中心已揽收", oldest.getText().toString());
        // The newest step has its own colour, and older steps are grey.
        assertEquals(Color.parseColor("#2E9E4F"), newest.getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), oldest.getCurrentTextColor());

        // A waybill the carrier holds no steps for yet.
        OrderSucceedActivity done = openOrder("DD202503010011", OrderSucceedActivity.class);
        // The detail already says there is no tracking, and the tracking screen then lists one
        // placeholder step.
        assertEquals("暂无物流信息", text(done, R.id.tv_succeed_wuliu));
        click(done, R.id.rl_order_wuliu);
        final WaybillActivity empty = openNext(WaybillActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) empty.findViewById(R.id.mListView)).getCount() == 1;
            }
        });
        assertEquals("物流状态:暂无", text(empty, R.id.tv_wuliu_mode));
        ListView placeholder = (ListView) empty.findViewById(R.id.mListView);
        assertEquals("暂未物流信息", ((TextView) placeholder.getAdapter().getView(0, null, placeholder)
                .findViewById(R.id.tvDesc)).getText().toString());

        // No waybill number: the screen says so and asks nothing.
        WaybillActivity none = Robolectric.buildActivity(WaybillActivity.class, new Intent()).setup().get();
        // A screen built from an empty Intent shows placeholders, and the step list gets no
        // adapter.
        assertEquals("运单编号:--", text(none, R.id.tv_wuliu_number));
        assertEquals("物流公司", text(none, R.id.tv_wuliu_name));
        assertNull(((ListView) none.findViewById(R.id.mListView)).getAdapter());
    }

    // ---- the rules behind it ----

    @Test
    public void addressLinesLeaveOutAMissingCityOrProvince() throws Exception {
        OrderUnfinishActivity noCity = openOrder("DD202503010003", OrderUnfinishActivity.class);
        // The address line leaves out a missing city or province together with its separator.
        assertEquals("上海 浦东新区世纪大道100号", text(noCity, R.id.tv_message_order));
        // The refund row is shown when the order has a refund, with its sign and currency.
        assertEquals("退款:-US$ 5.00", text(noCity, R.id.tv_refund));
        assertEquals(View.VISIBLE, noCity.findViewById(R.id.tv_refund).getVisibility());

        OrderWuliuActivity noProvince = openOrder("DD202503010005", OrderWuliuActivity.class);
        assertEquals("5 Main Street, Springfield", text(noProvince, R.id.tv_wuliu_address));
        assertEquals("AF998877", text(noProvince, R.id.tv_mine_wuliu));
        assertEquals("Acme Freight", text(noProvince, R.id.tv_mine_gs));

        OrderSucceedActivity closed = openOrder("DD202503010007", OrderSucceedActivity.class);
        assertEquals("武侯区人民南路9号", text(closed, R.id.tv_succed_address));
        OrderSucceedActivity done = openOrder("DD202503010011", OrderSucceedActivity.class);
        assertEquals("河南 金水区花园路7号", text(done, R.id.tv_succed_address));
    }

    @Test
    public void theAmountShowsWithoutTheShippingCostAndAMissingAmountStopsNothing() throws Exception {
        // The stored order is changed before the screen loads it. With no totalCost, the detail
        // still shows the amount.
        order("DD202503010002").remove("totalCost");
        OrderUnfinishActivity noShipping = openOrder("DD202503010002", OrderUnfinishActivity.class);
        assertEquals("CN¥860.00", text(noShipping, R.id.tv_order_refund));

        order("DD202503010003").remove("amount");
        OrderUnfinishActivity noAmount = openOrder("DD202503010003", OrderUnfinishActivity.class);
        // With no amount, the detail shows zero in the order's currency and still shows the
        // refund.
        assertEquals("US$ 0.00", text(noAmount, R.id.tv_order_refund));
        assertEquals("退款:-US$ 5.00", text(noAmount, R.id.tv_refund));
    }

    @Test
    public void aRowShowsOnlyItsOwnOrderWhateverItLacks() throws Exception {
        SearchOrderActivity search = openSearch();
        search(search, "DD202503010002", 1);
        // The row view that showed 002 shows 003 next. With status 5, the row must show neither
        // 002's number nor its goods.
        order("DD202503010003").addProperty("status", 5);   // its row is the one 002 had
        assertEquals("", search(search, "DD202503010003", 1).get(0));
        View row = listIn(search.findViewById(R.id.mSuperRefreshLayout)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(0, ((ListView) row.findViewById(R.id.lv_all)).getCount());

        // With no amountUnit, the row shows US$ before the amount. With no itemList, the row shows
        // no goods.
        order("DD202503010001").remove("amountUnit");
        order("DD202503010001").remove("itemList");
        search(search, "DD202503010001", 1);
        row = listIn(search.findViewById(R.id.mSuperRefreshLayout)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("US$120.00", ((TextView) row.findViewById(R.id.tv_apater_mayber)).getText().toString());
        assertEquals(0, ((ListView) row.findViewById(R.id.lv_all)).getCount());
    }

    @Test
    public void thePickerSaysSoWhenTheCompaniesDoNotCome() throws Exception {
        // The company-list endpoint is replaced by one that answers null, so the picker must show
        // its busy toast.
        server.endpoint("/bshop/config/dict/list", new StandInServer.Endpoint() {
            @Override
            public Object handle(Call call) {
                return null;
            }
        });
        login("13800000001");
        open(WuLiuFirmActivity.class);
        waitForToast("服务器正忙，请稍后再试！");
    }

    @Test
    public void anOrderNoLongerOpenIsNotClosed() throws Exception {
        OrderUnfinishActivity detail = openOrder("DD202503010008", OrderUnfinishActivity.class);
        ListView reasons = serverCloseReasons(detail);
        // The status is changed on the server after the popup has opened, so the close request
        // reaches an order that is already shipped.
        order("DD202503010008").addProperty("status", 2);   // shipped meanwhile, from another device
        reasons.performItemClick(null, 0, 0);
        waitForToast("只有待付款或待发货的订单可以关闭");
        // The rejected close leaves the stored status at 2. The detail stays open and no other
        // screen starts.
        assertEquals(2, order("DD202503010008").get("status").getAsInt());
        assertTrue(!detail.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void shippingWithATypedCompanyNeedsAWaybillNumberAndShowsThirdPartyLogistics() throws Exception {
        OrderUnfinishActivity detail = openOrder("DD202503010013", OrderUnfinishActivity.class);
        click(detail, R.id.rl_order_close);
        WriteWuliuActivity write = openNext(WriteWuliuActivity.class);
        WuLiuFirmActivity picker = openPicker(write);
        pickCompany((RecyclerView) picker.findViewById(R.id.id_recyclerview), 0, "其他物流公司");
        assertEquals("请输入物流公司名称", text(write, R.id.tv_wuliu_name));
        type(write, R.id.cv_wuliu_name, "Roma Cargo");
        click(write, R.id.tv_store_keep);
        waitForToast("物流信息不能为空");
        // A typed company without a waybill number is turned down, and the order stays at status
        // 1.
        assertEquals(1, order("DD202503010013").get("status").getAsInt());

        type(write, R.id.cv_store_name, "RC-77");
        click(write, R.id.tv_store_keep);
        final OrderWuliuActivity shipped = openNext(OrderWuliuActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Roma Cargo".equals(text(shipped, R.id.tv_mine_gs));
            }
        });
        assertEquals("RC-77", text(shipped, R.id.tv_mine_wuliu));
        // A typed company is stored with isOtherLogist set to 1.
        assertEquals(1, order("DD202503010013").get("isOtherLogist").getAsInt());
    }

    @Test
    public void changingToACompanyOfTheListSendsItsCodeAndNeedsANumber() throws Exception {
        final OrderWuliuActivity detail = openOrder("DD202503010005", OrderWuliuActivity.class);
        click(detail, R.id.tv_order_wuliu);
        WuLiuOrderActivity change = openNext(WuLiuOrderActivity.class);
        // A typed company fills the name field, and the name label shows the prompt.
        assertEquals("请输入其他物流公司名称", text(change, R.id.tv_wuliu_name));
        assertEquals("Acme Freight", text(change, R.id.cv_wuliu_name));

        WuLiuFirmActivity picker = openPicker(change);
        RecyclerView companies = jumpTo(picker, 'Z');
        // Jumping to 'Z' scrolls the list to its end, so its last visible row is 10, the Z entry.
        assertEquals(10, ((LinearLayoutManager) companies.getLayoutManager()).findLastVisibleItemPosition());
        pickCompany(companies, 10, "中通快递");
        assertEquals("中通快递", text(change, R.id.tv_wuliu_name));
        // A listed company hides the typed-name field.
        assertEquals(View.GONE, change.findViewById(R.id.cv_wuliu_name).getVisibility());
        // An empty waybill number is turned down even when the company comes from the list.
        type(change, R.id.cv_store_name, "");
        click(change, R.id.tv_store_keep);
        waitForToast("物流信息不能为空");

        type(change, R.id.cv_store_name, "ZT900800700");
        click(change, R.id.tv_store_keep);
        waitForToast("成功修改物流");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The detail loads again, and a listed company brings back the tracking row in
                // place of the own-logistics row.
                return detail.findViewById(R.id.rl_order_wuliu).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, detail.findViewById(R.id.rl_order_modify_wuliu).getVisibility());
        assertEquals("暂未物流", text(detail, R.id.tv_wuliu_mode));
        JsonObject order = order("DD202503010005");
        // The server stores the listed company's code and name with the new number.
        assertEquals("ZTO", order.get("companyCode").getAsString());
        assertEquals("中通快递", order.get("companyName").getAsString());
        assertEquals("ZT900800700", order.get("logistNum").getAsString());
    }
}
