/*
 * Template for building a Retrofit instance with Gson conversion and RxJava2 call adapters, where
 * subclasses supply the base URL and HTTP client. The customer hook gets the configured builder
 * last and may change or replace it.
 */
package com.alvolix.ttt.andybase.retrofit;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseRetrofit {
    public Retrofit get() {
        // Each get call makes a new builder and Retrofit instance, and nothing is cached.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getOkHttpClient());
        // Runs after the defaults, so any converter added here comes after Gson.
        builder = customer(builder);
        return builder.build();
    }

    public abstract Retrofit.Builder customer(Retrofit.Builder builder);
    public abstract OkHttpClient getOkHttpClient();
    public abstract String getBaseUrl();
}
