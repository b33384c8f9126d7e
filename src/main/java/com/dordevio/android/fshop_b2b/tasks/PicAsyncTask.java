/*
 * Decodes the image file at the given path into a Bitmap off the main thread, shrinking it toward
 * the target width, then shows it in the given ImageView on the main thread. doInBackground first
 * reads only the bounds to pick a sample size, retries with a full-size decode when that yields no
 * bitmap, and onPostExecute hands the result, possibly null, to the view.
 */
package com.dordevio.android.fshop_b2b.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dordevio.android.fshop_b2b.utils.MsgUtil;

import java.io.File;

/**
 * @描述 异步加载大图
 */
public class PicAsyncTask extends AsyncTask<String, Integer, Bitmap> {

    /**
     * SD卡图片显示
     */
    private ImageView imageview = null;

    /**
     * 需要压缩到的尺寸
     */
    private int width = 0;

    public PicAsyncTask(ImageView imageview, int width) {
        this.imageview = imageview;
        this.width = width;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        try {
            File file = new File(params[0]);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                //先获取到图片的尺寸信息
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(params[0], options);
                int w = options.outWidth;
                int h = options.outHeight;
                //计算缩放比例
                int scale = 1;
                // 根据图片的边长跟需要显示的尺寸进行缩放
                scale = scale * (w > h ? w : h) / width;
                MsgUtil.LogTag("width = " + width);
                // 加载图片
                options.inJustDecodeBounds = false;
                // Example: a 4000x3000 file with width 1000 gives scale 4000/1000 = 4, decoding
                // about 1000x750. A file smaller than width gives 0, which the decoder treats as
                // 1. A width of 0 throws ArithmeticException into the catch below.
                options.inSampleSize = scale;
                bitmap = BitmapFactory.decodeFile(params[0], options);
            }
        } catch (Exception e) {
            MsgUtil.LogException(e);
        }

        // This is reached when the file is missing or the sampled decode returned null or threw.
        // The full-size retry catches only OutOfMemoryError and leaves bitmap null in that case.
        if (null == bitmap) {
            try {
                MsgUtil.LogTag("虚加载失败，加载大图片...");
                // 加载大图
                bitmap = BitmapFactory.decodeFile(params[0]);
            } catch (OutOfMemoryError oom) {
                MsgUtil.LogTag("内存溢出 -> OOM");
            }
        }
        // 垃圾回收
        System.gc();
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A null bitmap here clears whatever the view showed before.
        imageview.setImageBitmap(bitmap);
    }
}
