/*
 * Callbacks succeed at once, and getTags returns the live list.
 */
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the UMeng push SDK's TagManager: keeps the device's tags and answers success.
 */
public class TagManager {
    private final List<String> mTags = new ArrayList<>();

    public void reset(TCallBack callBack) {
        mTags.clear();
        callBack.onMessage(true, new ITagManager.Result("ok"));
    }

    /**
     * 用给出的标签替换现有标签
     */
    public void update(TCallBack callBack, String... tags) {
        mTags.clear();
        mTags.addAll(Arrays.asList(tags));
        callBack.onMessage(true, new ITagManager.Result("ok"));
    }

    public List<String> getTags() {
        return mTags;
    }

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }
}
