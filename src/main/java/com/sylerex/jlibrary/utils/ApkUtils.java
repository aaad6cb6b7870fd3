/*
 * Reports whether a package is installed by asking PackageManager for its info and treating
 * NameNotFoundException as not installed.
 */
package com.sylerex.jlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用安装相关
 */
public class ApkUtils {

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 request no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
