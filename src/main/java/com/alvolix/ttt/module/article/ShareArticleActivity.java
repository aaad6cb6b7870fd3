/*
 * Screen for promoting an article: it reads a SaveArticleData from the launching intent, fills a
 * tips header and notice, and shows a grid of six share targets built from resource arrays.
 * Tapping a cell first checks that the target app is installed, then calls toShareData, which asks
 * the server for a share reward through apiStores before anything visible happens. Only when that
 * request succeeds does the code either copy the article URL to the clipboard (cell 5) or hand a
 * web card to the Umeng ShareAction, whose outcome arrives in umShareListener. onActivityResult
 * and onDestroy forward to UMShareAPI so the SDK can deliver results and release its state.
 */
package com.alvolix.ttt.module.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackNeedJiFenObserver;
import com.alvolix.ttt.andybase.retrofit.ApiStores;
import com.alvolix.ttt.andybase.retrofit.IBaseRetrofit;
import com.alvolix.ttt.andybase.utils.ToastUtil;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.common.views.NoScrollGridView;
import com.alvolix.ttt.module.article.adapter.ShareMenuAdapter;
import com.alvolix.ttt.module.article.m.SaveArticleData;
import com.alvolix.ttt.module.article.m.ShareMenuData;
import com.alvolix.ttt.module.article.m.ShareRewardData;
import com.alvolix.ttt.module.invitation.view.InvitationActivity;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.my.model.ShareInfoEntity;
import com.alvolix.ttt.module.my.view.VipActivity;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.utils.ApkUtils;
import com.sylerex.jlibrary.utils.DisplayUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShareArticleActivity extends IBaseMvpActivity implements View.OnClickListener{

    /**
     * Built in initDatas before the null check on the intent data, so it exists even when the
     * screen has nothing to share.
     */
    protected ApiStores apiStores;

    @BindView(R.id.shareBar)
    BarView mBarView;
    @BindView(R.id.skill_title)
    TextView skill_title;
    @BindView(R.id.skill_desc)
    TextView skill_desc;
    @BindView(R.id.skill_url)
    TextView skill_url;
    @BindView(R.id.shareGView)
    NoScrollGridView shareGView;
    @BindView(R.id.ivTumb)
    ImageView ivTumb;
    @BindView(R.id.tvNotice)
    TextView tvNotice;

    private ShareMenuAdapter shareMenuAdapter;
    private String TAG = ShareArticleActivity.class.getSimpleName();
    /**
     * Filled once by initShareData and shared by the adapter and the click listener, which index
     * it by grid position.
     */
    private List<ShareMenuData> shareList = new ArrayList<>();

    /**
     * Read by the click handlers without a null check, so those handlers assume initDatas found
     * the extra.
     */
    SaveArticleData mSaveArticleData;
    @Override
    protected int getContentResId() {
        return R.layout.activity_share_article;
    }

    @Override
    protected void initDatas() {
        // The launcher must put the article under the "saveArticleData" key as a Serializable;
        // when it is absent only a toast is shown and the grid stays empty.
        mSaveArticleData = (SaveArticleData) getIntent().getSerializableExtra("saveArticleData");

        apiStores = new IBaseRetrofit().get().create(ApiStores.class);

        if (mSaveArticleData==null) {
            showToast("推广内容不全，请重试");
        }else {

            // The notice line is shown only when the share info carries a non-empty remark,
            // otherwise it takes no space.
            if (!TextUtils.isEmpty(mSaveArticleData.getShare().getRemark())) {
                tvNotice.setVisibility(View.VISIBLE);
                tvNotice.setText(mSaveArticleData.getShare().getRemark());
            }else {
                tvNotice.setVisibility(View.GONE);
            }
            skill_title.setText("推广技巧");
            skill_desc.setText("分享的时候，写上一个吸引人的转发文案，能更吸引用户点击哦~");
            skill_url.setText("点击查看教程>>");
            // Setting the paint flag underlines the tutorial link, and anti-aliasing keeps the
            // underlined text smooth.
            skill_url.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            skill_url.getPaint().setAntiAlias(true);

            // The list must be filled before the adapter is created, since the adapter is given
            // this same list.
            initShareData();
            shareMenuAdapter = new ShareMenuAdapter(ShareArticleActivity.this, shareList);
            shareGView.setAdapter(shareMenuAdapter);

            //动态设置封面图高度
            ViewGroup.LayoutParams lp = ivTumb.getLayoutParams();
            // Keeps the cover at a 340:196 aspect ratio across the window width minus 32dp of
            // margin; multiplying before dividing limits integer truncation. Example: 1080px width
            // at density 3 gives (1080 − 96) × 196 / 340 = 567px.
            lp.height = (DisplayUtils.getWindowWidth(this)- DisplayUtils.dip2px(this,32.0F))*196/340;
            ivTumb.setLayoutParams(lp);
        }

    }

    /**
     * Pairs each of the first six entries of the share_icons and share_txt arrays into a
     * ShareMenuData; both arrays must hold at least six items or the lookup fails.
     */
    private void initShareData() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.share_icons);
        String[] txtArr = getResources().getStringArray(R.array.share_txt);
        for (int i=0; i<6; i++) {
            ShareMenuData mShareMenuData = new ShareMenuData();
            mShareMenuData.setImageTumb(typedArray.getResourceId(i, 0));
            mShareMenuData.setTxt(txtArr[i]);
            mShareMenuData.setType(txtArr[i]);
            // Indices 0 to 4 map to a share platform; index 5 gets none because that cell is the
            // copy action, handled by position in the click listener and in toShareData.
            switch (i){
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
            }
            shareList.add(mShareMenuData);
        }
        // The TypedArray must be recycled once the resource ids are read.
        typedArray.recycle();
    }

    @Override
    protected void initViews() {
        // The bar has no back button; the custom "done" button is the way to close the screen, and
        // backOnClick does nothing.
        mBarView.setBackMode(BarView.MODE_CANNOT_BACK);
        mBarView.setBarTitleName(getString(R.string.article_spread));
        mBarView.setShowBarCustomBtn(0, "完成");
        mBarView.setBarOnClickListener(new BarClickListener() {
            @Override
            public void backOnClick() {

            }

            @Override
            public void customOnClick() {
                ShareArticleActivity.this.finish();
            }
        });
    }

    @Override
    protected void initEvents() {
        skill_url.setOnClickListener(this);
        shareGView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The default branch comes first in the source but still only runs for positions
                // other than 5; position 5 skips the install check because it only copies.
                switch(position){
                    default:
                        SHARE_MEDIA media = shareList.get(position).getShare_media();
                        if (media.equals(SHARE_MEDIA.WEIXIN) || media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                            if (!ApkUtils.isPackageInstalled(mActivity, "com.tencent.mm")) {
                                JToast.makeTextCenter(mActivity, mActivity.getResources()
                                        .getString(R.string.not_install_wx_app));
                                // This break leaves the whole switch, so no reward request or
                                // share happens when the required app is missing.
                                break;
                            }
                        }else if (media.equals(SHARE_MEDIA.QQ) || media.equals(SHARE_MEDIA.QZONE)) {
                            if (!ApkUtils.isPackageInstalled(mActivity, "com.tencent.mobileqq")) {
                                JToast.makeTextCenter(mActivity, mActivity.getResources()
                                        .getString(R.string.not_install_qq_app));
                                break;
                            }
                        }else if (media.equals(SHARE_MEDIA.SINA)) {
                            if (!ApkUtils.isPackageInstalled(mActivity, "com.sina.weibo")) {
                                JToast.makeTextCenter(mActivity, mActivity.getResources()
                                        .getString(R.string.not_install_sina_app));
                                break;
                            }
                        }
                        //分享操作
                        toShareData(position, shareList.get(position).getShare_media(), mSaveArticleData.getShare(), "share", "article", mSaveArticleData.getId());
                        break;
                    case 5:
                        //分享操作
                        toShareData(position, shareList.get(position).getShare_media(), mSaveArticleData.getShare(), "copy", "article", mSaveArticleData.getId());
                        break;
                }
            }
        });
    }

    /**
     * No presenter is used; the reward call goes straight through apiStores, so these hooks stay
     * empty.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void presenerDetachView() {

    }

    @Override
    public void bindPresenter(Object presenter) {

    }

    @Override
    public void unBindPresenter() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skill_url:
                // Opens the tutorial link from the article's skill info in the app's web screen.
                JumpUtils.JumpWebActivity(this, mSaveArticleData.getSkill().getUrl(), false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The share SDK needs the result of the platform activity forwarded here, otherwise
        // umShareListener is never told how the share ended.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the SDK's references to this activity so they do not outlive it.
        UMShareAPI.get(this).release();
    }

    /**
     * Created with the activity and passed to every ShareAction; each end state closes open
     * dialogs and shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            dismissAllDialog();
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissAllDialog();
            showToast("分享失败");
            if (t != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissAllDialog();
            showToast("您取消了分享");
        }
    };

    /**
     *
     * @param postion item的位置
     * @param sharetype share:分享,copy:复制
     */
    public void toShareData(final int postion, final SHARE_MEDIA share_media, final ShareInfoEntity mShareInfo, final String sharetype, final String reward_type, final String reward_id) {

        // The same image URL serves as both the full image and its thumbnail.
        UMImage umImage = new UMImage(mActivity, mShareInfo.getImg());
        UMImage thumb = new UMImage(mActivity, mShareInfo.getImg());
        umImage.setThumb(thumb);

        // The card is built before the request so the success callback can share it without
        // rebuilding it.
        final UMWeb umWeb = new UMWeb(mShareInfo.getUrl());
        umWeb.setTitle(mShareInfo.getTitle());//标题
        umWeb.setThumb(umImage);  //缩略图
        umWeb.setDescription(mShareInfo.getDesc());//描述

        // The network call runs on the io scheduler and its callbacks run on the main thread,
        // since they touch toasts, dialogs and activities.
        apiStores.ShareReward(sharetype, reward_type, reward_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackNeedJiFenObserver<ShareRewardData>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(ShareRewardData mShareRewardData) {
                        // Uses the grid position, not the platform, to choose between copying and
                        // sharing.
                        switch (postion) {
                            case 5:
                                //复制
                                Utils.copyDataToClipboard(mActivity, mShareInfo.getUrl());

                                // A toast text from the server takes priority; otherwise a default
                                // copy message is shown.
                                if (!TextUtils.isEmpty(mShareRewardData.getToast())) {
                                    ToastUtil.showShortToast(mActivity, mShareRewardData.getToast());
                                }else {
                                    ToastUtil.showShortToast(mActivity, "复制成功~");
                                }
                                break;

                            default:

                                // For real shares the server toast is optional and shown only when
                                // present, before the platform UI opens.
                                if (!TextUtils.isEmpty(mShareRewardData.getToast())) {
                                    ToastUtil.showShortToast(mActivity, mShareRewardData.getToast());
                                }

                                // Launches the chosen platform with the web card; the outcome
                                // arrives later in umShareListener.
                                new ShareAction(ShareArticleActivity.this).setPlatform(share_media).withMedia(umWeb).setCallback(umShareListener).share();
                                break;
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        LoginActivity.start(mActivity, null);
                    }

                    @Override
                    public void onNoJifen(String msg) {
                        needIntegral(msg);

                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showShortToast(mActivity, msg);
                    }
                });

    }
    /**
     * Closes open dialogs, shows the server message, then offers two ways out: one button opens
     * the VIP screen, the other the invitation screen.
     */
    public void needIntegral(String msg) {
        dismissAllDialog();
        showToast(msg);
        showAlertDialog(null, "您当前积分余额不足~", "开通超级会员", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                VipActivity.start(ShareArticleActivity.this);
            }
        }, "免费赚取积分", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                InvitationActivity.start(ShareArticleActivity.this);
            }
        }, true, true);
    }
}
