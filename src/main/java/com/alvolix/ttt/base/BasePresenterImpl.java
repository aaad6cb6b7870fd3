/*
 * Base presenter that sends form or query requests with OkHttp, tags them so they can be cancelled
 * together, and hands each outcome back on the main thread. addRequest builds and enqueues the
 * call; its callback drops cancelled calls, retries failures, or passes the body or an error
 * string to postResult. postResult then calls handleNetWorkData or handleErrorResponse on the main
 * looper, and handleNetWorkData parses code and msg into the shared resultCode and msg fields that
 * subclasses read. release, called when the view is destroyed, marks the presenter released,
 * cancels its requests and unregisters it from RxBus2, where the constructor registered it.
 */
package com.alvolix.ttt.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvolix.ttt.common.customHttpClient.HttpClient;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.utils.AppInformationUtils;
import com.sylerex.jrxbus2.RxBus2;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Presenter 基类：按 tag 发送/取消网络请求，结果回调到主线程
 * 服务器返回格式：{"code":0,"msg":"","data":...}，code 0 成功，2 需要登录
 */
public abstract class BasePresenterImpl implements BasePresenter {
    private static final String TAG = "BasePresenterImpl";
    protected Context mContext;
    /**
     * 服务器返回的 code，-1 表示数据解析失败
     */
    protected int resultCode;
    protected String msg;
    /**
     * Bound to the main looper so results posted from OkHttp's worker threads run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once by release and read by queued result runnables; once it is true, no further results
     * reach subclasses.
     */
    private boolean released;

    public BasePresenterImpl(Context context) {
        mContext = context;
        RxBus2.getInstance().register(this);
    }

    @Override
    public void getData() {
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void addData() {
    }

    /**
     * POST 表单请求
     */
    protected void addRequest(String url, Map<String, String> params, int requestCode) {
        // Form POST that always bypasses the cache; the remaining defaults come from the overload
        // below.
        addRequest(url, "POST", params, true, requestCode);
    }

    /**
     * @param method       "GET"（参数拼在url后）或 "POST"（表单）
     * @param forceNetwork 是否强制走网络
     */
    protected void addRequest(String url, String method, Map<String, String> params, boolean forceNetwork,
                              int requestCode) {
        // Uses the shared client, no extra headers, getRequestTag() as the tag and no retries.
        addRequest(HttpClient.getHttpClient(mContext), url, method, null, params, getRequestTag(),
                forceNetwork, 0, requestCode);
    }

    /**
     * 发送请求
     *
     * @param client       OkHttpClient
     * @param headers      额外的header，可为null
     * @param tag          请求的标志，用于取消请求
     * @param forceNetwork 是否强制走网络
     * @param retryCount   网络异常时的重试次数
     * @param requestCode  自定义的返回码，用于判断是哪个接口返回的数据
     */
    protected void addRequest(final OkHttpClient client, final String url, final String method,
                              final Map<String, String> headers, final Map<String, String> params,
                              final String tag, final boolean forceNetwork, final int retryCount,
                              final int requestCode) {
        // Copies into a new map, leaving the caller's map untouched so retries can pass it again.
        // platform and version are put afterwards, so they win over caller keys with the same
        // name.
        Map<String, String> allParams = new HashMap<>();
        if (params != null) {
            allParams.putAll(params);
        }
        allParams.put("platform", "android");
        allParams.put("version", AppInformationUtils.getVersionName(mContext));

        // The tag is what cancelRequest matches on. Extra headers are applied after these defaults
        // and header() replaces, so a caller can override User-Agent or Cookie.
        Request.Builder builder = new Request.Builder()
                .tag(tag)
                .header("User-Agent", "ttt")
                .header("Cookie", "RSID=" + UserUtils.getLocalRSid(mContext));
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // The check ignores case: GET puts every parameter in the query string, while any other
        // method is upper-cased and sends them as a form body.
        if ("GET".equalsIgnoreCase(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : allParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build()).get();
        } else {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : allParams.entrySet()) {
                bodyBuilder.add(entry.getKey(), entry.getValue());
            }
            builder.url(url).method(method.toUpperCase(), bodyBuilder.build());
        }
        if (forceNetwork) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }

        Request request = builder.build();
        JLog.d(TAG, "url:" + request.url() + ", method:" + request.method() + ", tag:" + tag);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call is neither retried nor reported.
                if (call.isCanceled()) {
                    return;
                }
                // Retries re-enter addRequest with one fewer retry left: a retryCount of 2 allows
                // up to three attempts, and only the last failure is reported.
                if (retryCount > 0) {
                    addRequest(client, url, method, headers, params, tag, forceNetwork, retryCount - 1, requestCode);
                    return;
                }
                JLog.e(TAG, "IOException e:" + e.toString());
                postResult(call, false, e.toString(), requestCode);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (call.isCanceled()) {
                    return;
                }
                try {
                    // The body is read before the status check, so for a non-2xx response only the
                    // status text, such as responseCode:500, reaches handleErrorResponse.
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        postResult(call, true, body, requestCode);
                    } else {
                        //http错误
                        postResult(call, false, "not handle response code, responseCode:" + response.code(), requestCode);
                    }
                } catch (IOException e) {
                    postResult(call, false, e.toString(), requestCode);
                }
            }
        });
    }

    /**
     * 回调到主线程，已取消的请求、界面已销毁后到达的结果不再回调
     */
    private void postResult(final Call call, final boolean success, final String data, final int requestCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again here because a cancel or release can land between the network
                // callback and this runnable running.
                if (call.isCanceled() || released) {
                    return;
                }
                if (success) {
                    handleNetWorkData(data, requestCode);
                } else {
                    handleErrorResponse(data, requestCode);
                }
            }
        });
    }

    /**
     * 取消tag对应的所有请求（等待中的和正在执行的）
     */
    public void cancelRequest(String tag) {
        // Looks only at the dispatcher of the client from HttpClient.getHttpClient. It scans both
        // waiting and in-flight calls for requests whose tag equals the given one.
        OkHttpClient client = HttpClient.getHttpClient(mContext);
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 界面销毁时调用：取消请求，注销事件
     */
    void release() {
        // Set before cancelling so that runnables already posted by finished calls are discarded
        // as well.
        released = true;
        cancelRequest(getRequestTag());
        RxBus2.getInstance().unRegister(this);
    }

    /**
     * 处理服务器返回的数据
     *
     * @return true 表示已在此处理（数据解析失败，或需要重新登录），子类不需再处理
     */
    public synchronized boolean handleNetWorkData(String json, int requestCode) {
        JLog.d(TAG, "requestCode:" + requestCode + ", json:" + json);
        try {
            // getInt requires an integer code field, while optString falls back to an empty string
            // when msg is absent.
            JSONObject object = new JSONObject(json);
            resultCode = object.getInt("code");
            msg = object.optString("msg");
        } catch (Exception e) {
            JLog.e(TAG, "Exception e:" + e.getMessage());
            resultCode = -1;
            msg = "";
            return true;
        }
        // Clears the stored user info and starts LoginActivity from mContext before reporting the
        // response as handled.
        if (resultCode == 2) { //需要登录
            UserUtils.clearUserInfo(mContext);
            LoginActivity.start(mContext, null);
            return true;
        }
        // Any other code returns false, with resultCode and msg already set for the subclass to
        // act on.
        return false;
    }

    public synchronized void handleErrorResponse(String errorMsg, int requestCode) {
        // Only logs; errorMsg is either an exception's text or the HTTP status message built in
        // addRequest.
        JLog.e(TAG, "requestCode:" + requestCode + ", errorMsg:" + errorMsg);
    }
}
