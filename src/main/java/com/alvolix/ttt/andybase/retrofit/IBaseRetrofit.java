/*
 * Concrete Retrofit setup: it keeps the builder unchanged, uses the client from ICacheHttpClient,
 * and takes its base URL from Urls.host.
 */
package com.alvolix.ttt.andybase.retrofit;

import com.alvolix.ttt.module.server.Urls;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class IBaseRetrofit extends BaseRetrofit {
    @Override
    public Retrofit.Builder customer(Retrofit.Builder builder) {
        return builder;
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // Each call creates a new ICacheHttpClient to obtain the client.
        return new ICacheHttpClient().get();
    }

    @Override
    public String getBaseUrl() {
        return Urls.host("https://service.example/v1.1.0/");
    }
}
