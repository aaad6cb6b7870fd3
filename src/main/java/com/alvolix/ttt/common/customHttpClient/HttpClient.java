/*
 * Builds one OkHttpClient on first use, with a 15-second connect timeout and 30-second read and
 * write timeouts. After that it hands the same instance to every caller, so all of them share its
 * connections and threads.
 */
package com.alvolix.ttt.common.customHttpClient;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 全局共用的 OkHttpClient
 */
public class HttpClient {
    private static OkHttpClient mOkHttpClient;

    public static synchronized OkHttpClient getHttpClient(Context context) {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }
}
