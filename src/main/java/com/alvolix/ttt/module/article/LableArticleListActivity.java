/*
 * Shows the articles for one tag in a refreshable, paginated list. The tag id and name arrive as
 * intent extras; initDatas hands the id to an ArticleListPresent and requests the first page. The
 * presenter reports back through the ArticleListView callbacks, which switch the LoadView between
 * loading, failed, no-data and success modes and show or hide the SuperRecyclerView.
 * Pull-to-refresh, load-more and the LoadView's reload button each call back into that same
 * presenter.
 */
package com.alvolix.ttt.module.article;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.IBaseMvpActivity;
import com.alvolix.ttt.andybase.widget.BarClickListener;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.common.utils.JumpUtils;
import com.alvolix.ttt.module.article.adapter.ArticleAdapter;
import com.alvolix.ttt.module.article.m.ArticleListBean;
import com.alvolix.ttt.module.article.p.ArticleListPresent;
import com.alvolix.ttt.module.article.v.ArticleListView;
import com.alvolix.ttt.module.login.view.LoginActivity;

import java.util.List;

public class LableArticleListActivity extends IBaseMvpActivity implements ArticleListView,BarClickListener{
    @BindView(R.id.artcile_barView)
    BarView mBarView;
    @BindView(R.id.myMarketingRecyclerView)
    SuperRecyclerView mMarketingRecyclerView;
    @BindView(R.id.loadingView)
    LoadView mLoadingView;
    ArticleAdapter mArticleAdapter;
    ArticleListPresent mArticleListPresent;

    /**
     * Tag id taken from the "lableId" extra; stays empty if the extra is absent.
     */
    String tid="";

    @Override
    protected int getContentResId() {
        return R.layout.marketing_list_activity;
    }

    @Override
    protected void initViews() {

        mBarView.setBackMode(BarView.MODE_CAN_BACK);
        mBarView.setBarTitleName(getString(R.string.label_article));
        mBarView.setBarOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMarketingRecyclerView.setLayoutManager(layoutManager);
        mMarketingRecyclerView.setRefreshEnabled(true);
        mMarketingRecyclerView.setLoadMoreEnabled(true);
        mMarketingRecyclerView.setRefreshProgressStyle(22);
        mMarketingRecyclerView.setLoadingMoreProgressStyle(5);
    }

    @Override
    protected void initDatas() {
        Bundle bundle=getIntent().getExtras();
        tid=bundle.getString("lableId","");
        // Replaces the title set in initViews with the tag name, falling back to "标签文章" when the
        // "lableName" extra is missing.
        mBarView.setBarTitleName(bundle.getString("lableName","标签文章"));
        // Needs mArticleListPresent to exist already, and initPresenter is the only place it is
        // assigned.
        mArticleListPresent.setTid(tid);
        // The first load and the LoadView's reload pass true, while pull-to-refresh passes false.
        mArticleListPresent.getLableArticleListData(true);
    }

    @Override
    protected void initEvents() {
        mMarketingRecyclerView.setLoadingListener(new SuperRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mArticleListPresent.getLableArticleListData(false);
            }

            @Override
            public void onLoadMore() {
                mArticleListPresent.loadMoreLableArticleListData();
            }
        });

        mLoadingView.setReloadListener(new ReloadListener() {
            @Override
            public void reload() {
                mArticleListPresent.getLableArticleListData(true);
            }
        });
    }

    @Override
    protected void initPresenter() {
        mArticleListPresent = new ArticleListPresent(this);
    }

    @Override
    protected void presenerDetachView() {
        mArticleListPresent.detachView();
    }

    @Override
    public void onLoading() {
        // Loading and failure both hide the list, so only the LoadView occupies the screen in
        // those states.
        mLoadingView.setLoadingMode();
        mMarketingRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        mLoadingView.setLoadFailedMode();
        mMarketingRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadScucess(final Object data) {
        mLoadingView.setLoadSuccessMode();
        mMarketingRecyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built on each successful load around the list the presenter passed in;
        // the later refresh and load-more callbacks only notify this adapter.
        mArticleAdapter = new ArticleAdapter(mActivity, (List<ArticleListBean>) data);
        mMarketingRecyclerView.setAdapter(mArticleAdapter);
        mArticleAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // Indexes the same data list the adapter was built from, so position maps to the
                // tapped row, and opens that article by its aid.
                JumpUtils.JumpArticleDescActivity(mActivity,((List<ArticleListBean>) data).get(position).getAid());
            }
        });
    }

    @Override
    public void onLoadEmtpy() {

    }

    @Override
    public void onLoadNoData() {
        // Unlike loading and error, the no-data state keeps the list visible alongside the
        // LoadView's no-data mode.
        mMarketingRecyclerView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadNoDataMode();
    }

    @Override
    public void backOnClick() {
        mActivity.finish();
    }

    @Override
    public void customOnClick() {

    }

    @Override
    public void showLoadHistoryList(List<String> list) {

    }

    @Override
    public void showHistoryDetelButton() {

    }

    @Override
    public void unShowHistoryDetelButton() {

    }

    @Override
    public void onNeedLogin() {
        // Opens the login screen, passing null as the second argument, when the presenter reports
        // that login is needed.
        LoginActivity.start(this,null);
    }


    @Override
    public void onLoadRefresh(List<ArticleListBean> list) {
        // Ends the pull-to-refresh indicator, then redraws the rows from the adapter's list.
        mMarketingRecyclerView.completeRefresh();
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
        // Ends the load-more footer, then redraws the rows so the appended page appears.
        mMarketingRecyclerView.completeLoadMore();
        mArticleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadNoMore() {
        // Tells the list that no further pages are available to load.
        mMarketingRecyclerView.setNoMore(true);
    }

    @Override
    public void bindPresenter(Object o) {

    }

    @Override
    public void unBindPresenter() {

    }

}
