package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the X5 web renderer's QbSdk. There is no X5 core here: initialising finishes at once
 * and reports that the system WebView is used (onViewInitFinished(false)).
 */
public class QbSdk {
    private static boolean sInited;

    public static boolean isTbsCoreInited() {
        return sInited;
    }

    public static void preInit(Context context, PreInitCallback callback) {
        initX5Environment(context, callback);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        sInited = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
