package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's Tencent: a sign-in that answers at once with an identity derived from the
 * app id and package name ({openid, access_token}), without QQ or network. The session lasts until
 * logout.
 */
public class Tencent {
    private static Tencent sInstance;

    private final String mAppId;
    private final Context mContext;
    private String mOpenId;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context;
    }

    /**
     * 每个 Application 一个实例（登录状态在其中）
     */
    public static synchronized Tencent createInstance(String appId, Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new Tencent(appId, app);
        }
        return sInstance;
    }

    public boolean isSessionValid() {
        return mOpenId != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String openId = "QQ" + Integer.toHexString((mAppId + activity.getPackageName()).hashCode()).toUpperCase();
        JSONObject response = new JSONObject();
        try {
            response.put("openid", openId);
            response.put("access_token", "token_" + openId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mOpenId = openId;
        listener.onComplete(response);
        return 0;
    }

    /**
     * login 已直接回调，不会有登录页的返回数据
     */
    public boolean handleLoginData(Intent data, IUiListener listener) {
        return false;
    }

    public void logout(Context context) {
        mOpenId = null;
    }

    public void releaseResource() {
    }
}
