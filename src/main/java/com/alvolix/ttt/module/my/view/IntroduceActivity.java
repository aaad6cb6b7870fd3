/*
 * Shows a web page in a WebView, using the url, optional title and canClickImage flag passed in by
 * start(). mAdditionalView switches between a loading view and the page; reload() retries the same
 * url. Every finished page has a script injected that attaches click handlers to all its img
 * elements. When canClickImage was set, those handlers reach the Java bridge "imageClickListener",
 * whose openImage opens the app's image browser on the clicked picture. Requests for schemes other
 * than http are handed to other apps through an ACTION_VIEW intent.
 */
package com.alvolix.ttt.module.my.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.utils.PhotoUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.common.views.AdditionalView;
import com.sylerex.jlibrary.photo.select.ImageItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class IntroduceActivity extends TTTActivity implements ReloadListener {
	private final String TAG = "IntroduceActivity";

	private View top_title;
	private Button top_title_back;
	private Button top_title_btn2;
	private TextView top_title_name;
	private View topDivider;
	
	private WebView webView;
	
	/**
	 * Stays empty when no extras arrive, which makes initVariables close the screen.
	 */
	private String url = "";
	/**标题**/
	private String title = "";
	
	/**是否可以点击图片(Webview的)**/
	private boolean canClickImage = false;

	@Override
	protected int createView() {
		return R.layout.introduce_main;
	}

	@Override
	protected void bindPresenter() {
		// The fields read here are used by initViews, initVariables and initData, so those must
		// run after this method.
		if (mActivity != null && mActivity.getIntent() != null
				&& mActivity.getIntent().getExtras() != null) {
			Bundle bundle = mActivity.getIntent().getExtras();
			url = bundle.getString("url", "");
			title = bundle.getString("title", "");
			canClickImage = bundle.getBoolean("canClickImage", false);
		}
	}

	@Override
	protected void initViews() {
		mAdditionalView = (AdditionalView) findViewById(R.id.additionalView);
		mAdditionalView.setReloadListener(this);
		// Touches pass through the additional view to the content beneath.
		mAdditionalView.setInterceptTouchEvent(false);
		showNormalView();

		// 标题
		top_title = findViewById(R.id.top_title);
		top_title_back = (Button) findViewById(R.id.top_title_back);
		top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
		top_title_name = (TextView) findViewById(R.id.top_title_name);
		topDivider = findViewById(R.id.divider);

		// An empty title extra leaves the title bar for onPageFinished to fill from the page.
		if (!Utils.isEmpty(title)) {
			top_title_name.setText(title);
		}

		top_title_btn2.setText(getStringById(R.string.finish));
		top_title_btn2.setVisibility(View.INVISIBLE);

		top_title_back.setOnClickListener(mOnSingleClickListener);
		top_title_btn2.setOnClickListener(mOnSingleClickListener);

		webView = (WebView) findViewById(R.id.webView);
		ensureWebView();
	}

	@Override
	protected void initVariables() {
		// Without a url there is nothing to load, so the screen finishes with RESULT_CANCELED.
		if (Utils.isEmpty(url)) {
			toastMessage("参数有误，请重试");
			finish(RESULT_CANCELED);
		}
	}

	@Override
	protected void initData() {
		// The loading view stays until onPageFinished switches back to the normal view.
		showLoadingView();
		webView.loadUrl(url);
	}

	@Override
	public void reload() {
		showLoadingView();
		webView.loadUrl(url);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void ensureWebView() {
		WebSettings webSettings = webView.getSettings();
		// 设置支持JS
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setAllowContentAccess(true);
		
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 设置编码
		webSettings.setDefaultTextEncodingName("UTF-8");
		// 不支持缩放
		webSettings.setSupportZoom(false);
		// 清理缓存
		webView.clearCache(true);
		webView.clearHistory();
		
		// The bridge is registered only on request. The click script is injected on every page
		// either way, but its calls reach Java only when this name exists.
		if (canClickImage) {
			// 添加对imageview的监听
			webView.addJavascriptInterface(
					new JavascriptInterface(mActivity), "imageClickListener");
		}
		
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				WebResourceResponse response = null;
				// WebView calls this for every resource, not just page loads. Returning the super
				// result lets WebView fetch web URLs itself.
				if (url.startsWith("http") || url.startsWith("https")) {
					return super.shouldInterceptRequest(view, url);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// Clearing component and selector lets the intent be resolved only by its
					// action, data and the browsable category.
					intent.setComponent(null);
					intent.setSelector(null);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// 没有应用能打开（如内嵌的data:图片），不打开
					}
				}
				// Stays null, so after handing a non-web URL to another app the WebView does not
				// load that resource itself.
				return response;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps every link inside this WebView
				// instead of an external browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				showNormalView();
				// 给网页中的图片添加点击事件
				addImageClickListner();

				String title = view.getTitle();

				// A title passed to start() always wins; otherwise the page title is used, or the
				// fixed fallback text when the page has none.
				if (Utils.isEmpty(IntroduceActivity.this.title)) {
					if (!Utils.isEmpty(title)) {
						top_title_name.setText(title);
					} else {
						title = "天天推";
						top_title_name.setText(title);
					}
				}
			}
		});
	}
	
	/**
	 * webView 中给图片添加点击事件，需在onPageFinished内调用
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递图片位置和url过去
		webView.loadUrl("javascript:(function(){   "
				+ "var arr = [];" + 
				"var objs = document.getElementsByTagName(\"img\");"
				+ "for(var i=0;i<objs.length;i++){" + 
				"arr.push(objs[i].src);" + 
				"}" + 
				"for(var i=0;i<objs.length;i++){"
				+ "objs[i].index = i;" + 
				"    objs[i].onclick=function()" + 
				"      {  "
				+ "        window.imageClickListener.openImage(this.index,arr); "
				+ "return false; " + 
				"}" + 
				"}" + 
				"})()");
	}
	
	// js通信接口
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * The annotation makes the method callable from page JavaScript; it receives the clicked
		 * index and all image URLs.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(int position, String arr[]) {
			imageBrower(position, arr);
		}
	}

	/**
	 * Wraps each URL in an ImageItem and opens the browser at the clicked one. For example,
	 * tapping the second of three images passes position 1 and a list of three; request code 0 is
	 * passed.
	 */
	protected void imageBrower(int position, String[] urls) {
		if (urls != null) {
			List<ImageItem> imageUrls = new ArrayList<ImageItem>();
			for (int i = 0; i < urls.length; i++) {
				ImageItem item = new ImageItem(urls[i]);
				imageUrls.add(item);
			}
			PhotoUtils.imagesBrowse(mActivity, imageUrls, position, 0, false, false);
		}
	}
	
	/**
	 * Builds the three extras read in bindPresenter; canClickImage controls whether tapping page
	 * images opens the image browser.
	 */
	public static void start(Context context, String url, String title, boolean canClickImage){
		Intent intent = new Intent(context, IntroduceActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("canClickImage", canClickImage);
		context.startActivity(intent);
	}
}
