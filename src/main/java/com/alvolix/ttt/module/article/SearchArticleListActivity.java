/*
 * Runs the article search screen. While the query box is empty it shows saved search history; once
 * the box holds text, the search button appears and the text is handed to SearchArticlePresent as
 * the keyword. Search, reload, pull-to-refresh and load-more all go through that presenter, which
 * reports back through the ArticleListView callbacks here. The callbacks that change visibility
 * switch between the loading view, the result list and the history panel, and never show both the
 * list and the history. The presenter is created in initPresenter and used by initDatas and
 * initEvents, so it must exist before those run.
 */
package com.alvolix.ttt.module.article;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.LoadView;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.article.adapter.ArticleAdapter;
import com.alvolix.ttt.module.article.adapter.SearchHistoryAdapter;
import com.alvolix.ttt.module.article.m.ArticleListBean;
import com.alvolix.ttt.module.article.p.SearchArticlePresent;
import com.alvolix.ttt.module.article.v.ArticleListView;
import com.alvolix.ttt.module.login.view.LoginActivity;

import java.util.List;

/**
 * 文章列表页
 */
public class SearchArticleListActivity extends IBaseMvpActivity implements ArticleListView, BarClickListener, View.OnClickListener {


    @BindView(R.id.SearchArticleListRecyclerView)
    SuperRecyclerView mSearchArticleListRecyclerView;

    @BindView(R.id.loadingView)
    LoadView mLoadingView;

    @BindView(R.id.sc_edit)
    EditText mEditText;
    @BindView(R.id.sc_clear)
    View sc_clear;
    @BindView(R.id.cancelBtton)
    Button cancelBtton;
    @BindView(R.id.searchBtton)
    Button searchBtton;
    @BindView(R.id.historyView)
    View historyView;
    @BindView(R.id.tvDeleteAllHistory)
    View mTvDeleteAllHistory;
    @BindView(R.id.searchHistoryListView)
    ListView mSearchHistoryListView;

    /**
     * Rebuilt by every onLoadScucess call. The refresh and load-more callbacks call
     * notifyDataSetChanged on it, so a first successful load must come before them.
     */
    ArticleAdapter mArticleAdapter;
    SearchHistoryAdapter searchHistoryAdapter;

    SearchArticlePresent mSearchArticleListPresent;

    @Override
    protected int getContentResId() {
        return R.layout.search_marketing_list_activity;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mSearchArticleListRecyclerView.setLayoutManager(linearLayoutManager);
        mSearchArticleListRecyclerView.setRefreshEnabled(true);
        mSearchArticleListRecyclerView.setLoadMoreEnabled(true);
        mSearchArticleListRecyclerView.setRefreshProgressStyle(22);
        mSearchArticleListRecyclerView.setLoadingMoreProgressStyle(5);
    }

    @Override
    protected void initDatas() {
        // Only asks the presenter for the saved history; no search request is made at start-up.
        mSearchArticleListPresent.getHisttoryListData();
    }

    @Override
    protected void initEvents() {

        // Pull-to-refresh passes false, while the reload and search paths pass true; load-more
        // uses a separate presenter call.
        mSearchArticleListRecyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mSearchArticleListPresent.getSearchArticleListData(false);
            }

            @Override
            public void onLoadMore() {
                mSearchArticleListPresent.loadMoreSearchArticleListData();
            }
        });

        mLoadingView.setReloadListener(new ReloadListener() {
            @Override
            public void reload() {
                mSearchArticleListPresent.getSearchArticleListData(true);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    // Every edit updates the presenter's keyword, so the keyword tracks the box.
                    // Emptying the box swaps the search button back for cancel, hides the clear
                    // icon and reloads the history.
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s != null && s.toString().length() > 0) {
                            cancelBtton.setVisibility(View.GONE);
                            searchBtton.setVisibility(View.VISIBLE);
                            sc_clear.setVisibility(View.VISIBLE);
                            mSearchArticleListPresent.setKw(s.toString());
                        } else {
                            cancelBtton.setVisibility(View.VISIBLE);
                            searchBtton.setVisibility(View.GONE);
                            // INVISIBLE, unlike GONE, keeps the clear icon's space in the layout.
                            sc_clear.setVisibility(View.INVISIBLE);
                            mSearchArticleListPresent.setKw("");
                            mSearchArticleListPresent.getHisttoryListData();
                        }
                    }
                }

        );
        // Putting the chosen term into the box runs the watcher, which stores it as the keyword,
        // before performClick runs the search button's onClick. In the reverse order, the search
        // would use the old keyword.
        mSearchHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEditText.setText(mSearchArticleListPresent.getHistoryList(position));
                Selection.setSelection(mEditText.getText(), mEditText.getText().length());
                searchBtton.performClick();
            }
        });
        searchBtton.setOnClickListener(this);
        cancelBtton.setOnClickListener(this);
        sc_clear.setOnClickListener(this);
        mTvDeleteAllHistory.setOnClickListener(this);

    }

    @Override
    protected void initPresenter() {
        mSearchArticleListPresent = new SearchArticlePresent(this, this);
    }

    @Override
    protected void presenerDetachView() {
        mSearchArticleListPresent.detachView();
    }

    /**
     * onLoading, onLoadError and onLoadNoData all hide both the result list and the history panel,
     * leaving only the load view's mode to show state.
     */
    @Override
    public void onLoading() {
        mLoadingView.setLoadingMode();
        mSearchArticleListRecyclerView.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        mLoadingView.setLoadFailedMode();
        mSearchArticleListRecyclerView.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadScucess(final Object data) {
        mLoadingView.setLoadSuccessMode();
        mSearchArticleListRecyclerView.setVisibility(View.VISIBLE);
        historyView.setVisibility(View.GONE);
        // The cast requires the presenter to pass a List<ArticleListBean>; any other type throws
        // ClassCastException here. A new adapter is built for each successful load.
        mArticleAdapter = new ArticleAdapter(mActivity, (List<ArticleListBean>) data);
        mSearchArticleListRecyclerView.setAdapter(mArticleAdapter);
        //点击回调
        mArticleAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // Looks the row up by the reported position in the list captured for this load,
                // and opens that article by its getAid() value.
                JumpUtils.JumpArticleDescActivity(mActivity, ((List<ArticleListBean>) data).get(position).getAid());
            }
        });
    }

    @Override
    public void onLoadEmtpy() {

    }

    @Override
    public void backOnClick() {
        mActivity.finish();
    }

    @Override
    public void customOnClick() {

    }

    @Override
    public void onLoadNoData() {
        mSearchArticleListRecyclerView.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        mLoadingView.setLoadNoDataMode();
    }

    @Override
    public void showLoadHistoryList(final List<String> historyList) {
        // Shows the history panel and hides the result list. The delete-all view is also handed to
        // the new adapter.
        historyView.setVisibility(View.VISIBLE);
        mSearchArticleListRecyclerView.setVisibility(View.GONE);
        mLoadingView.setLoadSuccessMode();
        searchHistoryAdapter = new SearchHistoryAdapter(SearchArticleListActivity.this, historyList, mTvDeleteAllHistory);
        mSearchHistoryListView.setAdapter(searchHistoryAdapter);
    }

    @Override
    public void showHistoryDetelButton() {
        mTvDeleteAllHistory.setVisibility(View.VISIBLE);
    }

    @Override
    public void unShowHistoryDetelButton() {
        mTvDeleteAllHistory.setVisibility(View.GONE);
    }

    @Override
    public void onNeedLogin() {
        LoginActivity.start(SearchArticleListActivity.this,null);
    }

    @Override
    public void onLoadRefresh(List<ArticleListBean> data) {
        // The data argument is not used. The list only stops its refresh indicator, and the
        // existing adapter redraws whatever list it already holds; onLoadMoreScucess works the
        // same way.
        mSearchArticleListRecyclerView.completeRefresh();
        mArticleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadRefreshError() {

    }

    @Override
    public void onLoadMoreError() {

    }

    @Override
    public void onLoadMoreScucess(List<ArticleListBean> data) {
        mSearchArticleListRecyclerView.completeLoadMore();
        mArticleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadNoMore() {
        mSearchArticleListRecyclerView.setNoMore(true);
    }

    @Override
    public void bindPresenter(Object presenter) {

    }

    @Override
    public void unBindPresenter() {

    }

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void startActivity(Context context) {
        Intent mIntent = new Intent(context, SearchArticleListActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtton:
                finish();
                break;
            case R.id.sc_clear:
                // setText("") already runs the watcher's empty branch, which reloads the history,
                // so the next call requests the history a second time.
                mEditText.setText("");
                mSearchArticleListPresent.getHisttoryListData();
                break;
            case R.id.searchBtton:
                // Starts a fresh search, passing true, with the keyword the watcher last stored in
                // the presenter.
                Utils.hideInput(this,v);
                mSearchArticleListPresent.getSearchArticleListData(true);
                break;
            case R.id.tvDeleteAllHistory:
                mSearchArticleListPresent.detelAllHistory();
                break;
        }
    }
}
