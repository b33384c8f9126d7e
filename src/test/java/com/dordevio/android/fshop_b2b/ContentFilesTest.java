/*
 * Drives the content-file screens against the test server, whose tables the tests both read and
 * change directly. It checks the paged list, long-press delete behind a confirmation dialog, the
 * detail screen, and the picker's browse, refuse, choose and upload flow. Loads finish
 * asynchronously, so each step polls adapter counts, row text or toasts, or idles the main looper,
 * before asserting. The helpers build files on external storage, find picker entries by name, and
 * read list rows through RecyclerView view holders, where the adapter count includes one footer
 * row.
 */
package com.dordevio.android.fshop_b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.activity.AddContentActivity;
import com.dordevio.android.fshop_b2b.activity.ContentDetailActivity;
import com.dordevio.android.fshop_b2b.activity.ContentManagerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

/** Content files: the list, its delete and detail, and adding a file through the file picker. */
public class ContentFilesTest extends AppTestBase {

    /**
     * Logs in, taps the content entry and waits for the 20 rows of page 1; every list test starts
     * from this state, with the footer already asking for page 2.
     */
    private ContentManagerActivity openContents() throws Exception {
        click(login("13800000001"), R.id.entry_content);
        ContentManagerActivity contents = openNext(ContentManagerActivity.class);
        waitForRows(contents, 20);
        return contents;
    }

    @Test
    public void contentListLoadsItsPagesNewestFirst() throws Exception {
        ContentManagerActivity contents = openContents();
        assertEquals("Price list 2026.zip", rowText(contents, 0, R.id.tv_content));
        assertEquals("下载次数：3", rowText(contents, 2, R.id.tv_download_time));
        waitForRows(contents, 23);   // the footer asks for page 2; the other shop's file is not listed
        assertEquals("Catalogue part 23.png", rowText(contents, 22, R.id.tv_content));
    }

    @Test
    public void aLoadMoreThatFailedWithNoNetworkAsksForTheSamePageAgain() throws Exception {
        ContentManagerActivity contents = openContents();   // the footer has asked for page 2
        // Stopping the server now makes the page-2 request the footer already sent fail, and the
        // toast shows the failure before the server comes back.
        stopServer();
        waitForToast("网络连接失败");
        startServerAgain();
        // Reaching 23 rows (page 1's 20 plus page 2's 3) shows the retry asked for page 2 again
        // rather than moving past it.
        contents.onLoad();
        waitForRows(contents, 23);
    }

    @Test
    public void longPressDeletesOnlyAfterConfirmingAndShowsTheServersRefusal() throws Exception {
        final ContentManagerActivity contents = openContents();
        row(contents, 1).performLongClick();
        // Cancelling must leave c2 on the server, so no delete request may go out before
        // confirmation.
        confirm("确定删除?", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(server.find("contentFiles", "id", "c2") != null);

        row(contents, 1).performLongClick();
        confirm("确定删除?", DialogInterface.BUTTON_POSITIVE);
        waitForToast("删除成功");
        assertNull(server.find("contentFiles", "id", "c2"));
        // The list reloads after a delete, so row 1 becomes the file that was row 2, c3's.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Catalogue part 03.txt".equals(rowText(contents, 1, R.id.tv_content));
            }
        });

        // Taking c3 out of the server table while the screen still lists it makes the next delete
        // name a record the server no longer has, so the screen must show the server's refusal.
        server.table("contentFiles").remove(server.find("contentFiles", "id", "c3"));   // gone elsewhere
        row(contents, 1).performLongClick();
        confirm("确定删除?", DialogInterface.BUTTON_POSITIVE);
        waitForToast("文件不存在");
    }

    @Test
    public void tappingARecordOpensItsDetailWithItsFiles() throws Exception {
        ContentManagerActivity contents = openContents();
        row(contents, 0).performClick();
        final ContentDetailActivity detail = openNext(ContentDetailActivity.class);
        assertEquals("Price list 2026.zip", text(detail, R.id.tv_file_name));
        assertEquals("下载次数：1", text(detail, R.id.tv_download_times));
        final ListView files = (ListView) detail.findViewById(R.id.mListView);
        // The detail's file list fills asynchronously; all three entries must be there before item
        // views are built.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return files.getAdapter().getCount() == 3;
            }
        });
        // getView with a null convertView inflates and binds a fresh view, so this works without
        // the ListView having laid out its children; sizes show two decimals and a unit.
        View terms = files.getAdapter().getView(2, null, files);
        assertEquals("Terms of sale", ((TextView) terms.findViewById(R.id.tv_content_name)).getText().toString());
        assertEquals("3.00MB", ((TextView) terms.findViewById(R.id.tv_content_size)).getText().toString());
        View usd = files.getAdapter().getView(0, null, files);
        assertEquals("240.00KB", ((TextView) usd.findViewById(R.id.tv_content_size)).getText().toString());
    }

    @Test
    public void addContentBrowsesRefusesABigFileUploadsAChosenOneAndTheListShowsIt() throws Exception {
        // Files must exist before the picker opens so it lists them; big.zip is 6 MB and is
        // refused, report.final.pdf is 2048 bytes.
        File docs = folder("docs");
        File report = file(docs, "report.final.pdf", 2048);
        file(docs, "big.zip", 6 * 1024 * 1024);
        folder("docs/empty");
        final ContentManagerActivity contents = openContents();
        click(contents, R.id.iv_add);
        // The add screen is built from the intent the list started, so the result delivered later
        // matches that same request.
        Intent request = nextStarted();
        final AddContentActivity add = Robolectric.buildActivity(AddContentActivity.class, request).setup().get();
        String base = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(base, text(add, R.id.tv_folder_path));

        pick(add, "docs");
        assertEquals(docs.getAbsolutePath(), text(add, R.id.tv_folder_path));
        // In docs the folder sorts first, then big.zip at entry 1 and report.final.pdf at entry 2,
        // positions the later checks rely on.
        assertEquals("empty", entry(add, 0, R.id.tv_filesname));   // folders first
        assertEquals("0个文件夹和0个文件", entry(add, 0, R.id.tv_filesinfo));
        click(add, R.id.layout_files);
        // Canonical paths are compared so any spelling of the storage root after going up still
        // counts as the same directory.
        assertEquals(new File(base).getCanonicalPath(), new File(text(add, R.id.tv_folder_path)).getCanonicalPath());
        pick(add, "docs");

        pick(add, "big.zip");
        waitForToast("文件过大，请重新选择");
        // The refused file keeps its entry, with its size of 6 × 1024 × 1024 bytes shown as
        // 6.00MB.
        assertEquals("文件大小:6.00MB", entry(add, 1, R.id.tv_filesinfo));
        pick(add, "report.final.pdf");
        // Only the chosen entry shows the selection mark; the refused big.zip at entry 1 stays
        // unmarked.
        assertEquals(View.VISIBLE, entryView(add, 2, R.id.iv_select).getVisibility());
        assertEquals(View.GONE, entryView(add, 1, R.id.iv_select).getVisibility());
        click(add, R.id.btn_post);
        waitForToast("文件上传成功");
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        JsonObject added = newest("s1");
        // The name is split at the last dot: report.final.pdf gives the name report.final and the
        // type pdf.
        assertEquals("report.final", added.get("fileName").getAsString());
        assertEquals("report.final", added.get("attachOriName").getAsString());
        assertEquals("pdf", added.get("attachType").getAsString());
        assertEquals(report.length(), added.get("fileSize").getAsLong());

        // Handing RESULT_OK back to the list for the original request makes it reload, and the new
        // file then shows first, named with its extension.
        shadowOf(contents).receiveResult(request, Activity.RESULT_OK, null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "report.final.pdf".equals(rowText(contents, 0, R.id.tv_content));
            }
        });
    }

    @Test
    public void postSendsNothingUntilAFileIsChosenInTheFolderShown() throws Exception {
        File docs = folder("docs");
        file(docs, "a.txt", 10);
        folder("docs/empty");
        file(folder(""), "z.txt", 10);
        login("13800000001");
        AddContentActivity add = open(AddContentActivity.class);

        click(add, R.id.btn_post);             // nothing chosen: the first entry is the folder docs
        pick(add, "docs");
        pick(add, "a.txt");                    // entry 1 here
        click(add, R.id.layout_files);         // up again: entry 1 is z.txt, which was not chosen
        click(add, R.id.btn_post);
        pick(add, "docs");
        pick(add, "empty");
        click(add, R.id.btn_post);             // an empty folder: nothing to send, and no crash
        // Sleeping and then idling gives any request that went out time to reach the server and
        // post its toast; no upload, no toast and an unfinished screen then show that none of the
        // three posts sent anything.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.table("uploads").size());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    // ---- helpers ----

    private static File folder(String path) {
        // mkdirs also creates missing parents; an empty path gives the storage root itself, which
        // is how the root-level z.txt is made.
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        dir.mkdirs();
        return dir;
    }

    private static File file(File dir, String name, long size) throws Exception {
        File file = new File(dir, name);
        // Small files are written as zeros, larger ones are sized by setLength so a 6 MB file
        // needs no 6 MB buffer; either way length() equals size.
        if (size < 4096) {
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[(int) size]);
            out.close();
        } else {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            raf.setLength(size);
            raf.close();
        }
        return file;
    }

    /**
     * Returns the shop's row with the greatest createTime, or null when the shop has none; on
     * equal times the earlier row stays because the comparison is strict.
     */
    private static JsonObject newest(String shopId) {
        JsonObject latest = null;
        for (JsonElement e : server.table("contentFiles")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("shopId").getAsString().equals(shopId)
                    && (latest == null || row.get("createTime").getAsLong() > latest.get("createTime").getAsLong())) {
                latest = row;
            }
        }
        return latest;
    }

    /**
     * Checks the newest alert dialog's message, clicks the given button and idles the main looper
     * so the click's handling runs before the caller continues.
     */
    private static void confirm(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the picker's entry with the given name. */
    private static void pick(AddContentActivity add, String name) {
        ListView list = (ListView) add.findViewById(R.id.mListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(entry(add, i, R.id.tv_filesname))) {
                // The position also serves as the item id; idling lets the screen finish handling
                // the tap before the next lookup.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing name fails the test instead of leaving the screen unchanged unnoticed.
        throw new AssertionError("no entry " + name);
    }

    private static View entryView(AddContentActivity add, int position, int id) {
        ListView list = (ListView) add.findViewById(R.id.mListView);
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static String entry(AddContentActivity add, int position, int id) {
        return ((TextView) entryView(add, position, id)).getText().toString();
    }

    static RecyclerView rows(Activity activity) {
        return listIn(activity.findViewById(R.id.mSuperRefreshLayout));
    }

    static View row(Activity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // throws there, while rowText returns null.
        return rows(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(Activity activity, int position, int id) {
        RecyclerView.ViewHolder holder = rows(activity).findViewHolderForAdapterPosition(position);
        TextView view = holder == null ? null : (TextView) holder.itemView.findViewById(id);   // null on the footer
        return view == null ? null : view.getText().toString();
    }

    /** Waits until the list holds the given number of data rows (its footer row aside). */
    static void waitForRows(final Activity activity, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes the footer row, hence the minus one.
                return rows(activity).getAdapter().getItemCount() - 1 == count;
            }
        });
    }
}
