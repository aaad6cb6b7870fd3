/*
 * Short-lived started service that sends push tags and aliases to the Umeng PushAgent.
 * startService packs both lists into the Intent. onStartCommand reads them back, calls
 * updateTagAlias, then stops the service. A missing or empty tag list resets the tags, otherwise
 * they are replaced with the given set. A missing alias list is replaced by one default alias
 * built from the local uid. SDK callbacks only log results.
 */
package com.alvolix.ttt.module.push.helper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.push.model.AliasEntity;
import com.sylerex.jlibrary.common.JLog;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;

/**
 * 设置友盟推送服务
 */

public class UMengUpdateTagAliasService extends Service {
    private final String TAG = "UMengUpdateTagAliasService";

    public UMengUpdateTagAliasService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JLog.d(TAG, "onCreate...");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        JLog.d(TAG, "onBind...");
        // Only used as a started service; binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JLog.d(TAG, "onStartCommand...");

        // Null when the caller passed a null tag list; updateTagAlias treats that like an empty
        // list.
        ArrayList<String> tags = intent.getStringArrayListExtra("tags");
        ArrayList<AliasEntity> alias = null;
        // The null check keeps a missing alias extra as null, so updateTagAlias falls back to the
        // default alias.
        if (intent.getSerializableExtra("alias") != null) {
            alias = (ArrayList<AliasEntity>) intent.getSerializableExtra("alias");
        }

        updateTagAlias(tags, alias);

        // The service stops as soon as the requests have been handed to the push agent; results
        // reach only the logging callbacks.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        JLog.d(TAG, "onDestroy...");
        super.onDestroy();
    }

    /**
     * 向友盟推送设置tag和alias
     *
     * @param tagList
     * @param aliaList
     */
    private void updateTagAlias(ArrayList<String> tagList, ArrayList<AliasEntity> aliaList) {
        final PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());

        // The empty array is both the default and the type template for toArray, which allocates a
        // new array sized to the list.
        String[] tags = new String[]{};
        if (tagList != null) {
            tags = tagList.toArray(tags);
        }

        //设置tag
        if (tags.length < 1) {
            mPushAgent.getTagManager().reset(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean isSuccess, ITagManager.Result result) {
                    JLog.d(TAG, "umeng tag reset:" + isSuccess);
                    if (result != null) {
                        JLog.d(TAG, "umeng tags:" + result.toString());
                    }
                }
            });
        } else {
            mPushAgent.getTagManager().update(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean isSuccess, ITagManager.Result result) {
                    JLog.d(TAG, "umeng tag update:" + isSuccess);
                    if (result != null) {
                        JLog.d(TAG, "umeng tags:" + result.toString());
                    }
                }
            }, tags);
        }


        // Only a null list gets the default; an empty non-null list adds no alias. Example: local
        // uid 123 gives alias "ttt123" of type "push_alvolix".
        if (aliaList == null) {
            aliaList = new ArrayList<>();

            AliasEntity alia = new AliasEntity();
            alia.setName("ttt" + UserUtils.getLocalUid(UMengUpdateTagAliasService.this));
            alia.setType("push_alvolix");
            aliaList.add(alia);
        }

        //设置alias
        for (int i = 0; i < aliaList.size(); i++) {
            AliasEntity alias = aliaList.get(i);
            // One addExclusiveAlias request is made for each entry, each with its own logging
            // callback.
            mPushAgent.addExclusiveAlias(alias.getName(), alias.getType(), new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    JLog.d(TAG, "umeng alias add:" + isSuccess + ", message:" + message);
                }
            });
        }
    }


    /**
     * 开始服务
     *
     * @param context
     * @param tags
     * @param alias
     */
    public static void startService(Context context, ArrayList<String> tags, ArrayList<AliasEntity> alias) {
        Intent intent = new Intent(context, UMengUpdateTagAliasService.class);

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("tags", tags);
        // Null lists can be stored; onStartCommand then reads them back as null.
        bundle.putSerializable("alias", alias);

        intent.putExtras(bundle);

        context.startService(intent);
    }
}
