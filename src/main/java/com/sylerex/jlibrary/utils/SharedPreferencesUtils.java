/*
 * Reads and writes string, boolean and string-set values in a private SharedPreferences file named
 * on each call. Every method opens the file by name through one helper, so a read must pass the
 * same fileName as the write it expects to see. Writes use apply, which updates memory at once and
 * saves to disk in the background.
 */
package com.sylerex.jlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences 读写，fileName 为文件名
 */
public class SharedPreferencesUtils {

    private static SharedPreferences getSp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        getSp(context, fileName).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return getSp(context, fileName).getString(key, defValue);
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        getSp(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        return getSp(context, fileName).getBoolean(key, defValue);
    }

    public static void putStringSet(Context context, String fileName, String key, Set<String> values) {
        getSp(context, fileName).edit().putStringSet(key, values).apply();
    }

    /**
     * SharedPreferences requires that the returned set not be modified, so callers should copy it
     * before changing it.
     */
    public static Set<String> getStringSet(Context context, String fileName, String key, Set<String> defValues) {
        return getSp(context, fileName).getStringSet(key, defValues);
    }
}
