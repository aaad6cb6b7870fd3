/*
 * Static helpers that open one screen each from any Context, passing that screen's data in a
 * Bundle under the key constants below. Every helper sets FLAG_ACTIVITY_NEW_TASK, so it also works
 * from a non-Activity context such as the push handling path. PMessageUtils.processMessages picks
 * which helper to call from a message's path.
 */
package com.alvolix.ttt.module.push.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvolix.ttt.module.article.ArticleDescActivity;
import com.alvolix.ttt.module.home.IWebActivity;
import com.alvolix.ttt.module.invitation.view.InvitationActivity;
import com.alvolix.ttt.module.market.MarketingWebActivity;

/**
 * 推送跳转相关帮助类
 */

class PJumpUtils {
    /**
     * Extras keys: each target activity has to read its value under this same string, so renaming
     * one breaks that handoff.
     */
    public static final String KEY_MARKETURL = "marketUrl";
    public static final String KEY_WEBURL = "webUrl";
    public static final String KEY_WEBSHOWBIGIAMGE = "webIsShowBigImage";
    public static final String KEY_ARTICLEDESC_ID = "aid";


    /**
     * 跳转到营销详情页面
     *
     * @param context
     */
    public static void JumpMaketDetailsActivity(Context context, String marketUrl) {
        Intent intent = new Intent(context, MarketingWebActivity.class);
        // startActivity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK; setFlags also
        // replaces any flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The URL is passed as given; callers in processMessages skip this call when it is empty.
        bundle.putString(KEY_MARKETURL, marketUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到每日资讯详情页面
     *
     * @param context
     * @param articleDescId
     */
    public static void JumpArticleDescActivity(Context context, String articleDescId) {
        Intent intent = new Intent(context, ArticleDescActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ARTICLEDESC_ID, articleDescId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到网页
     *
     * @param context
     * @param url
     */
    public static void JumpWebActivity(Context context, String url,boolean isShowBigImage) {
        Intent intent = new Intent(context, IWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WEBURL, url);
        // Push path "202" always passes false here.
        bundle.putBoolean(KEY_WEBSHOWBIGIAMGE,isShowBigImage);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到邮请有礼页面
     * @param context
     */
    public static void JumpInvitationActivity(Context context) {
        // No extras are needed; this only opens the page in a new task.
        Intent intent = new Intent(context, InvitationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
