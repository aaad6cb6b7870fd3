/*
 * Shows a bottom pop-up share menu over an activity and then either shares a web link through a
 * chosen platform, copies the link, or runs a caller-supplied action. shareWithIntegral first
 * reports the share to a reward endpoint through toShareData, and copies or shares only when that
 * request succeeds; shareWithImageAndText acts at once. Both public methods fill shareList through
 * initShareData, hide the soft keyboard, inflate the same layout into a new full-screen
 * PopupWindow and slide it in. The static fields pop, mShareAction, shareList and apiStores are
 * shared across calls, so each new menu replaces them and the later callbacks act on whichever was
 * set last. A reward reply reporting too few points closes the menu and opens needJiFen's dialog.
 */
package com.alvolix.ttt.module.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackNeedJiFenObserver;
import com.alvolix.ttt.andybase.retrofit.ApiStores;
import com.alvolix.ttt.andybase.retrofit.IBaseRetrofit;
import com.alvolix.ttt.andybase.utils.ToastUtil;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.common.views.NoScrollGridView;
import com.alvolix.ttt.module.article.adapter.ShareMenuAdapter;
import com.alvolix.ttt.module.article.m.ShareMenuData;
import com.alvolix.ttt.module.article.m.ShareRewardData;
import com.alvolix.ttt.module.invitation.view.InvitationActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.my.model.ShareInfoEntity;
import com.alvolix.ttt.module.my.view.VipActivity;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.component.dialog.MyAlertDialog;
import com.sylerex.jlibrary.utils.ApkUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShareUtil {

    /**
     * Created anew each time a menu is shown; the platform and the media are set on it only when
     * an entry is clicked.
     */
    private static ShareAction mShareAction;

    /**
     * The menu currently on screen. The callbacks in toShareData dismiss it, so it must already
     * have been set by the call that opened the menu.
     */
    private static PopupWindow pop;
    /**
     * Rebuilt in place by initShareData. Each click handler looks up the clicked entry by position
     * in this same list instance.
     */
    private static List<ShareMenuData> shareList = new ArrayList<>();
    private static ShareMenuAdapter shareMenuAdapter;

    /**
     * Created in shareWithIntegral. toShareData calls through it, so a menu must have been opened
     * by shareWithIntegral before toShareData runs.
     */
    protected static ApiStores apiStores;


    /**
     * 记积分分享
     */
    public static void shareWithIntegral(final Activity mActivity, final View parentView, final ShareInfoEntity mShareInfo, String reward_type, String reward_id) {

        // A null entity returns before any static state, popup or request is touched.
        if (mShareInfo == null) {
            return;
        }
        apiStores = new IBaseRetrofit().get().create(ApiStores.class);

        mShareAction = new ShareAction(mActivity);
        // Six entries: the five platforms at positions 0 to 4, plus copy at position 5. This menu
        // has no custom entry.
        initShareData(mActivity, 6);

        // Closes the soft keyboard tied to parentView's window before the menu is shown.
        hideInput(mActivity, parentView);

        final View view = LayoutInflater.from(mActivity).inflate(R.layout.share_task_ui, null);
        LinearLayout llyParent = (LinearLayout) view.findViewById(R.id.llyParent);
        NoScrollGridView shareGView = (NoScrollGridView) view.findViewById(R.id.shareGView);
        TextView noticeTv = (TextView) view.findViewById(R.id.noticeTv);
        // The remark appears as a notice only when it is non-empty; a null or empty remark hides
        // the notice.
        if (!TextUtils.isEmpty(mShareInfo.getRemark())) {
            noticeTv.setVisibility(View.VISIBLE);
            noticeTv.setText(mShareInfo.getRemark());
        } else {
            noticeTv.setVisibility(View.GONE);
        }
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        shareMenuAdapter = new ShareMenuAdapter(mActivity, shareList);
        shareGView.setAdapter(shareMenuAdapter);

        // The popup fills the screen, so llyParent spans the whole area behind the menu. The
        // background drawable, together with focus and outside touch, lets taps outside the
        // content and the back key close the popup.
        pop = new PopupWindow(mActivity);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        // A tap on the root layout outside the grid acts like cancel: it dismisses the popup and
        // stops any running slide-in animation.
        llyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                view.clearAnimation();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                view.clearAnimation();
            }
        });


        shareGView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Copy skips the install checks. The request is reported as "copy", and the link
                // is copied only in toShareData's success path.
                if (position == 5) {
                    toShareData(mActivity,position, shareList.get(position).getShare_media(), mShareInfo,"copy",reward_type, reward_id);
                } else {
                    SHARE_MEDIA share_media = shareList.get(position).getShare_media();
                    // Each platform entry needs its client app installed. If the app is missing, a
                    // centered toast appears and neither the reward request nor the share takes
                    // place.
                    if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {//因为分享到朋友圈也是走的微信的接口，所以判断是否安装了微信的时候只需要关注微信即可
                        if (!ApkUtils.isPackageInstalled(mActivity, "com.tencent.mm")) {
                            JToast.makeTextCenter(mActivity, mActivity.getResources().getString(R.string.not_install_wx_app));
                            return;
                        }
                    } else if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                        if (!ApkUtils.isPackageInstalled(mActivity, "com.tencent.mobileqq")) {
                            JToast.makeTextCenter(mActivity, mActivity.getResources().getString(R.string.not_install_qq_app));
                            return;
                        }
                    } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                        if (!ApkUtils.isPackageInstalled(mActivity, "com.sina.weibo")) {
                            JToast.makeTextCenter(mActivity, mActivity.getResources().getString(R.string.not_install_sina_app));
                            return;
                        }
                    }
                    // The reward request goes out with type "share", and the actual share starts
                    // only after that request succeeds.
                    toShareData(mActivity,position, shareList.get(position).getShare_media(), mShareInfo,"share",reward_type, reward_id);
                }
            }
        });
        // The content view starts sliding in, and the popup is then anchored to the bottom of
        // parentView's window.
        view.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.activity_translate_in));
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 普通分享
     */
    public static void shareWithImageAndText(final Activity mActivity, final View parentView, final ShareInfoEntity mShareInfo, final View.OnClickListener listener) {
        if (mShareInfo == null) {
            return;
        }

        // The same image is used as both the picture and its thumbnail. The web card built from it
        // carries the link's URL, title and description.
        UMImage umImage = new UMImage(mActivity, mShareInfo.getImg());
        UMImage thumb = new UMImage(mActivity, mShareInfo.getImg());
        umImage.setThumb(thumb);

        final UMWeb umWeb = new UMWeb(mShareInfo.getUrl());
        umWeb.setTitle(mShareInfo.getTitle());
        umWeb.setThumb(umImage);
        umWeb.setDescription(mShareInfo.getDesc());

        mShareAction = new ShareAction(mActivity);
        // Seven entries, which adds the custom action at position 6.
        initShareData(mActivity, 7);

        hideInput(mActivity, parentView);

        final View view = LayoutInflater.from(mActivity).inflate(R.layout.share_task_ui, null);
        LinearLayout llyParent = (LinearLayout) view.findViewById(R.id.llyParent);
        NoScrollGridView shareGView = (NoScrollGridView) view.findViewById(R.id.shareGView);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        TextView noticeTv = (TextView) view.findViewById(R.id.noticeTv);
        // The notice is always hidden in the plain share.
        noticeTv.setVisibility(View.GONE);

        shareMenuAdapter = new ShareMenuAdapter(mActivity, shareList);
        shareGView.setAdapter(shareMenuAdapter);

        pop = new PopupWindow(mActivity);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        llyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                view.clearAnimation();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                view.clearAnimation();
            }
        });


        shareGView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position picks the action: 5 copies the URL, 6 runs the listener with
                // parentView, and positions 0 to 4 share to their platform.
                switch (position) {
                    case 5://复制
                        Utils.copyDataToClipboard(mActivity, mShareInfo.getUrl());
                        ToastUtil.showShortToast(mActivity, "已经复制到剪切板");
                        pop.dismiss();
                        break;
                    case 6://自定义
                        // The listener is optional; the popup is dismissed either way.
                        if (listener != null) {
                            listener.onClick(parentView);
                        }
                        pop.dismiss();
                        break;
                    default:
                        SHARE_MEDIA share_media = shareList.get(position).getShare_media();
                        if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {//因为分享到朋友圈也是走的微信的接口，所以判断是否安装了微信的时候只需要关注微信即可
                            if (!ApkUtils.isPackageInstalled(mActivity, "com.tencent.mm")) {
                                JToast.makeTextCenter(mActivity, mActivity.getResources().getString(R.string.not_install_wx_app));
                                return;
                            }
                        } else if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                            if (!ApkUtils.isPackageInstalled(mActivity, "com.tencent.mobileqq")) {
                                JToast.makeTextCenter(mActivity, mActivity.getResources().getString(R.string.not_install_qq_app));
                                return;
                            }
                        } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                            if (!ApkUtils.isPackageInstalled(mActivity, "com.sina.weibo")) {
                                JToast.makeTextCenter(mActivity, mActivity.getResources().getString(R.string.not_install_sina_app));
                                return;
                            }
                        }
                        // Starts the share on the clicked platform, with a toast for success,
                        // error and cancel. The popup closes right after share() is called and
                        // does not wait for the callback.
                        mShareAction.setPlatform(shareList.get(position).getShare_media()).withMedia(umWeb).setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                ToastUtil.showShortToast(mActivity, "分享成功");

                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastUtil.showShortToast(mActivity, "分享失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                ToastUtil.showShortToast(mActivity, "取消了分享");
                            }
                        }).share();
                        pop.dismiss();
                        break;
                }
            }
        });
        view.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.activity_translate_in));
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Fills shareList from the first itemNum items of the share_icons and share_txt arrays, so
     * both arrays need at least itemNum items. For example, itemNum 7 reads indices 0 to 6: 0 to 4
     * get a platform, while 5 and 6 get only an icon and a label.
     */
    private static void initShareData(Context context, int itemNum) {
        // Clearing first keeps repeated menus from adding duplicate entries, while the list object
        // that the adapters hold stays the same.
        shareList.clear();
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.share_icons);
        String[] txtArr = context.getResources().getStringArray(R.array.share_txt);
        for (int i = 0; i < itemNum; i++) {
            ShareMenuData mShareMenuData = new ShareMenuData();
            mShareMenuData.setImageTumb(typedArray.getResourceId(i, 0));
            mShareMenuData.setTxt(txtArr[i]);
            // The type is set to the same text as the label.
            mShareMenuData.setType(txtArr[i]);
            switch (i) {
                case 0:
                    mShareMenuData.setShare_media(SHARE_MEDIA.WEIXIN);
                    break;
                case 1:
                    mShareMenuData.setShare_media(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case 2:
                    mShareMenuData.setShare_media(SHARE_MEDIA.QQ);
                    break;
                case 3:
                    mShareMenuData.setShare_media(SHARE_MEDIA.QZONE);
                    break;
                case 4:
                    mShareMenuData.setShare_media(SHARE_MEDIA.SINA);
                    break;
                // Indices 5 and 6 leave share_media unset. The click handlers deal with those
                // positions by number and do not use their media.
                default:
                    break;
            }
            shareList.add(mShareMenuData);
        }
        // The TypedArray is released once all resource IDs have been read.
        typedArray.recycle();
    }


    /**
     * Hides the keyboard for whichever window the given view is attached to, whatever view holds
     * focus in that window.
     */
    public static void hideInput(Context mActivity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Builds the same web card as the plain share, then posts the reward request. sharetype is
     * "copy" or "share", and postion decides what the success path does. share_media is read only
     * on the share path.
     */
    public static void toShareData(final Activity mActivity, final int postion, final SHARE_MEDIA share_media, final ShareInfoEntity mShareInfo, final String sharetype, String reward_type, String reward_id) {

        UMImage umImage = new UMImage(mActivity, mShareInfo.getImg());
        UMImage thumb = new UMImage(mActivity, mShareInfo.getImg());
        umImage.setThumb(thumb);

        final UMWeb umWeb = new UMWeb(mShareInfo.getUrl());
        umWeb.setTitle(mShareInfo.getTitle());
        umWeb.setThumb(umImage);
        umWeb.setDescription(mShareInfo.getDesc());

        // The request runs on an I/O thread, and its result is delivered on the main thread, so
        // the callbacks can touch views and toasts.
        apiStores.ShareReward(sharetype, reward_type, reward_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackNeedJiFenObserver<ShareRewardData>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   super.onSubscribe(d);
                               }

                               @Override
                               public void onSuccess(ShareRewardData mShareRewardData) {
                                   switch (postion) {
                                       case 5://复制
                                           Utils.copyDataToClipboard(mActivity, mShareInfo.getUrl());


                                           // The toast text comes from the server when it is
                                           // non-empty. Otherwise a default copy message is shown.
                                           if(!TextUtils.isEmpty(mShareRewardData.getToast())){
                                               ToastUtil.showShortToast(mActivity, mShareRewardData.getToast());
                                           }else {
                                               ToastUtil.showShortToast(mActivity, "复制成功~");
                                           }

                                           // Dismisses the popup most recently stored in pop.
                                           pop.dismiss();
                                           break;
                                       case 6://自定义
                                           break;
                                       default:
                                           // On the share path, the server toast appears only when
                                           // it is non-empty, with no default, and it shows before
                                           // the platform share begins.
                                           if(!TextUtils.isEmpty(mShareRewardData.getToast())){
                                               ToastUtil.showShortToast(mActivity,mShareRewardData.getToast());
                                           }
                                           mShareAction.setPlatform(share_media).withMedia(umWeb).setCallback(new UMShareListener() {
                                               @Override
                                               public void onStart(SHARE_MEDIA share_media) {
                                               }

                                               @Override
                                               public void onResult(SHARE_MEDIA share_media) {
                                                   ToastUtil.showShortToast(mActivity, "分享成功");

                                               }

                                               @Override
                                               public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                   ToastUtil.showShortToast(mActivity, "分享失败");
                                               }

                                               @Override
                                               public void onCancel(SHARE_MEDIA share_media) {
                                                   ToastUtil.showShortToast(mActivity, "取消了分享");
                                               }
                                           }).share();
                                           // The popup closes as soon as the share is started,
                                           // before the platform reports a result.
                                           pop.dismiss();
                                           break;
                                   }

                               }

                               @Override
                               public void onNeedLogin() {
                                   // Opens login and leaves the share menu open.
                                   LoginActivity.start(mActivity,null);
                               }

                               @Override
                               public void onNoJifen(String msg) {
                                   // The menu is closed before the points dialog so the dialog is
                                   // not left behind the full-screen popup.
                                   pop.dismiss();
                                   needJiFen(mActivity);
                               }

                               @Override
                               public void onFailure(String msg) {
                                   // The failure message is shown as a toast, and the menu stays
                                   // open so another entry can be chosen.
                                   ToastUtil.showShortToast(mActivity, msg);
                               }
                           }
                );
    }

    /**
     * 积分不足，提示开通超级会员或者分享了来参加
     */
    public static void needJiFen(final Context context) {
        // Shows a cancelable dialog without a title. One button opens VipActivity and the other
        // opens InvitationActivity, both started with the given context. Touching outside the
        // dialog or pressing back dismisses it without opening either screen.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle(null);
        builder.setMessage("您当前积分余额不足~");
        builder.setPositiveButton("开通超级会员", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                VipActivity.start(context);
            }
        });

        builder.setNegativeButton("免费赚取积分", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                InvitationActivity.start(context);
            }
        });


        builder.setCanceledOnTouchOutside(true);
        builder.setCancelable(true);

        builder.create().show();
    }


}
