/*
 * Shows one article's details. The article id comes from the intent extras, the presenter loads
 * the article, and the view callbacks switch LoadView between loading, failed and loaded states.
 * Once loaded, the text fields are filled and the HTML body is rendered in the WebView. SpreadBtn
 * leads to customOnClick, which either offers to add marketing or opens the editor with the loaded
 * data. While registered on RxBus2, the page reloads on a RefreshMarketingList event and closes on
 * the string "closeArticlePage".
 */
package com.alvolix.ttt.module.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;
import com.alvolix.ttt.module.article.m.ArticleDescData;
import com.alvolix.ttt.module.article.p.ArticleDescPresent;
import com.alvolix.ttt.module.article.v.ArticleDescView;
import com.alvolix.ttt.module.market.AddNewMarketingListActivity;
import com.alvolix.ttt.module.market.event.RefreshMarketingList;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;

/**
 * <p>描述：文章详情页</p>
 */
public class ArticleDescActivity extends IBaseMvpActivity implements ArticleDescView, BarClickListener {

    /**
     * Assigned by ArticleDescActivity_ViewBinding from the layout ids given here, and set back to
     * null on unbind.
     */
    @BindView(R.id.artcile_barView)
    BarView mBarView;

    @BindView(R.id.llyContent)
    View llyContent;

    @BindView(R.id.descTv)
    TextView descTv;

    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.timeTv)
    TextView timeTv;

    @BindView(R.id.comeTv)
    TextView comeTv;

    @BindView(R.id.readsNumTv)
    TextView readsNumTv;

    @BindView(R.id.artcile_contentWebView)
    WebView mContentWebView;

    @BindView(R.id.mLoadView)
    LoadView mLoadView;

    @BindView(R.id.SpreadBtn)
    Button SpreadBtn;

    /**
     * Kept so that reFreshData can reload the same article.
     */
    private String mAid = "";

    private final String hasPro_="1";
    /**
     * The market count that customOnClick treats as none, which leads to the add-marketing dialog.
     */
    private final String hasNoPro_ = "0";

    @Override
    protected int getContentResId() {
        return R.layout.article_desc_activity;
    }

    @Override
    protected void initViews() {
        mBarView.setBackMode(BarView.MODE_CAN_BACK);
        mBarView.setBarTitleName(getString(R.string.article_desc));
        mBarView.setBarOnClickListener(this);
        // The bar's custom button is labelled and then hidden, so SpreadBtn is the visible way
        // into customOnClick.
        mBarView.setShowBarCustomBtn(0, "使用");
        mBarView.setInVisbleBarCustomBtn();
    }

    @Override
    protected void initDatas() {
        // Requires the launching intent to carry extras; getExtras() returning null would throw
        // here.
        mAid = getIntent().getExtras().getString("aid");
        articleDescPresent.getArticleDescData(mAid);
    }

    @Subscribe
    public void reFreshData(RefreshMarketingList refreshMarketingList) {
        articleDescData = null;
        showDialog("刷新数据",false);
        articleDescPresent.getArticleDescData(mAid);
    }

    @Override
    protected void initEvents() {
        SpreadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customOnClick();
            }
        });
    }

    @Override
    public void setBarTitleName(String titleName) {

    }

    @Override
    public void backOnClick() {
        mActivity.finish();
    }

    @Override
    public void customOnClick() {
        if (articleDescData == null) {
            showToast("文章详情未加载完");
            return;
        }
        // Example: getMarketNum() returning "0" shows the dialog whose positive button starts
        // AddNewMarketingListActivity, and the editor is not opened.
        if (articleDescData.getMarketNum().equals(hasNoPro_)){
            showAlertDialog(null, getStringById(R.string.has_no_market), getStringById(R.string.to_add_market),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AddNewMarketingListActivity.startActivity(mActivity);
                        }
                    }, getStringById(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, false, true);
            return;
        }
        Intent intent = new Intent(this,EditArticleDescActivity.class);
        Bundle bundle = new Bundle();
        // The whole article is handed over as a Serializable under the editor's own key.
        bundle.putSerializable(EditArticleDescActivity.ARTICLEDESCDATA,articleDescData);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The last loaded article; null before the first load and again while a refresh is in
     * progress.
     */
    ArticleDescData articleDescData;
    @Override
    public void onLoadScucess(ArticleDescData data) {
        dismissAllDialog();
        // SpreadBtn and the content become visible only after a successful load.
        SpreadBtn.setVisibility(View.VISIBLE);
        mLoadView.setLoadSuccessMode();
        llyContent.setVisibility(View.VISIBLE);
        articleDescData = data;
        // An empty or null recommendation hides the description row instead of showing blank text.
        if (TextUtils.isEmpty(data.getRecommend())) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(data.getRecommend());
        }
        titleTv.setText(data.getTitle());
        timeTv.setText(data.getCtime());
        comeTv.setText(data.getCfrom());
        readsNumTv.setText(data.getReads());

        WebSettings webSettings = mContentWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mContentWebView.setWebViewClient(new WebViewClient() {
            // Link taps are loaded in this same WebView, and returning true stops any other
            // handling of the URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The HTML string is loaded directly, with its charset given in the MIME type.
        mContentWebView.loadData(data.getContent(), "text/html; charset=UTF-8", null);
    }

    @Override
    public void onLoading() {
        mLoadView.setLoadingMode();
        // The content stays hidden until onLoadScucess shows it.
        llyContent.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        mLoadView.setLoadFailedMode();
        llyContent.setVisibility(View.GONE);
    }

    @Override
    public void onLoadEmtpy() {

    }

    /**
     * Created in initPresenter; initDatas and reFreshData both call it, so it must exist before
     * either runs.
     */
    ArticleDescPresent articleDescPresent;

    @Override
    protected void initPresenter() {
        articleDescPresent = new ArticleDescPresent(this);
    }

    @Override
    protected void presenerDetachView() {
        articleDescPresent.detachView();
    }

    @Override
    public void bindPresenter(Object presenter) {

    }

    @Override
    public void unBindPresenter() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is what lets RxBus2 deliver events to reFreshData and closeActivity.
        RxBus2.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus2.getInstance().unRegister(this);
    }


    @Subscribe
    public void closeActivity(String stringValue) {
        if (!TextUtils.isEmpty(stringValue)) {
            if (stringValue.equals("closeArticlePage")) {
                finish();
            }
        }
    }
}
