/*
 * Static wrappers that forward debug and error messages to android Log with no filtering.
 */
package com.sylerex.jlibrary.common;

import android.util.Log;

/**
 * 日志
 */
public class JLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
