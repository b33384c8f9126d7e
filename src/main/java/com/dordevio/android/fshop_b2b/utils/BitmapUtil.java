/*
 * Converts image URIs to file paths, decodes image files at reduced size, writes bitmaps to disk
 * as JPEG and builds a cache path on external storage. getDiskBitmap first reads only the image
 * dimensions, then decodes with a power-of-two sample size, and falls back to a full decode when
 * that gives no bitmap. getBitmap hands decoding to PicAsyncTask instead of doing it on the
 * caller's thread. getSaveBitmapPath returns null when storage is not mounted; passing that null
 * to saveBitmapToFile ends in an exception that is caught and logged there.
 */
package com.dordevio.android.fshop_b2b.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.dordevio.android.fshop_b2b.ShopApplication;
import com.dordevio.android.fshop_b2b.tasks.PicAsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description : Bitmap工具类
 */
public class BitmapUtil {
    /**
     * Description 将uri转换为file的路径
     *
     * @param uri
     * @return
     */
    public static String uri2filepath(Uri uri) {
        String imgPath;
        String uriString = uri.toString().trim();
        // file URIs are cut to the path after the seven-character scheme prefix; any other URI is
        // looked up through the content resolver's DATA column (null when it returns no cursor).
        if (uriString.startsWith("file://")) {
            imgPath = uriString.substring(7);
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = ShopApplication.getInstance().getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            // The finally block closes the cursor even when reading the column throws.
            try {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(proj[0]);
                imgPath = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        }
        return imgPath;
    }

    /**
     * Description 从sd卡上加载图片
     *
     * @param pathString
     * @return
     */
    public static Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {
            final File file = new File(pathString);
            if (file.exists()) {
                // The loop halves the longest side while the half is still at least 120, doubling
                // the sample rate each time. For a 1000x800 image: 1000→500 (rate 2), 250 (rate
                // 4), 125 (rate 8); 62 is under 120, so the decode uses sample size 8 and gives
                // about 125x100.
                int Max = 120;
                int tRate = 1;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pathString, options);
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                int tRawMax;
                if (outWidth > outHeight) {
                    tRawMax = outWidth;
                } else {
                    tRawMax = outHeight;
                }
                while ((tRawMax / 2) >= Max) {
                    tRawMax /= 2;
                    tRate *= 2;
                }
                // This must be reset, or the second decode would again return no pixels.
                options.inJustDecodeBounds = false;
                options.inSampleSize = tRate;
                bitmap = BitmapFactory.decodeFile(pathString, options);
            }
        } catch (Exception e) {
            MsgUtil.LogException(e);
        }
        // Reached when the file is missing, the sampled decode failed or it threw; an
        // OutOfMemoryError in the full decode is caught, and the method returns null.
        if (bitmap == null) {
            try {
                MsgUtil.LogTag("虚加载失败，加载大图片...");
                bitmap = BitmapFactory.decodeFile(pathString);
            } catch (OutOfMemoryError e1) {
                MsgUtil.LogTag("内存溢出 -> OOM");
            }
        }
        System.gc();
        return bitmap;
    }

    /**
     * Description 从sd卡上加载图片
     *
     * @param pathString
     */
    public static void getBitmap(String pathString, ImageView imageview, int max) {
        // The three execute arguments become the task's parameter array: the path followed by two
        // nulls.
        PicAsyncTask task = new PicAsyncTask(imageview, max);
        task.execute(pathString, null, null);
    }

    /**
     * Description 保存Bitmap到本地路径
     *
     * @param bitmap
     * @param picPath
     */
    public static void saveBitmapToFile(Bitmap bitmap, String picPath) {
        BufferedOutputStream bos = null;
        try {
            File file = new File(picPath);
            // For "/a/b/c.jpg" the parent is "/a/b". A path with no separator gives -1, so
            // substring throws, and the catch block logs it.
            int end = picPath.lastIndexOf(File.separator);
            String _filePath = picPath.substring(0, end);
            File filePath = new File(_filePath);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            file.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (Exception e) {
            MsgUtil.LogException(e);
        } finally {
            // Closing flushes the buffered JPEG bytes; a close failure is only logged.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Log.e("TAG", e.getMessage());
                }
            }
        }
    }

    /**
     * Description 保存返回保存的路径
     *
     * @param picpath
     */
    public static String getSaveBitmapPath(String picpath) {
        String filePath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // For picpath "abc" this gives "<external root>/fshop_b2b/cache/pic/abc.png".
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fshop_b2b/cache/pic/" + picpath + ".png";
        }
        return filePath;
    }
}
