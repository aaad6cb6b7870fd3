package com.umeng.socialize.utils;

/**
 * Stand-in for the UMeng share SDK's Log: writes to the Android log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
