/*
 * Holds the app's debug switch as a constant, plus a private check that reads the debuggable flag
 * from the running application's info.
 */
package com.alvolix.ttt.config;

import android.content.pm.ApplicationInfo;

import com.alvolix.ttt.base.TTTApplication;

/**
 *  配置
 */
@SuppressWarnings("all")
public class Config {

    /**
     * 是否debug调试
     * true--->表示开启debug调试，false--->表示关闭debug调试
     */
    public final static boolean DEBUG = false;


    /**
     * 根据AndroidManifest文件中的配置，动态决定是否是debug模式
     * @return true--->debug模式，false--->非debug模式
     */
    private static boolean isDebug() {
        boolean isDebug = false;
        try {
            ApplicationInfo info = TTTApplication.getInstance().getApplicationInfo();
            // The flag is non-zero only when the manifest marks the application debuggable.
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            //如果获取不到，默认使用非DEBUG模式
        }
        return isDebug;
    }
}
