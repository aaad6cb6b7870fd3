/*
 * Shows a shared article URL in an X5 web view, with a bar whose right button starts a share
 * through ShareUtil when the caller allows it. start packs the entity, the share flag, the reward
 * type and the share id into extras. initDatas reads them back, loads the URL and sets the title,
 * or shows a toast and finishes when the entity is missing. onCreate prepares the X5 core two
 * ways: a direct preInit call when the core is not ready, and AdvanceLoadX5Service, which runs
 * initX5Environment. Page scripts reach the activity through the object registered as "jsObj", and
 * the back key walks web history before leaving.
 */
package com.alvolix.ttt.module.article;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.module.article.m.SaveArticleData;
import com.alvolix.ttt.module.article.p.GetShareInfoPresent;
import com.alvolix.ttt.module.article.v.ShareInfoView;
import com.alvolix.ttt.module.my.model.ShareInfoEntity;
import com.alvolix.ttt.module.share.ShareUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

/**
 * 分享的文章详情
 */

public class ShareWebActivity extends IBaseMvpActivity implements BarClickListener, ShareInfoView {
    /**
     * Filled by ShareWebActivity_ViewBinding from R.id.forum_context; initViews applies its
     * settings, client and JavaScript bridge.
     */
    @BindView(R.id.forum_context)
    WebView x5WebView;
    @BindView(R.id.marketingBar)
    BarView mBarView;

    private String TAG = ShareWebActivity.class.getSimpleName();
    /**
     * initDatas uses this to decide whether the bar shows the share button; it defaults to true
     * when the extra is absent.
     */
    boolean canShare = true;
    /**
     * initDatas replaces both IDs with the extras, and customOnClick passes them unchanged to
     * ShareUtil.shareWithIntegral; Bundle.getString yields null for a missing key, so the empty
     * defaults do not survive that read.
     */
    private String reward_type = "";
    private String share_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preinitX5WebCore();
        // The service does its work in onCreate and returns no binder, so starting it is enough to
        // run initX5Environment.
        Intent it = new Intent(ShareWebActivity.this, ShareWebActivity.AdvanceLoadX5Service.class);
        startService(it);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_marketing_web;
    }

    @Override
    protected void initPresenter() {
        getShareInfoPresent = new GetShareInfoPresent(this, this);
    }

    @Override
    protected void presenerDetachView() {
        getShareInfoPresent.detachView();
    }

    @Override
    protected void initEvents() {
        mBarView.setBarOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        Bundle mBundle = getIntent().getExtras();
        // Reads the keys written by start; getExtras is dereferenced directly, so the activity
        // expects to be launched with extras.
        shareInfoEntity = (ShareInfoEntity) mBundle.getSerializable("shareInfo");
        canShare = mBundle.getBoolean("canShare", true);
        reward_type = mBundle.getString("reward_type");
        share_id = mBundle.getString("share_id");
        // A null entity leaves nothing to load, so the page closes instead of showing a blank
        // view.
        if (shareInfoEntity == null) {
            showToast("数据参数有误");
            finish();
        } else {
            x5WebView.loadUrl(shareInfoEntity.getUrl());
            mBarView.setBarTitleName(shareInfoEntity.getTitle());
            // Slot 0 of the bar's custom button gets the share label; customOnClick handles the
            // tap.
            if (canShare) {
                mBarView.setShowBarCustomBtn(0, "分享");
            } else {
                mBarView.setInVisbleBarCustomBtn();
            }
        }
    }

    @Override
    protected void initViews() {
        mBarView.setBackMode(BarView.MODE_CAN_BACK);
        WebSettings webSettings = x5WebView.getSettings();
        x5WebView.setHorizontalScrollBarEnabled(false);//水平不显示横向滑动块
        x5WebView.setVerticalScrollBarEnabled(false);//垂直不显示纵向滑动块
        // The extension object may be null, so the scroll-bar fading setting is applied only when
        // it exists.
        IX5WebViewExtension ix5 = x5WebView.getX5WebViewExtension();
        if (ix5 != null) {
            ix5.setScrollBarFadingEnabled(false);
        }
        webSettings.setJavaScriptEnabled(true);
        //支持Javascript
        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Page scripts call the methods below as jsObj.hwsToPage(...); bridge methods are invoked
        // off the UI thread, so each one posts its work with runOnUiThread.
        x5WebView.addJavascriptInterface(getHtmlObject(), "jsObj");
    }

    private Object getHtmlObject() {
        Object insertObj = new Object() {
            // Two-argument form: shows the received type and id in a toast.
            @JavascriptInterface
            public void hwsToPage(final String type, final String id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("type=" + type + "\nid=" + id);
                    }
                });

            }

            // No-argument form: lets the page script close this activity.
            @JavascriptInterface
            public void hwsToPage() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.finish();
                    }
                });

            }
        };
        return insertObj;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the web history while there is any; only when the history is empty
        // does the normal back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && x5WebView.canGoBack()) {
            x5WebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onLoadEmtpy() {

    }

    @Override
    public void onLoadScucess(SaveArticleData data) {

    }

    @Override
    public void backOnClick() {
        finish();
    }

    @Override
    public void customOnClick() {
        // Shares the loaded entity together with the reward type and share id, passing the bar
        // view along.
        ShareUtil.shareWithIntegral(this, mBarView, shareInfoEntity, reward_type, share_id);
    }

    /**
     * Skips preInit once the TBS core reports it is initialised, in line with the one-call note
     * below.
     */
    private void preinitX5WebCore() {
        if (!QbSdk.isTbsCoreInited()) {
            // preinit只需要调用一次，如果已经完成了初始化，那么就直接构造view
            QbSdk.preInit(getApplicationContext(), null);
        }
    }

    public static class AdvanceLoadX5Service extends Service {
        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            initX5();
        }

        private void initX5() {
            // Both callbacks are empty, so initialization runs without this code reacting to its
            // result.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(boolean isX5Core) {
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            //x5内核初始化接口
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }
    }

    /**
     * Handles share outcomes: result, error and cancel each dismiss open dialogs and show a
     * matching toast, and an error with a throwable also logs its message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            dismissAllDialog();
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissAllDialog();
            showToast("分享失败");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissAllDialog();
            showToast("您取消了分享");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share SDK so platform screens that return through
        // onActivityResult can report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources for this activity after the base teardown.
        UMShareAPI.get(this).release();
    }

    /**
     * The keys put here must match the ones read in initDatas; renaming one side without the other
     * loses that value.
     */
    public static void start(Activity aty, ShareInfoEntity entity, boolean canShare, String reward_type, String share_id) {
        Intent it = new Intent(aty, ShareWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareInfo", entity);
        bundle.putBoolean("canShare", canShare);
        bundle.putString("reward_type", reward_type);
        bundle.putString("share_id", share_id);
        it.putExtras(bundle);
        aty.startActivity(it);
    }

    @Override
    public void bindPresenter(Object presenerimpl) {

    }

    @Override
    public void unBindPresenter() {

    }

    @Override
    public void onLoadingShare() {

    }

    @Override
    public void onLoadShareScucess() {

    }

    @Override
    public void onLoadShareError() {

    }

    /**
     * Created in initPresenter and detached in presenerDetachView; no other call on it appears in
     * this class.
     */
    GetShareInfoPresent getShareInfoPresent;
    /**
     * Set from extras in initDatas; after the null check there, customOnClick relies on it being
     * non-null.
     */
    ShareInfoEntity shareInfoEntity;

    @Override
    public void onNeedJiFen(String msg) {

    }
}
