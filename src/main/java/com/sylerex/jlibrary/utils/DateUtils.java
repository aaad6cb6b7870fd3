/*
 * Formats a millisecond timestamp, or the current time, with a SimpleDateFormat pattern in the
 * default locale and time zone.
 */
package com.sylerex.jlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /**
     * 按格式返回当前时间
     */
    public static String getCurrentTime(String pattern) {
        return parseString(System.currentTimeMillis(), pattern);
    }

    /**
     * 按格式返回毫秒时间
     */
    public static String parseString(long millis, String pattern) {
        // SimpleDateFormat is not thread-safe; building one per call keeps concurrent callers
        // apart.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
