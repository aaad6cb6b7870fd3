/*
 * Builds an OkHttp GET from the URL, query params and headers. It can deliver a cached body first,
 * then enqueues the call, and every callback is posted to the main-thread handler. Unlike OkGo,
 * which keeps its cache in a database, this stores the last successful body in a file named by the
 * URL-safe Base64 of the key.
 */
package com.lzy.okgo.request;

import android.util.Base64;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Stand-in for OkGo's (2.x) GetRequest: a GET with headers, query params and a cache mode, run with
 * OkHttp. The cached copy is the last successful body, stored in a file named after the cache key
 * (the URL when no key is given).
 */
public class GetRequest {
    private final String mUrl;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private String mCacheKey;
    private CacheMode mCacheMode = CacheMode.NO_CACHE;

    public GetRequest(String url) {
        mUrl = url;
    }

    public GetRequest headers(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public GetRequest params(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public GetRequest params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public GetRequest cacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return this;
    }

    public GetRequest cacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return this;
    }

    public <T> void execute(final AbsCallback<T> callback) {
        HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder builder = new Request.Builder().url(url.build());
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        final Call call = OkGo.getOkHttpClient().newCall(builder.build());
        final File cacheFile = mCacheMode == CacheMode.NO_CACHE ? null : new File(OkGo.getCacheDir(),
                Base64.encodeToString((mCacheKey != null ? mCacheKey : mUrl).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));

        //先读缓存
        if (mCacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
            // The cached body is read and converted on the thread that called execute, not on an
            // OkHttp worker as in OkGo.
            try (BufferedSource source = Okio.buffer(Okio.source(cacheFile))) {
                String body = source.readUtf8();
                final T data = callback.convertSuccess(new Response.Builder().request(call.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/json"), body)).build());
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCacheSuccess(data, call);
                    }
                });
            } catch (final Exception e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCacheError(call, e);
                    }
                });
            }
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    final T data = callback.convertSuccess(response.newBuilder()
                            .body(ResponseBody.create(response.body().contentType(), body)).build());
                    if (cacheFile != null) {
                        try (BufferedSink sink = Okio.buffer(Okio.sink(cacheFile))) {
                            sink.writeUtf8(body);
                        }
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data, call, response);
                        }
                    });
                } catch (Exception e) {
                    postError(callback, call, response, e);
                }
            }
        });
    }

    private static void postError(final AbsCallback<?> callback, final Call call, final Response response, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }

    private static void post(Runnable runnable) {
        OkGo.getDelivery().post(runnable);
    }
}
