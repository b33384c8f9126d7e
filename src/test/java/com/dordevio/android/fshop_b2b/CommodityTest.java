/*
 * Robolectric tests cover the commodity manager's three tabs (on sale, sold out, warehouse), the
 * menus on its rows, the share sheet and search, all checked against the test server's products
 * table. Most tests log in as shop 13800000001 and wait until every tab holds its first rows. They
 * then open a row's popup menu, confirm the dialog, and wait for the toast, the server change and
 * the new row counts. The helpers reach each tab's fragment through the ViewPager's fragment tag,
 * count rows without the footer, and call the fragments' refresh and load listeners directly.
 * Addresses opened from the app are fetched from the server to show they lead to the right product
 * page.
 */
package com.dordevio.android.fshop_b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.activity.CommodityManagerActivity;
import com.dordevio.android.fshop_b2b.activity.SearchCommodityActivity;
import com.dordevio.android.fshop_b2b.activity.SendPintrestActivity;
import com.dordevio.android.fshop_b2b.activity.SendTwitterActivity;
import com.dordevio.android.fshop_b2b.activity.WebViewDisplayActivity;
import com.dordevio.android.fshop_b2b.beans.CommodityInfo;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Commodities: the three lists, the item menus, sharing and search. */
public class CommodityTest extends AppTestBase {
    /**
     * These are the ViewPager page positions, which also end each tab fragment's tag.
     */
    private static final int ON_SALE = 0, SOLD_OUT = 1, WAREHOUSE = 2;

    /**
     * The manager is returned only after every tab has its first rows.
     */
    private CommodityManagerActivity openCommodities() throws Exception {
        click(login("13800000001"), R.id.entry_commodity);
        return loaded(openNext(CommodityManagerActivity.class));
    }

    /**
     * Starting counts: 12 on sale over two pages of 10, 3 sold out and 4 in the warehouse.
     */
    private static CommodityManagerActivity loaded(CommodityManagerActivity manager) throws Exception {
        waitForRows(manager, ON_SALE, 12);
        waitForRows(manager, SOLD_OUT, 3);
        waitForRows(manager, WAREHOUSE, 4);
        return manager;
    }

    @Test
    public void eachTabLoadsAndPagesItsOwnProductsAndATapOpensTheProductPage() throws Exception {
        CommodityManagerActivity manager = openCommodities();   // on sale: 12, over two pages of 10
        assertEquals("Stainless Hex Bolt M8", rowText(manager, ON_SALE, 0, R.id.tv_commodity_name));
        assertEquals("US$ 19.99-25.00", rowText(manager, ON_SALE, 0, R.id.tv_price));
        // Each price shows in its currency's format: a single price when there is no range, and
        // prefixes that differ in spacing.
        assertEquals("CN¥ 12.00", rowText(manager, ON_SALE, 1, R.id.tv_price));
        assertEquals("EUR8.00-9.50", rowText(manager, ON_SALE, 3, R.id.tv_price));
        assertEquals("最小起定量：1", rowText(manager, ON_SALE, 4, R.id.tv_min_number));
        assertEquals("库存：100", rowText(manager, ON_SALE, 0, R.id.tv_kucun));
        assertEquals("Rivet Gun", rowText(manager, ON_SALE, 11, R.id.tv_commodity_name));
        assertEquals("Bench Vise 6in", rowText(manager, SOLD_OUT, 0, R.id.tv_commodity_name));
        assertEquals("Angle Grinder 115mm", rowText(manager, WAREHOUSE, 0, R.id.tv_commodity_name));

        // Tabs and pages follow each other both ways: the radio button sets the page, and setting
        // the page checks the radio button.
        click(manager, R.id.rb_inventory);
        assertEquals(WAREHOUSE, ((ViewPager) manager.findViewById(R.id.mViewPager)).getCurrentItem());
        ((ViewPager) manager.findViewById(R.id.mViewPager)).setCurrentItem(SOLD_OUT);
        assertTrue(((RadioButton) manager.findViewById(R.id.rb_soldout)).isChecked());

        row(manager, ON_SALE, 2).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewDisplayActivity.class.getName(), page.getComponent().getClassName());
        // A row tap opens the web screen with the product page address plus a productId query, and
        // type 0.
        assertEquals(server.address() + "/shop/product/p3.html?productId=p3", page.getStringExtra("url"));
        assertTrue(body(page.getStringExtra("url")).contains("Torque Wrench 1/2in"));
        assertEquals(0, page.getIntExtra("type", -1));
    }

    @Test
    public void offSaleOnSaleAndDeleteChangeTheProductAndRefreshTheTabsConcerned() throws Exception {
        CommodityManagerActivity manager = openCommodities();
        // Row 1 on sale is p2; taking it off sale sets productStatus 2, and it moves to the top of
        // the warehouse tab.
        menu(manager, ON_SALE, 1, R.id.tv_putaway);
        confirm("确定下架该商品?");
        waitForToast("下架成功");
        assertEquals(2, server.find("products", "id", "p2").get("productStatus").getAsInt());
        waitForRows(manager, ON_SALE, 11);
        waitForRows(manager, WAREHOUSE, 5);
        assertEquals("Cordless Drill 18V", rowText(manager, WAREHOUSE, 0, R.id.tv_commodity_name));

        // After that move, warehouse row 1 is p16, the Angle Grinder; putting it on sale sets
        // productStatus 1, and it moves to the top of the on-sale tab.
        menu(manager, WAREHOUSE, 1, R.id.tv_pushaway);
        confirm("确定上架该商品?");
        waitForToast("上架成功");
        assertEquals(1, server.find("products", "id", "p16").get("productStatus").getAsInt());
        waitForRows(manager, WAREHOUSE, 4);
        waitForRows(manager, ON_SALE, 12);
        assertEquals("Angle Grinder 115mm", rowText(manager, ON_SALE, 0, R.id.tv_commodity_name));

        // Sold-out row 0 is p13; deleting it removes the server row and leaves 2 rows.
        menu(manager, SOLD_OUT, 0, R.id.tv_delete);
        confirm("确定删除该商品?");
        waitForToast("删除成功");
        assertNull(server.find("products", "id", "p13"));
        waitForRows(manager, SOLD_OUT, 2);

        // Row 0 is now p14; removing it on the server first makes the app's delete get the
        // not-found message.
        server.table("products").remove(server.find("products", "id", "p14"));   // deleted elsewhere
        menu(manager, SOLD_OUT, 0, R.id.tv_delete);
        confirm("确定删除该商品?");
        waitForToast("商品不存在");
    }

    @Test
    public void aRecreatedScreenStillRefreshesTheListsShown() throws Exception {
        click(login("13800000001"), R.id.entry_commodity);
        // Building the controller here, and not through openNext, keeps it so the screen can be
        // recreated.
        ActivityController<CommodityManagerActivity> screen = Robolectric.buildActivity(CommodityManagerActivity.class, nextStarted()).setup();
        loaded(screen.get());
        // The recreated screen loads its tabs again, and a later action must still refresh the
        // lists that screen now shows.
        CommodityManagerActivity manager = loaded(screen.recreate().get());   // as after a rotation
        menu(manager, ON_SALE, 1, R.id.tv_putaway);
        confirm("确定下架该商品?");
        waitForToast("下架成功");
        waitForRows(manager, ON_SALE, 11);
        waitForRows(manager, WAREHOUSE, 5);
    }

    @Test
    public void aLoadMoreThatFailedWithNoNetworkAsksForTheSamePageAgain() throws Exception {
        // Eight copies of p13, with ids x0 to x7, make 11 sold-out products, so that tab pages
        // like the on-sale tab.
        for (int i = 0; i < 8; i++) {                // sold out: 11 products, two pages as on sale
            JsonObject copy = server.find("products", "id", "p13").deepCopy();
            copy.addProperty("id", "x" + i);
            server.table("products").add(copy);
        }
        click(login("13800000001"), R.id.entry_commodity);
        CommodityManagerActivity manager = openNext(CommodityManagerActivity.class);
        // The server is stopped only after each tab's page 1 has arrived, so only the page 2
        // requests fail.
        waitForReplies();                            // page 1 of each tab
        stopServer();
        // Each tab shows its first 10 rows, and its footer asks for page 2 while the server is
        // down.
        waitForRows(manager, ON_SALE, 10);           // the list's footer asks for page 2
        waitForRows(manager, SOLD_OUT, 10);
        waitForReplies();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        startServerAgain();
        // The load listener is called directly; the same page 2 must be asked for again, or rows
        // would be skipped.
        loadMore(manager, ON_SALE);
        loadMore(manager, SOLD_OUT);
        // 12 and 11 mean every product arrived once: page 2 adds 2 on sale and 1 sold out.
        waitForRows(manager, ON_SALE, 12);
        waitForRows(manager, SOLD_OUT, 11);
    }

    @Test
    public void syncAndShareNeedABoundAccountAndCopyPutsTheLinkOnTheClipboard() throws Exception {
        CommodityManagerActivity manager = openCommodities();   // shop s1: Facebook bound, Twitter and Pinterest not
        menu(manager, ON_SALE, 0, R.id.tv_synchronization);
        waitForToast("同步成功");
        // Syncing sets the product's toFacebook to 1 on the server.
        assertEquals(1, server.find("products", "id", "p1").get("toFacebook").getAsInt());

        // Share targets that are unbound in the app are refused before any screen opens.
        share(manager, ON_SALE, 0, R.id.layout_twitter);
        waitForToast("您还没有绑定Twitter，请先绑定后再进行后续操作");
        share(manager, WAREHOUSE, 0, R.id.layout_pinterest);
        waitForToast("您还没有绑定Pinterest，请先绑定后再进行后续操作");
        share(manager, ON_SALE, 0, R.id.layout_copy_share);
        waitForToast("已复制到剪贴板");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link is the bare product page, without the productId query a row tap adds.
        assertEquals(server.address() + "/shop/product/p1.html", link);       // the product's own page
        assertTrue(body(link).contains("Stainless Hex Bolt M8"));

        JsonObject binding = server.find("shops", "shopId", "s1").getAsJsonObject("channelBindingVO");
        // The app still holds Facebook as bound, so the sync request is sent and the server's
        // refusal message is shown.
        binding.addProperty("FACEBOOK", 0);   // unbound on the server; the app still holds 1
        menu(manager, ON_SALE, 0, R.id.tv_synchronization);
        waitForToast("店铺未绑定Facebook账号");

        binding.addProperty("TWITTER", 1);
        binding.addProperty("PINTEREST", 1);
        // A list reply carries the shop's bindings, so after the refresh the app sees Facebook
        // unbound and Twitter and Pinterest bound.
        refresh(manager, ON_SALE);            // each list reply brings the shop's bindings
        menu(manager, ON_SALE, 0, R.id.tv_synchronization);
        // Now the app refuses locally, with its own message, before sending anything.
        waitForToast("您还没有绑定FaceBook，请先绑定后再进行后续操作");
        share(manager, ON_SALE, 0, R.id.layout_twitter);
        SendTwitterActivity twitter = openNext(SendTwitterActivity.class);
        // The share screen gets the row's commodity as a serializable extra.
        assertEquals("p1", ((CommodityInfo) twitter.getIntent().getSerializableExtra("commodity")).getId());
        assertEquals("Stainless Hex Bolt M8", text(twitter, R.id.tv_commodity_name));
        share(manager, WAREHOUSE, 0, R.id.layout_pinterest);
        SendPintrestActivity pinterest = openNext(SendPintrestActivity.class);
        assertEquals("Angle Grinder 115mm", text(pinterest, R.id.tv_commodity_name));
    }

    @Test
    public void searchFindsProductsByKeywordInEveryStateAndItsMenusWork() throws Exception {
        CommodityManagerActivity manager = openCommodities();
        click(manager, R.id.iv_search);
        final SearchCommodityActivity search = openNext(SearchCommodityActivity.class);
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("  ");
        // A blank keyword must not start a search; the sleep and idle give any request a chance to
        // land before the count is checked.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);   // an empty keyword does nothing
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(list(search)));

        // GUN in capitals matches names like Rivet Gun, and the results span every state, the
        // warehouse included.
        keyword.setText("GUN");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list(search)) == 3;
            }
        });
        assertEquals("Rivet Gun", text(list(search), 0, R.id.tv_commodity_name));       // on sale
        assertEquals("Glue Gun", text(list(search), 2, R.id.tv_commodity_name));        // in the warehouse

        list(search).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        popup().findViewById(R.id.tv_delete).performClick();
        confirm("确定删除该商品?");
        waitForToast("删除成功");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list(search)) == 2;
            }
        });
        // Deleting from the search results also refreshes the manager's on-sale tab, down to 11.
        waitForRows(manager, ON_SALE, 11);
    }

    // ---- helpers ----

    private static RecyclerView list(CommodityManagerActivity manager, int tab) {
        // FragmentPagerAdapter tags each page fragment as android:switcher, the pager id and the
        // position.
        return listIn(manager.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + tab).getView());
    }

    private static RecyclerView list(SearchCommodityActivity search) {
        return listIn(search.findViewById(R.id.mSuperRefreshLayout));
    }

    private static int count(RecyclerView list) {
        // Every list ends with a footer row, so an empty list counts as 0.
        return list.getAdapter().getItemCount() - 1;   // the footer row aside
    }

    private static void waitForRows(final CommodityManagerActivity manager, final int tab, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list(manager, tab)) == rows;
            }
        });
    }

    private static View row(CommodityManagerActivity manager, int tab, int position) {
        return list(manager, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String rowText(CommodityManagerActivity manager, int tab, int position, int id) {
        return text(list(manager, tab), position, id);
    }

    private static void refresh(CommodityManagerActivity manager, int tab) throws Exception {
        // The refresh is done once the tab holds the same number of rows again.
        int rows = count(list(manager, tab));
        ((SuperRefreshLayout.OnSuperRefreshListener) manager.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + tab)).onRefresh();
        waitForRows(manager, tab, rows);
    }

    /**
     * Only triggers the load; the caller waits for the rows.
     */
    private static void loadMore(CommodityManagerActivity manager, int tab) {
        ((SuperRefreshLayout.OnLoadListener) manager.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + tab)).onLoad();
    }

    /** Waits until no loading dialog shows: every request sent has had its reply. */
    private static void waitForReplies() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens a row's menu and taps one of its items. */
    private static void menu(CommodityManagerActivity manager, int tab, int position, int item) {
        row(manager, tab, position).findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        popup().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a row's share sheet (推广) and taps one of its items. */
    private static void share(CommodityManagerActivity manager, int tab, int position, int item) {
        menu(manager, tab, position, R.id.tv_generalize);
        popup().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page at the address, as a browser gets it. */
    private static String body(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The delimiter \A matches only at the start of input, so next returns the whole body
            // as one token.
            return in.useDelimiter("\\A").next();
        }
    }

    private static void confirm(String message) {
        // Checks the message, so the wrong dialog fails here, before its positive button is
        // pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
