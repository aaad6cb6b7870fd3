/*
 * Background service that asks the server whether a newer app version exists and, if one does,
 * opens an update screen. startCheckUpdateService starts it with an isAuto flag, and
 * onStartCommand stores the flag and runs checkIfNeedUpdate. For automatic checks that method
 * first enforces a minimum interval read from preferences, then POSTs the platform, version name
 * and version code through OkHttp. The response callbacks run on an OkHttp thread and post their
 * result through callbackHandler to the main thread, where startUpdateView parses the reply and
 * the service stops itself. onDestroy cancels any request still pending, found by its tag.
 */
package com.alvolix.ttt.module.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alvolix.ttt.R;
import com.alvolix.ttt.common.customHttpClient.HttpClient;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.module.server.Urls;
import com.alvolix.ttt.module.update.model.VersionInfoEntity;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.utils.AppInformationUtils;
import com.sylerex.jlibrary.utils.SharedPreferencesUtils;
import com.sylerex.jlibrary.utils.Utils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * 版本更新功能服务
 */
public class UpdateService extends Service {
    private final String TAG = "UpdateService";
    /**
     * Created in onCreate, which runs on the main thread, so Runnables posted from the OkHttp
     * callbacks run there; it must exist before a reply can arrive.
     */
    private Handler callbackHandler;
    /**
     * Read by the interval check, the ignore-version rule and the up-to-date toast; it carries
     * over between starts because onStartCommand only overwrites it when the intent has extras.
     */
    private boolean isAuto = false;//是否是自动更新

    public UpdateService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        callbackHandler = new Handler();
        JLog.d(TAG, "onCreate...");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        JLog.d(TAG, "onBind...");

        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JLog.d(TAG, "onStartCommand...");
        if (intent != null && intent.getExtras() != null) {
            // If extras exist but hold no isAuto key the default is true, so such a start counts
            // as automatic; with no extras the previous value, at first false, is kept.
            isAuto = intent.getExtras().getBoolean("isAuto", true);
        }

        // The check is asynchronous: it returns at once, and stopSelf comes later from a posted
        // Runnable, or right away when the interval blocks the check.
        checkIfNeedUpdate();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        JLog.d(TAG, "onDestroy...");
        // Cancels calls tagged with TAG on the shared client, so a reply that arrives after
        // destruction is dropped by the isCanceled checks in the callbacks.
        cancelRequest(HttpClient.getHttpClient(getApplicationContext()), TAG);
        super.onDestroy();
    }

    /**
     * 开始检查更新
     */
    private void checkIfNeedUpdate() {
        JLog.d(TAG, "check update, isAuto:" + isAuto);
        //检查是否已经到达了最小的检测间隔了
        try {
            // Both values are stored as strings: the last time in milliseconds and the period in
            // seconds. A last time of 0 makes the elapsed time so large that it never blocks.
            String lastCheckTime = SharedPreferencesUtils.getString(getApplicationContext(),
                    "check_update", "check_last_time", "0");
            String minCheckPeriod = SharedPreferencesUtils.getString(getApplicationContext(),
                    "check_update", "check_period", "0");

            // Converts to seconds: a check 90,000 ms ago gives 90, and with check_period "3600" an
            // automatic start stops here, while a manual start (isAuto false) always goes on.
            long actualPeriod = (System.currentTimeMillis() - Long.parseLong(lastCheckTime)) / 1000;
            if (isAuto && actualPeriod < Long.parseLong(minCheckPeriod)) {
                JLog.d(TAG, "Auto detection interval is less than " + minCheckPeriod + ", so will stop check, actualPeriod:" + actualPeriod);
                stopSelf();
                return;
            }
        } catch (Exception e) {
            // A stored value that does not parse as a long is only logged, and the check goes
            // ahead instead of stopping.
            JLog.e(TAG, "Exception e:" + e.getMessage());
        }

        String url = Urls.getUrl("Pcenter/update");
        // The numeric version code goes as "v", next to the display version name.
        String v = String.valueOf(AppInformationUtils.getVersionCode(getApplicationContext()));

        //requestBody
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        requestBodyBuilder.add("platform", "android")
                .add("version", AppInformationUtils.getVersionName(getApplicationContext()))
                .add("v", v);

        //header
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.set("User-Agent", "ttt");

        //request
        Request.Builder requestBuilder = new Request.Builder();
        // Tagged with TAG so cancelRequest can find the call, and FORCE_NETWORK skips any cached
        // response so every check reaches the server.
        requestBuilder.url(url)
                .method("POST".toUpperCase(), requestBodyBuilder.build())
                .tag(TAG)
                .headers(headerBuilder.build())
                .cacheControl(CacheControl.FORCE_NETWORK);

        Request request = requestBuilder.build();
        // bodyToString is used only here, to put the form body into the log line.
        JLog.d(TAG, "url:" + request.url()
                + ", requestBody:" + bodyToString(request)
                + ", method:" + request.method()
                + ", tag:" + request.tag());
        HttpClient.getHttpClient(getApplicationContext()).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by onDestroy ends here quietly and posts nothing to the
                // service.
                if (call.isCanceled()) {
                    JLog.d(TAG, "call is canceled, request:" + call.request().toString());
                    return;
                }

                String errorMsg = "";
                if (e != null) {
                    errorMsg = e.toString();
                    e.printStackTrace();
                }

                JLog.e(TAG, "IOException e:" + errorMsg);
                // Whatever the error, the posted Runnable only stops the service.
                handleErrorResponseToMainThread(errorMsg, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (call.isCanceled()) {
                    JLog.d(TAG, "call is canceled, request:" + call.request().toString());
                    return;
                }

                if (response.isSuccessful()) {
                    // Read data in the worker thread
                    try {
                        // string() consumes the body, so it is read once on this worker thread and
                        // only the resulting text is posted onward.
                        String jsonData = response.body().string();
                        handleNetWorkDataToMainThread(jsonData, 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        String errorMsg = e.toString();
                        JLog.e(TAG, "Exception e:" + errorMsg);
                        handleErrorResponseToMainThread(errorMsg, 0);
                    }
                } else {
                    //http错误
                    String errorBody = "";
                    // If the error body cannot be read, errorBody stays empty and the message
                    // carries only the status code.
                    try {
                        errorBody = response.body().string();
                    } catch (IOException e) {
                    }
                    String errorMsg = "not handle response code, responseCode:" + response.code();

                    if (!Utils.isEmpty(errorBody)) {
                        errorMsg += ", errorBody:" + errorBody;
                    }

                    JLog.e(TAG, "Exception e:" + errorMsg);
                    handleErrorResponseToMainThread(errorMsg, 0);
                }
            }
        });
    }

    /**
     * 错误信息回调
     *
     * @param errorMsg    异常的提示信息
     * @param requestCode 自定义的返回码，用于判断是哪个接口返回的数据
     */
    private synchronized void handleErrorResponseToMainThread(final String errorMsg,
                                                              final int requestCode) {
        // Posting hands stopSelf to the main thread rather than calling it from the OkHttp thread.
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        });
    }

    /**
     * 数据回调
     *
     * @param jsonData    返回的json
     * @param requestCode 自定义的返回码，用于判断是哪个接口返回的数据
     */
    private synchronized void handleNetWorkDataToMainThread(final String jsonData,
                                                            final int requestCode) {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // The reply is parsed and any update screen started before stopSelf, so the
                // service lives until that decision is made.
                startUpdateView(jsonData);
                stopSelf();
            }
        });
    }

    /**
     * 开始更新
     *
     * @param jsonData json数据
     */
    private void startUpdateView(String jsonData) {
        JLog.d(TAG, "jsonData:" + jsonData);

        // If getObjectData returns null, nothing is shown, even for a manual check.
        VersionInfoEntity versionBean = JsonUtils.getObjectData(jsonData, VersionInfoEntity.class);

        if (versionBean != null) {
            // An empty download url means there is no newer version: automatic checks only log it,
            // while manual checks show a toast.
            if (Utils.isEmpty(versionBean.getUrl())) {
                //已经是最新版本
                if (isAuto) {
                    JLog.d(TAG, "Is the latest version");
                } else {
                    JToast.makeText(getApplicationContext(), getApplicationContext().getResources()
                            .getString(R.string.is_the_latest_version));
                }
            } else {
                //如果忽略了这个版本，则不再进行自动更新
                String ignore_version = SharedPreferencesUtils.getString(getApplicationContext(),
                        "check_update", "ignore_version", "0");
                // Example: stored ignore_version "2.1", reply ver "2.1", force "0" and an
                // automatic start are only logged; with force "1", or on a manual check, the
                // update screen opens anyway.
                if (isAuto && !"1".equals(versionBean.getForce()) && ignore_version.equals(versionBean.getVer())) {
                    JLog.d(TAG, "user has ignore this version, v:" + versionBean.getVer());
                } else {
                    // The auto flag travels inside the serialized entity, so the update screen
                    // knows how it was triggered.
                    versionBean.setAuto(isAuto);
                    Intent intent = new Intent("ttt.intent.action.UPDATE");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("version_info", versionBean);
                    // NEW_TASK is needed because a Service is not an activity context and cannot
                    // start an activity without it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 取消一个请求
     *
     * @param mOkHttpClient OkHttp
     * @param tag           标志（取消哪个请求）
     */
    protected void cancelRequest(OkHttpClient mOkHttpClient, String tag) {
        // With a null client or tag, nothing is cancelled.
        if (mOkHttpClient == null || tag == null) {
            return;
        }

        //remove waite request
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                JLog.d(TAG, "cancel queued call, url:" + call.request().url());
            }
        }

        //remove running request
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                JLog.d(TAG, "cancel running call, url:" + call.request().url());
            }
        }
    }

    /**
     * 将RequestBody转换成字符串
     *
     * @param request 请求
     * @return 请求体字符串，没有请求体时为null
     */
    private String bodyToString(final Request request) {
        try {
            // Writes the body into an in-memory buffer and decodes it as UTF-8; a request without
            // a body gives null, and a write failure gives an empty string.
            final Request copy = request.newBuilder().build();
            if (copy.body() == null) {
                return null;
            }

            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }

    /** ---以静态方法的方式对外暴露----------------- */
    /**
     * 开启一个服务，用于检查更新
     *
     * @param context 上下文
     * @param isAuto  是否是自动更新
     */
    public static void startCheckUpdateService(Context context, boolean isAuto) {
        // isAuto goes into a Bundle so onStartCommand can read it through getExtras, and
        // setPackage limits the action to components of this app.
        Intent intent = new Intent("ttt.intent.action.UPDATE");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAuto", isAuto);
        intent.putExtras(bundle);
        intent.setPackage(AppInformationUtils.getPackageName(context));
        context.startService(intent);
    }
}
