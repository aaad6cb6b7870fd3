/*
 * There is one instance per application context, and creating it also sets ACCSManager.mContext.
 * The notification id hashes the string form of msg_id, so a repeated msg_id replaces its earlier
 * notification.
 */
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;

import com.taobao.accs.ACCSManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UMeng push SDK's PushAgent: keeps the registered message handler, the tags and
 * the aliases. No server pushes here: deliver() hands a message to the registered handler.
 */
public class PushAgent {
    private static PushAgent sInstance;

    private final Context mContext;
    private final TagManager mTagManager = new TagManager();
    private final Map<String, String> mAliases = new HashMap<>();
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();

    private PushAgent(Context context) {
        mContext = context;
    }

    /**
     * 每个 Application 一个实例
     */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PushAgent(app);
            ACCSManager.mContext = app;
        }
        return sInstance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    /**
     * 每种类型只保留一个别名
     */
    public void addExclusiveAlias(String alias, String type, UTrack.ICallBack callBack) {
        mAliases.put(type, alias);
        callBack.onMessage(true, "success");
    }

    public String getAlias(String type) {
        return mAliases.get(type);
    }

    /**
     * 收到一条推送：交给注册的消息处理器生成通知并显示
     */
    public void deliver(UMessage msg) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(String.valueOf(msg.msg_id).hashCode(), mMessageHandler.getNotification(mContext, msg));
    }
}
