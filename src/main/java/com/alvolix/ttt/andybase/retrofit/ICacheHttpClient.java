/*
 * Builds an OkHttpClient for Retrofit from the shared HttpClient and adds an interceptor that
 * stamps every request with the app's User-Agent and an RSID cookie. Each call to get() returns a
 * new client.
 */
package com.alvolix.ttt.andybase.retrofit;

import com.alvolix.ttt.base.TTTApplication;
import com.alvolix.ttt.common.customHttpClient.HttpClient;
import com.alvolix.ttt.common.utils.UserUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retrofit 使用的 OkHttpClient，每个请求带上 User-Agent 和登录的 RSID
 */
public class ICacheHttpClient {

    public OkHttpClient get() {
        return HttpClient.getHttpClient(TTTApplication.getInstance()).newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The RSID is read from UserUtils on every request, so a login or logout
                        // takes effect without rebuilding the client; header() replaces any
                        // existing value of the same name.
                        Request request = chain.request().newBuilder()
                                .header("User-Agent", "ttt")
                                .header("Cookie", "RSID=" + UserUtils.getLocalRSid(TTTApplication.getInstance()))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }
}
