/*
 * Creates directories and files on external storage only after a chain of checks: a non-empty
 * path, mounted storage and a granted write permission. Directory creation also requires more than
 * a minimum number of free bytes. Each failed check is logged, and the method returns null, so
 * callers must null-check. Free space comes from StatFs block counts and is -1 when storage is not
 * mounted.
 */
package com.dordevio.android.fshop_b2b.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Description : 文件Util
 */
public class FileUtil {
    public static final String FILE_EXTENSION_SEPARATOR = ".";
    public static boolean isSDCardAvailable() {
        // Only MEDIA_MOUNTED counts as available, so a read-only mount reports false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private static String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static File createDirFile(Context context , String path) {
        File dirFile = null;
        // Checks run in order, and the first one that fails is the one logged. The result of
        // mkdirs is not checked, so a non-null result does not prove the directory exists.
        if (StringUtils.isEmpty(path)) {
            Log.e("TAG", "path is empty");
        } else if (!FileUtil.isSDCardAvailable()) {
            Log.e("TAG", "SDCard Not Available");
        } else if (!FileUtil.isHasSDCardPermission(context)) {
            Log.e("TAG", "No Permission " + WRITE_STORAGE_PERMISSION);
        } else if (!FileUtil.isExternalMemoryEnough()) {
            Log.e("TAG", "External Memory Not Enough");
        } else {
            dirFile = new File(path);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        }
        return dirFile;
    }

    public static boolean isHasSDCardPermission(Context context) {
        // checkCallingOrSelfPermission also grants when an IPC caller holds the permission.
        final int checkPermission = context.checkCallingOrSelfPermission(WRITE_STORAGE_PERMISSION);
        return checkPermission == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The minimum amount of free memory which the external storage
     * should have, compared against the available size in bytes.
     */
    private static int MIN_EXTERNAL_MEMORY = 2000;

    public static boolean isExternalMemoryEnough(){
        boolean result = false;
        if (isSDCardAvailable()){
            long extSize = getAvailableExternalMemorySize();
            // The comparison is strictly greater, so exactly 2000 free bytes counts as not enough.
            // Unmounted storage gives false without querying the size.
            if (extSize>MIN_EXTERNAL_MEMORY){
                result = true;
            }
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public static long getAvailableExternalMemorySize(){
        long result = -1;
        if (!isSDCardAvailable()){
            result = -1;
        }else {
            File path           = Environment.getExternalStorageDirectory();
            StatFs stat         = new StatFs(path.getPath());
            long blockSize      = stat.getBlockSize();
            long availableBlock = stat.getAvailableBlocks();
            // Both factors are long, so the product does not overflow at int range. For example,
            // 1000 blocks × 4096 bytes gives 4,096,000.
            result = (availableBlock*blockSize);
        }
        return result;
    }

    /**
     * 新建文件
     * @param context
     * @param path
     * @return
     */
    public static File createNewFile(Context context , String path) {
        File newFile = null;
        // Unlike createDirFile, an empty path is not logged, and free space is not checked.
        if (StringUtils.isEmpty(path)) {
            // empty path: no file
        } else if (!FileUtil.isSDCardAvailable()) {
            Log.e("TAG", "SDCard Unavailable");
        } else if (!FileUtil.isHasSDCardPermission(context)) {
            Log.e("TAG", "No " + WRITE_STORAGE_PERMISSION + " Permission");
        } else {
            newFile = new File(path);
            // An existing file is returned as is. If creation throws IOException, the method
            // returns null instead of a File that was never created.
            if (!newFile.exists()) {
                try {
                    newFile.createNewFile();
                } catch (IOException e) {
                    Log.e("TAG", "Create New File Error");
                    newFile = null;
                }
            }
        }
        return newFile;
    }
}
