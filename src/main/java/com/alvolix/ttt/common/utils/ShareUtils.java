/*
 * Opens a share board of six buttons for a web link built from a ShareInfoEntity. A tap either
 * copies the link or shares it to the chosen platform. share first styles the board through
 * ShareBoardConfig and builds one UMWeb from the entity's url, title, description and image. The
 * anonymous ShareBoardlistener captures that UMWeb, the activity, the caller's UMShareListener and
 * the entity. Buttons are registered with the KEY_ constants and the listener matches on the same
 * strings, so a button key and its branch must change together. The caller's listener is handed
 * only to the platform share, never to the copy branch.
 */
package com.alvolix.ttt.common.utils;

import android.app.Activity;

import com.alvolix.ttt.R;
import com.alvolix.ttt.module.my.model.ShareInfoEntity;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.utils.ApkUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 分享工具
 */
public class ShareUtils {

    private static String TAG = "ShareUtil";

    /**
     * Keywords for the six board buttons; each is passed as both the key and the display word in
     * addButton and compared against SnsPlatform.mKeyword in the click listener.
     */
    private static final String KEY_SHARE_TO_WX = "share_to_wx";
    private static final String KEY_SHARE_TO_PYQ = "share_to_pyq";
    private static final String KEY_SHARE_TO_QZONE = "share_to_qzone";
    private static final String KEY_SHARE_TO_QQ = "share_to_qq";
    private static final String KEY_SHARE_TO_WEIBO = "share_to_weibo";
    private static final String KEY_SHARE_COPY_URL = "share_copy_url";


    /**
     * 友盟分享(分享链接)
     *
     * @param activity
     * @param listener
     */
    public static void share(final Activity activity, final UMShareListener listener, final ShareInfoEntity shareInfo) {

        // shareInfo must be non-null, because its getters are called while the media is built,
        // before the board opens.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setMenuItemTextColor(activity.getResources().getColor(R.color.txt_color6));
        config.setMenuItemBackgroundColor(0xffffffff, 0xffd9d9d9);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setIndicatorVisibility(false);//不显示指示器
        config.setCancelButtonBackground(0xffffffff, 0xffd9d9d9);
        config.setCancelButtonText(activity.getResources().getString(R.string.cancel));
        config.setCancelButtonTextColor(0xff666666);

        // The same image source becomes both the shared image's thumb and, through umImage, the
        // link's thumbnail.
        UMImage umImage = new UMImage(activity, shareInfo.getImg());
        UMImage thumb = new UMImage(activity, shareInfo.getImg());
        umImage.setThumb(thumb);
        UMWeb umWeb = new UMWeb(shareInfo.getUrl());
        umWeb.setTitle(shareInfo.getTitle());//标题
        umWeb.setThumb(umImage);  //缩略图
        umWeb.setDescription(shareInfo.getDesc());//描述
        //按钮事件
        ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The keyword, not the share_media argument, picks the platform; a keyword
                // matching none of the six branches leaves share_media as the board passed it.
                String keyword = snsPlatform.mKeyword;

                if (keyword.equals(KEY_SHARE_TO_WX)) {
                    share_media = SHARE_MEDIA.WEIXIN;
                } else if (keyword.equals(KEY_SHARE_TO_PYQ)) {
                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else if (keyword.equals(KEY_SHARE_TO_QZONE)) {
                    share_media = SHARE_MEDIA.QZONE;
                } else if (keyword.equals(KEY_SHARE_TO_QQ)) {
                    share_media = SHARE_MEDIA.QQ;
                } else if (keyword.equals(KEY_SHARE_TO_WEIBO)) {
                    share_media = SHARE_MEDIA.SINA;
                } else if (keyword.equals(KEY_SHARE_COPY_URL)) {

                    if (keyword.equals(KEY_SHARE_COPY_URL)) {
                        // Copying ends the click here: the URL goes to the clipboard, a toast
                        // confirms it, and no ShareAction runs, so the caller's listener gets no
                        // callback for this button.
                        JLog.d(TAG, "copy url:" + shareInfo.getUrl());
                        Utils.copyDataToClipboard(activity, shareInfo.getUrl());
                        JToast.makeText(activity, "复制成功");
                        return;
                    }
                }

                // A null share_media, which can only come from an unmatched keyword with a null
                // argument, makes the tap do nothing.
                if (share_media != null) {

                    // Each platform is gated on its app package being installed; when it is
                    // missing, a centered toast from the matching string resource is shown and
                    // nothing is shared. WEIXIN and WEIXIN_CIRCLE check one package, as do QQ and
                    // QZONE.
                    if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        if (!ApkUtils.isPackageInstalled(activity, "com.tencent.mm")) {
                            JToast.makeTextCenter(activity, activity.getResources().getString(R.string.not_install_wx_app));
                            return;
                        }
                    } else if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                        if (!ApkUtils.isPackageInstalled(activity, "com.tencent.mobileqq")) {
                            JToast.makeTextCenter(activity, activity.getResources().getString(R.string.not_install_qq_app));
                            return;
                        }
                    } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                        if (!ApkUtils.isPackageInstalled(activity, "com.sina.weibo")) {
                            JToast.makeTextCenter(activity, activity.getResources().getString(R.string.not_install_sina_app));
                            return;
                        }
                    }

                    // A fresh ShareAction sends the prepared link to the one chosen platform and
                    // reports the result to the caller's listener.
                    new ShareAction(activity).withMedia(umWeb)
                            .setPlatform(share_media)
                            .setCallback(listener)
                            .share();
                }
            }
        };

        // Icon arguments are drawable names passed as strings, with the same name for both image
        // states; open(config) shows the board with the styling set above.
        new ShareAction(activity).addButton(KEY_SHARE_TO_WX, KEY_SHARE_TO_WX, "ic_wx", "ic_wx")
                .addButton(KEY_SHARE_TO_PYQ, KEY_SHARE_TO_PYQ, "ic_pyq", "ic_pyq")
                .addButton(KEY_SHARE_TO_QZONE, KEY_SHARE_TO_QZONE, "ic_qqkj", "ic_qqkj")
                .addButton(KEY_SHARE_TO_QQ, KEY_SHARE_TO_QQ, "ic_qq", "ic_qq")
                .addButton(KEY_SHARE_TO_WEIBO, KEY_SHARE_TO_WEIBO, "ic_wb", "ic_wb")
                .addButton(KEY_SHARE_COPY_URL, KEY_SHARE_COPY_URL, "ic_fzlj", "ic_fzlj")
                .setShareboardclickCallback(shareBoardlistener).open(config);
    }
}
