/*
 * Loads the URL passed in the marketUrl extra into an X5 WebView, with JavaScript on and a bridge
 * object named jsObj. Bridge calls count only when the current page has the same host as the start
 * URL. They either switch the title bar's custom button between preview and usage-guide modes or
 * open native pages. The custom button then calls back into the page, choosing the script from
 * isPreView. File uploads asked for by the page go through startActivityForResult, and
 * onActivityResult answers them with one of two pending callbacks. Back steps through web history
 * before the activity finishes.
 */
package com.alvolix.ttt.module.market;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.sylerex.jlibrary.common.JLog;

public class MarketingWebActivity extends IBaseMvpActivity implements BarClickListener {
    /**
     * Request code for the single-Uri openFileChooser paths; REQUEST_SELECT_FILE (100) is used by
     * onShowFileChooser, and onActivityResult routes on the two.
     */
    private final static int FILECHOOSER_RESULTCODE = 2;
    /**
     * Pending single-file callback; onActivityResult answers it once and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Start URL from the marketUrl extra; its host is what isFromStartHost compares against.
     */
    private String url = "";
    /**
     * Read from isFromEditContent and passed on to JumpUtils.MarketWebToPage when the page asks
     * for a native page.
     */
    private boolean isfromContent = false;
    private String aboutUrls = "";
    /**
     * Set by the page's showPreview or showAboutBtn requests and reset on every back step; it
     * decides which script customOnClick runs.
     */
    private boolean isPreView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The X5 core is pre-initialized here, and AdvanceLoadX5Service separately runs
        // initX5Environment.
        preinitX5WebCore();
        //  启动
        Intent intent = new Intent(this, AdvanceLoadX5Service.class);
        startService(intent);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_marketing_web;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void presenerDetachView() {

    }

    @BindView(R.id.marketingBar)
    BarView mBarView;

    @Override
    protected void initEvents() {
        mBarView.setBackMode(BarView.MODE_CAN_BACK);
        mBarView.setBarTitleName(getString(R.string.marketing_desc));
        mBarView.setBarOnClickListener(this);


        numberProgressBar.setMax(100);

        // bar_title_detel is found with findViewById rather than bound; tapping it finishes the
        // activity at once, without stepping back through web history.
        bar_title_detel = (Button) findViewById(R.id.bar_title_detel);
        bar_title_detel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void initDatas() {
        // getExtras is not null-checked, so the activity must be started with extras holding
        // marketUrl; isFromEditContent falls back to false when it is absent.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("marketUrl");
        isfromContent = bundle.getBoolean("isFromEditContent");

        x5WebView.loadUrl(url);
    }


    @BindView(R.id.forum_context)
    WebView x5WebView;
    @BindView(R.id.number_progress_bar)
    ProgressBar numberProgressBar;
    Button bar_title_detel;

    @Override
    protected void initViews() {
        WebSettings webSettings = x5WebView.getSettings();
        x5WebView.setHorizontalScrollBarEnabled(false);//水平不显示
        x5WebView.setVerticalScrollBarEnabled(false); //垂直不显示

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Web database storage goes in the app's cache directory.
        webSettings.setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
        IX5WebViewExtension ix5 = x5WebView.getX5WebViewExtension();
        if (ix5 != null) {
            ix5.setScrollBarFadingEnabled(false);
        }
        //开启js支持。如果要开发js与webapp的互调功能，一定要设置为true。
        webSettings.setJavaScriptEnabled(true);
        // Every link the page follows loads in this same view; returning true marks the load as
        // handled here.
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        // 加入本地JS调用
        x5WebView.addJavascriptInterface(getHtmlObject(), "jsObj");

        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A null title falls back to the default marketing title.
                if (title != null) {
                    mBarView.setBarTitleName(title);
                } else {
                    mBarView.setBarTitleName(getString(R.string.marketing_desc));

                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                numberProgressBar.setProgress(newProgress);
                JLog.d("t", "progress=" + newProgress);
                // Progress runs from 0 to 100: at 35 the bar shows 35 and stays visible, and at
                // 100 it is hidden.
                if (newProgress >= 100) {

                    numberProgressBar.setVisibility(View.GONE);

                } else {
                    numberProgressBar.setVisibility(View.VISIBLE);
                }
            }

            // Three openFileChooser overloads cover the page's single-file upload hooks. Each one
            // keeps the callback in mUploadMessage and opens an image picker under
            // FILECHOOSER_RESULTCODE.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {

                mUploadMessage = uploadMsg;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                intent.addCategory(Intent.CATEGORY_OPENABLE);

                intent.setType("image/*");

                startActivityForResult(Intent.createChooser(intent, "File Browser"),FILECHOOSER_RESULTCODE);

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                mUploadMessage = uploadMsg;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                intent.addCategory(Intent.CATEGORY_OPENABLE);

                intent.setType("image/*");

                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);

            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {

                mUploadMessage = uploadMsg;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                intent.addCategory(Intent.CATEGORY_OPENABLE);

                intent.setType("image/*");

                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // A multi-file callback still waiting is answered with null before it is replaced,
                // so the page that owns it is not left waiting.
                if(uploadMessage != null) {

                    uploadMessage.onReceiveValue(null);

                    uploadMessage = null;

                }

                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();

                try {

                    startActivityForResult(intent, REQUEST_SELECT_FILE);

                } catch (ActivityNotFoundException e) {

                    // When no app can take the chooser intent, the callback is dropped and false
                    // is returned to tell the WebView that no chooser opened.
                    uploadMessage = null;

                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();

                    return false;

                }

                // Returning true means this activity now owns the callback and must answer it in
                // onActivityResult.
                return true;

            }
        });

    }

    private Object getHtmlObject() {
        Object insertObject = new Object() {
            @JavascriptInterface
            public void tttPage(final String pageName, final String pageid) {
                // Bridge calls come in off the UI thread, so the view work is posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Requests from a page whose host differs from the start URL's host are
                        // ignored.
                        if (!isFromStartHost(x5WebView.getUrl())) {
                            return;
                        }
                        // showPreview and showAboutBtn switch the custom bar button; any other
                        // name is handed to JumpUtils as a native page, along with pageid.
                        if (pageName.equals("showPreview")) {
                            mBarView.setShowBarCustomBtn(0, "预览");
                            isPreView = true;
                        } else if (pageName.equals("showAboutBtn")) {
                            isPreView = false;
                            mBarView.setShowBarCustomBtn(0, "使用说明");
                        } else {
                            JumpUtils.MarketWebToPage(MarketingWebActivity.this, pageName, pageid, isfromContent);
                        }
                    }
                });

            }
        };
        return insertObject;
    }

    /**
     * Hosts are compared without case, so A.EXAMPLE and a.example match. The result is false when
     * either URL is null or the start URL has no host.
     */
    private boolean isFromStartHost(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        String startHost = Uri.parse(url).getHost();
        return startHost != null && startHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history, back goes one page back, shows the bar's detel button and leaves
        // preview mode; without history the activity finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && x5WebView.canGoBack()) {
            x5WebView.goBack(); //goBack()表示返回WebView的上一页面
            mBarView.setVisbleDetelButton();
            isPreView = false;
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            isPreView = false;
            mActivity.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    public static final int REQUEST_SELECT_FILE = 100;

    /**
     * Pending multi-file callback from onShowFileChooser; onActivityResult answers it once and
     * then clears it.
     */
    public ValueCallback<Uri[]> uploadMessage;

    private void preinitX5WebCore() {
        // preInit runs only while the core is not yet initialized, so later starts skip it.
        if (!QbSdk.isTbsCoreInited()) {
            // preinit只需要调用一次，如果已经完成了初始化，那么就直接构造view
            QbSdk.preInit(getApplicationContext(), null);

        }
    }

    @Override
    public void bindPresenter(Object presenter) {

    }

    @Override
    public void unBindPresenter() {

    }

    @Override
    public void backOnClick() {
        // The custom button is hidden on every bar back tap, and then the same history-first rule
        // as the back key applies.
        mBarView.setInVisbleBarCustomBtn();
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
            mBarView.setVisbleDetelButton();
            isPreView = false;
        } else {
            finish();
        }
    }

    @Override
    public void customOnClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Preview mode runs the page's savePreview, otherwise its showAbout; the loaded
                // page must define both functions.
                if (isPreView) {
                    x5WebView.loadUrl("javascript:savePreview()");
                } else {
                    x5WebView.loadUrl("javascript:showAbout()");
                }
            }
        });
    }

    /**
     * A static service whose onCreate starts initX5Environment. It gives no binder, and its init
     * callbacks do nothing.
     */
    public static class AdvanceLoadX5Service extends Service {
        public AdvanceLoadX5Service() {
        }

        @Override
        @Nullable
        public IBinder onBind(Intent intent) {
            return null;
        }
        @Override
        public void onCreate() {
            super.onCreate();
            initX5();
        }
        private void initX5() {
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                //  x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。

            }

            @Override
            public void onCoreInitFinished() {
            }
        };

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Routed by request code: REQUEST_SELECT_FILE answers the Uri[] callback and
        // FILECHOOSER_RESULTCODE the single-Uri one, while any other code only shows a toast.
        if(requestCode==REQUEST_SELECT_FILE)

        {

            if (uploadMessage == null)

                return;

            Uri[] results = null;

            // On RESULT_OK, several picks are read from ClipData, but a non-null data string then
            // replaces them with a one-element array. So two clip items plus a data string give
            // one Uri. A cancel or a null intent leaves null.
            if (resultCode == RESULT_OK) {

                if(intent != null) {

                    String dataString = intent.getDataString();

                    ClipData clipData = intent.getClipData();

                    if (clipData != null) {

                        results = new Uri[clipData.getItemCount()];

                        for (int i = 0; i < clipData.getItemCount(); i++) {

                            ClipData.Item item = clipData.getItemAt(i);

                            results[i] = item.getUri();

                        }

                    }

                    if (dataString != null)

                        results = new Uri[]{Uri.parse(dataString)};

                }

            }

            // The callback is answered even on cancel, with null, and then cleared so it is used
            // only once.
            uploadMessage.onReceiveValue(results);

            uploadMessage = null;

        }

        else if (requestCode==FILECHOOSER_RESULTCODE)

        {

            if (null == mUploadMessage)

                return;

            // Null unless the result is RESULT_OK and an intent came back.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            mUploadMessage.onReceiveValue(result);

            mUploadMessage = null;

        }

        else

            Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();

    }
}
