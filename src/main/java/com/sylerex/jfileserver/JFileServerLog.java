/*
 * Static switch for file-server debug logging; messages reach android Log.d only after
 * enableLog(true) has been called.
 */
package com.sylerex.jfileserver;

import android.util.Log;

/**
 * 文件服务的日志，默认关闭
 */
public class JFileServerLog {
    private static boolean enable = false;

    public static void enableLog(boolean enable) {
        JFileServerLog.enable = enable;
    }

    public static void d(String tag, String msg) {
        if (enable) {
            Log.d(tag, msg);
        }
    }
}
