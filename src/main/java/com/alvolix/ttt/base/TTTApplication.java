/*
 * Application that publishes itself through getInstance, keeps a list of live activities through
 * lifecycle callbacks, and sets up OkGo and the push message handler at startup. exitApplication
 * finishes every activity in that list.
 */
package com.alvolix.ttt.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alvolix.ttt.module.push.helper.PMessageHandler;
import com.lzy.okgo.OkGo;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 天天推 Application，记录所有打开的 Activity，用于退出应用
 */
public class TTTApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before that; callers such as
     * ICacheHttpClient need the application to have started.
     */
    private static TTTApplication instance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static TTTApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered before any activity is created, so the list holds each activity from creation
        // to destruction, in creation order.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });

        OkGo.init(this);
        // 注册友盟推送消息处理：保存消息并更新未读数
        PushAgent.getInstance(this).setMessageHandler(new PMessageHandler());
    }

    /**
     * 退出应用：关闭所有打开的 Activity
     */
    public static void exitApplication(Application application) {
        // The argument must be a TTTApplication or the cast fails.
        List<Activity> activities = ((TTTApplication) application).mActivities;
        // Iterates over a copy so removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
