package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the UMeng share SDK's UMShareAPI. getPlatformInfo is a sign-in stand-in: it answers at
 * once with a fixed identity derived from the platform name, without any network.
 */
public class UMShareAPI {
    /** 取用户资料的动作号，同友盟 UMAuthListener.ACTION_GET_PROFILE */
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI sInstance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /**
     * 第三方登录：回调 openid、unionid、accessToken
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String name = platform.name().toLowerCase(Locale.US);
        Map<String, String> data = new HashMap<>();
        data.put("openid", "openid_" + name);
        data.put("unionid", "unionid_" + name);
        data.put("accessToken", "token_" + name);
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    /**
     * 结果都已直接回调，这里无事可做
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
