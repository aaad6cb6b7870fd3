/*
 * Fragment form of the web screen that reads its parameters from the hosting activity's intent
 * under the KEY_ constants and can hide the title bar. onAttach keeps the host activity, which the
 * whole fragment uses for context, toasts and finishing. onCreateView inflates the layout and then
 * runs initViews, initVariables and initData in that order. initViews finds and configures the
 * views, initVariables pre-initialises X5, starts IWebActivity.AdvanceLoadX5Service and wires the
 * bar, and initData validates the URL and loads it. The host must forward back-key presses to
 * onKeyDown, which only handles going back in web history.
 */
package com.alvolix.ttt.module.home;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;
import com.alvolix.ttt.common.utils.PhotoUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.photo.select.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class IWebFragment extends Fragment implements BarClickListener {
    private final String TAG = "IWebFragment";
    /**
     * Extra keys read from the host activity's intent, not from fragment arguments.
     */
    public static String KEY_URL = "_url", KEY_SHOW_TITLE_BAR = "showTitleBar", KEY_ISSHOWBIGIMAGE = "isShowBigImage";

    private View rootView;

    private BarView mBarView;
    private WebView x5WebView;
    private LoadView mLoadView;

    private Activity mActivity;
    private String url = "";
    private boolean showTitleBar = true;
    /**
     * Both flags are overwritten by initData when a URL is present, and an absent key yields false
     * for each.
     */
    private boolean isShowBigImage = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set before onCreateView, and needed there because initViews passes it to
        // setVideoFullScreen.
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.iweb_fragment, container, false);
        // The order matters: initVariables wires mBarView, and initData loads into x5WebView, and
        // both views are found only in initViews.
        initViews(this.rootView);
        initVariables();
        initData();
        return this.rootView;
    }

    protected void initViews(View rootView) {
        // Plain findViewById lookups; ids missing from the layout give null views and fail at the
        // first use.
        mBarView = (BarView) rootView.findViewById(R.id.titleBar);
        x5WebView = (WebView) rootView.findViewById(R.id.webView);
        mLoadView = (LoadView) rootView.findViewById(R.id.loadingView);
        //设置标题
        mBarView.setBarTitleName("天天推");
        WebSettings webSetting = x5WebView.getSettings();

        //屏蔽系统水平滚动条
        IX5WebViewExtension x5Extension = x5WebView.getX5WebViewExtension();
        // Scroll bar switches are applied only when the X5 extension is returned.
        if (x5Extension != null) {
            x5Extension.setScrollBarFadingEnabled(false);
            x5Extension.setHorizontalScrollBarEnabled(false);
            x5Extension.setVerticalScrollBarEnabled(false);
        }

        //支持x5视屏控件横屏自动设置屏幕全屏
        x5WebView.setVideoFullScreen(mActivity, true);

        // JavaScript must be on for the injected image script and the jsObj bridge to run.
        webSetting.setJavaScriptEnabled(true);
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                //改变标题
                if (title != null) {
                    // Uses the page's title when one is reported, otherwise restores the default
                    // title.
                    mBarView.setBarTitleName(title);
                } else {
                    mBarView.setBarTitleName("天天推");
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Progress up to 50 hides the page behind the loading view; for example 40 keeps
                // it hidden and 60 shows it.
                if (newProgress <= 50) {
                    mLoadView.setLoadingMode();
                    x5WebView.setVisibility(View.INVISIBLE);
                } else {
                    mLoadView.setLoadSuccessMode();
                    x5WebView.setVisibility(View.VISIBLE);

                }
            }
        });

        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Links load inside this view, and returning true marks the navigation as handled.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Handlers are injected again after every page load, so pages reached by links
                // also get image clicks.
                super.onPageFinished(webView, url);

                //注入js方法监听
                addImageClickListner();
            }

        });


        //加入js
        x5WebView.addJavascriptInterface(getHtmlObject(), "jsObj");
    }

    protected void initVariables() {
        //========先初始化加载腾讯x5===========
        preinitX5WebCore();
        //启动 AdvanceLoadX5Service 服务
        Intent x5ServiceIntent = new Intent(mActivity, IWebActivity.AdvanceLoadX5Service.class);
        // Starts the activity's static service with the host as context, so the X5 environment is
        // set up outside this fragment.
        mActivity.startService(x5ServiceIntent);

        //添加导航栏事件监听
        mBarView.setBackMode(BarView.MODE_CAN_BACK);
        mBarView.setBarOnClickListener(this);
    }

    protected void initData() {
        String errorMsg = "参数有误，请重试";
        // The host activity, its intent and its extras must all exist; if any is missing the host
        // is finished with an error toast.
        if (mActivity != null && mActivity.getIntent() != null && mActivity.getIntent().getExtras() != null) {
            Bundle extras = mActivity.getIntent().getExtras();
            url = extras.getString(KEY_URL, "");
            JLog.d("IWeb", "url=" + url);
            // An empty or absent URL finishes the host before loading anything.
            if (Utils.isEmpty(url)) {
                showToast(errorMsg);
                mActivity.finish();
            } else {
                isShowBigImage = extras.getBoolean(KEY_ISSHOWBIGIMAGE, false);
                // Without the showTitleBar extra the bar is hidden, because the missing key reads
                // as false.
                showTitleBar = extras.getBoolean(KEY_SHOW_TITLE_BAR, false);
                //加载url
                x5WebView.loadUrl(url);
                // The imageClickListener bridge that the injected script calls is registered only
                // in big-image mode.
                if (isShowBigImage) {
                    //是否进入大图模式
                    x5WebView.addJavascriptInterface(new JavascriptInterface(mActivity), "imageClickListener");
                }
                if (showTitleBar) {
                    mBarView.setVisibility(View.VISIBLE);
                } else {
                    mBarView.setVisibility(View.GONE);
                }
            }
        } else {
            showToast(errorMsg);
            mActivity.finish();
        }
    }

    /**
     * js调用java方法
     */
    private Object getHtmlObject() {
        // Exposed as window.jsObj; each overload posts its work to the host's UI thread.
        Object insertObj = new Object() {
            @android.webkit.JavascriptInterface
            public void hwsToPage(final String type, final String id) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        showToast("type=" + type + "\n" + "id=" + id);
                    }
                });
            }


            @android.webkit.JavascriptInterface
            public void hwsToPage() {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Lets a page close the whole host activity, not just this fragment.
                        mActivity.finish();
                    }
                });
            }
        };
        return insertObj;
    }


    /**
     * 导航栏点击事件
     */
    @Override
    public void backOnClick() {
        // Steps back through web history first and finishes the host only when none is left.
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void customOnClick() {

    }

    /**
     * 手机返回键监听，从而重写返回动作（如果有网页历史，返回上页网页，否则，交由调用方处理）
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Not an override: the host must call it. It returns true after going back and false when
        // the host should handle the key itself.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 加载腾讯x5
     */
    private void preinitX5WebCore() {
        // preInit is skipped once the X5 core reports it is initialised.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(mActivity.getApplicationContext(), null);
        }
    }

    //注入js方法监听
    private void addImageClickListner() {
        // Builds one array of all image URLs, then gives each img its index and an onclick that
        // calls openImage(index, array) and returns false.
        x5WebView.loadUrl("javascript:(function(){" +
                //定义一个存图片链接的数组
                "   var arr = [];" +
                //获取页面image对象
                "var objs = document.getElementsByTagName(\"img\");" +
                //取src为图片链接的值，并存入数组
                "for(var i=0;i<objs.length;i++){" +
                "arr.push(objs[i].src);" +
                "}" +
                //for循环遍历图片，并设置点击事件，this.index是图片索引值，imageClickListener是注入到当前页面的接口
                "for(var i=0;i<objs.length;i++){" +
                "objs[i].index = i;" +
                "    objs[i].onclick=function()" +
                "      {" +
                "          window.imageClickListener.openImage(this.index,arr); return false; }}" +
                "})()");
    }

    //加载大图模式
    protected void imageBrower(int position, String[] urls) {
        // URLs become ImageItems in page order, so position picks the tapped image; a null array
        // does nothing.
        if (urls != null) {
            List<ImageItem> imageUrls = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                ImageItem item = new ImageItem(urls[i]);
                imageUrls.add(item);
            }
            //跳大图模式，从点击的图片开始
            PhotoUtils.imagesBrowse(mActivity, imageUrls, position, 0, false, false);
        }
    }

    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Entry point for the injected click handlers; it passes the index and URLs straight on.
         */
        @android.webkit.JavascriptInterface
        public void openImage(int position, String[] urlArray) {
            //点击图片回调方法
            imageBrower(position, urlArray);
        }
    }

    // 提前加载腾讯X5
    public class AdvanceLoadX5Service extends Service {
        public AdvanceLoadX5Service() {
        }

        @Override
        public void onCreate() {
            super.onCreate();
            initX5();
        }

        /**
         * Created with the service instance and passed to initX5Environment in onCreate.
         */
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // The toast uses the enclosing fragment's showToast and so needs its host
                // activity.
                showToast("回调完成");
            }
        };

        private void initX5() {
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            // Start-only service; binding is not supported.
            return null;
        }
    }

    private void showToast(String msg) {
        // Toasts are shown with the host activity as context.
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
