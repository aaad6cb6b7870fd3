package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for OkGo's (2.x) AbsCallback. convertSuccess turns a response (from the network or the
 * cache) into the result, off the main thread; every other method is called on the main thread.
 */
public abstract class AbsCallback<T> {

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onCacheSuccess(T t, Call call) {
    }

    public void onCacheError(Call call, Exception e) {
    }

    public void onError(Call call, Response response, Exception e) {
    }
}
