/*
 * Shows an article preview in an X5 web view and lets the user turn it into shareable promotion
 * content. The caller passes the preview data, article id, marketing ids and points total through
 * start. initDatas reads them back and loads the preview URL, or finishes at once if the preview
 * data is missing. The promotion button passes the id, share image, title and marketing ids to the
 * presenter. Its callbacks show progress, a top-up prompt when points run short, or on success
 * post a UseIntegralEvent on RxBus2 and open the share screen. The screen also closes on a bus
 * signal.
 */
package com.alvolix.ttt.module.article;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;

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
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.article.event.UseIntegralEvent;
import com.alvolix.ttt.module.article.m.ReViewData;
import com.alvolix.ttt.module.article.m.SaveArticleData;
import com.alvolix.ttt.module.article.p.GetShareInfoPresent;
import com.alvolix.ttt.module.article.v.ShareInfoView;
import com.alvolix.ttt.module.invitation.view.InvitationActivity;
import com.alvolix.ttt.module.my.view.VipActivity;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;

public class ReViewWebActivity extends IBaseMvpActivity implements BarClickListener,ShareInfoView {
    private String TAG = ReViewWebActivity.class.getSimpleName();
    @BindView(R.id.forum_context)
    WebView x5WebView;
    @BindView(R.id.marketingBar)
    BarView mBarView;
    @BindView(R.id.SpreadBtn)
    Button SpreadBtn;

    GetShareInfoPresent getShareInfoPresent;
    /**
     * Set in initDatas; the promotion button reads its spread share data, so it has to be non-null
     * by the time the button is tapped.
     */
    private ReViewData reViewData;

    private String marketingIds = "";
    private String url = "";
    private String aid = "";
    private int totalJiFen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //提前初始化X5环境
        preinitX5WebCore();
        //开始下载X5内核
        Intent intent = new Intent(this, AdvanceLoadX5Service.class);
        // Starting AdvanceLoadX5Service runs its onCreate, which sets up the X5 environment
        // separately from this screen's own pre-init.
        startService(intent);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_activclereview_web;
    }


    /**
     * 收到 "closeArticlePage" 事件时关闭本页
     */
    @Subscribe
    public void closeActivity(String str) {
        // Only the exact string "closeArticlePage" closes the page; null, empty or any other
        // string posted on the bus is ignored.
        if (!TextUtils.isEmpty(str)) {
            if (str.equals("closeArticlePage")) {
                finish();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onStart, so bus events stop reaching this activity once
        // it is destroyed.
        RxBus2.getInstance().unRegister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RxBus2.getInstance().register(this);
    }

    @Override
    protected void initPresenter() {
        getShareInfoPresent=new GetShareInfoPresent(this,this);

    }

    @Override
    protected void presenerDetachView() {
        getShareInfoPresent.detachView();
    }

    @Override
    protected void initEvents() {
        mBarView.setBackMode(BarView.MODE_CAN_BACK);
        mBarView.setBarTitleName(getString(R.string.article_review));
        mBarView.setBarOnClickListener(this);
        SpreadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the share image and title from reViewData's spread data, so it depends on
                // initDatas having stored a non-null reViewData.
                getShareInfoPresent.getSpreadResultData(aid,reViewData.getSpread().getShare().getImg(),reViewData.getSpread().getShare().getTitle(),marketingIds);
            }
        });

    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        // The keys read here must match the ones start() writes.
        reViewData = (ReViewData) bundle.getSerializable("ReViewData");
        marketingIds = bundle.getString("marketingIds");
        aid = bundle.getString("aid");
        // Falls back to 0 when the caller gave no points total.
        totalJiFen = bundle.getInt("totalJiFen",0);
        if (reViewData == null) {
            showToast("数据有误");
            // Finish and return, so loadUrl never runs without preview data.
            mActivity.finish();
            return;
        }
        url = reViewData.getUrl();
        x5WebView.loadUrl(url);

    }

    @Override
    protected void initViews() {

        WebSettings webSettings = x5WebView.getSettings();

        //隐藏横向滚动条
        x5WebView.setHorizontalScrollBarEnabled(false);
        //隐藏纵向滚动条
        x5WebView.setVerticalScrollBarEnabled(false);
        // The extension is null when the X5 core is not in use, so scrollbar fading is set only
        // when it is present.
        IX5WebViewExtension ix5 = x5WebView.getX5WebViewExtension();
        if(ix5 != null) {
            ix5.setScrollBarFadingEnabled(false);
        }
        // 使用 JS
        webSettings.setJavaScriptEnabled(true);
        // Every link the page follows is loaded in this same view and marked handled, so
        // navigation never leaves the screen.
        x5WebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


        });

        //js接口方法
        //注册Js变量，以这样的方式调用：onclick="javascript:jsObj.methodName(...);"
        x5WebView.addJavascriptInterface(getHtmlObject(),"jsObj");



    }



    /**
     * Builds the object that page scripts reach as jsObj. The two hwsToPage overloads are told
     * apart by how many arguments the script passes.
     */
    private Object getHtmlObject() {
        // 供 JS 调用的方法需添加 JavascriptInterface 注解
        Object insertObj = new Object() {

            @JavascriptInterface
            public void hwsToPage(final String type, final String id){
                // Moves to the UI thread before showing the toast, because the work touches the
                // UI.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("type="+type+"\nid="+id);
                    }
                });
            }

            @JavascriptInterface
            public void hwsToPage(){
                // The no-argument form closes the page, and does it on the UI thread.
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


    /**
     * 监听返回事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back first steps through the web view's history. For example, after following two links,
        // two presses go back to the preview and only a third reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && x5WebView.canGoBack()) {
            x5WebView.goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void preinitX5WebCore() {
        // Pre-init runs only while the TBS core is not yet set up, so revisiting the page does not
        // repeat it.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), null);
        }
    }

    //同时启动下载
    public static class AdvanceLoadX5Service extends Service {

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            // Used only as a started service; returning null refuses any binding.
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            initX5();
        }

        private void initX5() {
            // Passes cb, a field that is already assigned when onCreate runs, because field
            // initializers run in the constructor.
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {

            }
        };

    }

    @Override
    public void backOnClick() {
        finish();
    }

    @Override
    public void customOnClick() {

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

    @Override
    public void onNeedJiFen(String msg) {
        // On a points shortfall, shows the message, closes the progress dialog and offers two ways
        // forward: the VIP screen or the invitation screen.
        showToast(msg);
        dismissAllDialog();
        showAlertDialog(null, "您当前积分余额不足~", "开通超级会员", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VipActivity.start(ReViewWebActivity.this);
            }
        }, "免费赚取积分", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InvitationActivity.start(ReViewWebActivity.this);
            }
        }, true, true);
    }
    @Override
    public void onLoading() {
        showDialog("生成推广内容",false);
    }

    @Override
    public void onLoadError() {
        dismissAllDialog();
    }

    @Override
    public void onLoadScucess(SaveArticleData data) {
        dismissAllDialog();
        // Tells RxBus2 subscribers that points were used before leaving for the share screen.
        RxBus2.getInstance().post(new UseIntegralEvent());
        JumpUtils.JumpToShareActivity(mActivity,data);
    }

    @Override
    public void onLoadEmtpy() {

    }

    @Override
    public void bindPresenter(Object o) {

    }

    @Override
    public void unBindPresenter() {

    }

    /**
     * Packs the arguments under the same keys that initDatas reads back.
     */
    public static void start(Activity activity,
                             String aid, int totalJiFen, ReViewData reviewData,String marketingIds) {
        Intent intent =
                new Intent(activity, ReViewWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ReViewData", reviewData);
        bundle.putString("marketingIds", marketingIds);
        bundle.putString("aid", aid);
        bundle.putInt("totalJiFen", totalJiFen);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }
}
