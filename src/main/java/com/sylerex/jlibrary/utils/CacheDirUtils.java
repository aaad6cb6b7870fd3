/*
 * Resolves app-specific storage directories, preferring external storage and falling back to
 * internal storage when the external one is unavailable. Each directory is created before its
 * absolute path is returned. The temp directory sits inside the data directory, so resolving it
 * also creates the data directory.
 */
package com.sylerex.jlibrary.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用的数据与缓存目录，不存在时创建
 */
public class CacheDirUtils {

    /**
     * 数据目录：外部存储的应用文件目录，不可用时为内部文件目录
     */
    public static String getSdDataDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return makeDir(dir);
    }

    /**
     * 临时目录
     */
    public static String getTempDir(Context context) {
        return makeDir(new File(getSdDataDir(context), "temp"));
    }

    /**
     * 图片缓存目录
     */
    public static String getImageCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return makeDir(new File(dir, "image"));
    }

    /**
     * mkdirs also creates any missing parent directories.
     */
    private static String makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
