/*
 * share sends a text/plain ACTION_SEND to one package chosen by platform, with the description and
 * URL as its text. onError is reported when no activity resolves. open first looks up each
 * button's show word as a string resource name and falls back to the raw word. The tapped
 * SnsPlatform is passed on with null share content.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UMeng share SDK's ShareAction: share() hands the content to the target app with
 * an ACTION_SEND intent for that app's package; open() shows the added buttons in a list dialog.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private BaseMediaObject mMedia;
    private UMShareListener mListener;
    private ShareBoardlistener mBoardListener;
    private final List<SnsPlatform> mButtons = new ArrayList<>();

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 分享：交给目标应用；没有应用接收时回调 onError
     */
    public void share() {
        mListener.onStart(mPlatform);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageOf(mPlatform));
        intent.putExtra(Intent.EXTRA_SUBJECT, mMedia.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, mMedia.getDescription() == null ? mMedia.toUrl()
                : mMedia.getDescription() + "\n" + mMedia.toUrl());
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            mListener.onError(mPlatform, new ActivityNotFoundException(intent.getPackage()));
            return;
        }
        try {
            mActivity.startActivity(intent);
            mListener.onResult(mPlatform);
        } catch (ActivityNotFoundException e) {
            mListener.onError(mPlatform, e);
        }
    }

    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            // SINA takes this branch.
            default:
                return "com.sina.weibo";
        }
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform platform = new SnsPlatform();
        platform.mShowWord = showWord;
        platform.mKeyword = keyword;
        mButtons.add(platform);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    /**
     * 分享面板：列出添加的按钮，点中的按钮交给面板监听
     */
    public void open(ShareBoardConfig config) {
        Resources res = mActivity.getResources();
        String[] words = new String[mButtons.size()];
        for (int i = 0; i < words.length; i++) {
            String showWord = mButtons.get(i).mShowWord;
            int id = res.getIdentifier(showWord, "string", mActivity.getPackageName());
            words[i] = id != 0 ? res.getString(id) : showWord;
        }
        new AlertDialog.Builder(mActivity)
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBoardListener.onclick(mButtons.get(which), null);
                    }
                })
                .setNegativeButton(config.mCancelText, null)
                .show();
    }
}
