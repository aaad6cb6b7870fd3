package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo (2.x), an OkHttp wrapper: GET requests with a file cache under the app's cache
 * directory. Like OkGo, it must be initialised with OkGo.init(application) first.
 */
public class OkGo {
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sDelivery = new Handler(Looper.getMainLooper());
    private static Application sContext;

    public static void init(Application app) {
        sContext = app;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static OkHttpClient getOkHttpClient() {
        return sClient;
    }

    public static Handler getDelivery() {
        return sDelivery;
    }

    public static File getCacheDir() {
        if (sContext == null) {
            throw new IllegalStateException("请先在 Application 中调用 OkGo.init() 初始化");
        }
        File dir = new File(sContext.getCacheDir(), "okgo");
        dir.mkdirs();
        return dir;
    }
}
