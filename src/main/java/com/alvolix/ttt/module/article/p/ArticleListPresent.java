/*
 * Pages through articles for one tag id and keeps every loaded page in one list that it hands to
 * the view. setTid must be called first. getLableArticleListData starts over at page 1 and
 * replaces the list, while loadMoreLableArticleListData appends the next page. The page counter
 * moves on only after a non-empty result, so the counter and the list stay in step.
 */
package com.alvolix.ttt.module.article.p;

import com.alvolix.ttt.andybase.BasePresent;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackObserver;
import com.alvolix.ttt.module.article.m.ArticleListBean;
import com.alvolix.ttt.module.article.v.ArticleListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表presenter
 */
public class ArticleListPresent extends BasePresent<ArticleListView> {
    //debug
    private final String TAG = ArticleListPresent.class.getSimpleName();

    //文章集合列表
    List<ArticleListBean> list = new ArrayList<>();

    //页码
    private int curruntPage = 1;

    /**
     * Sent as the tag id on every request; it holds whatever setTid last stored, or the initial
     * value if setTid was never called.
     */
    private String tid = "";

    public ArticleListPresent(ArticleListView articleListView) {
        this.attachView(articleListView);
    }

    /**
     * 设置标签ID
     *
     * @param tid 标签id
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * 获取 标签文章列表
     *
     * @param showLodingView 是否显示loadingview,是否刷新列表
     */
    public void getLableArticleListData(boolean showLodingView) {
        // False means a silent refresh: no loading state is shown, and a success is reported
        // through onLoadRefresh instead of onLoadScucess.
        if (showLodingView) {
            //加载中
            mView.onLoading();
        }
        //页码重置为1
        curruntPage = 1;

        apiStores.loadLableArticleList(tid, curruntPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<List<ArticleListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<ArticleListBean> articleList) {
                        // An empty first page reports no data and leaves the list and the page
                        // counter untouched.
                        if (articleList == null || articleList.size() == 0) {
                            //无更多内容
                            mView.onLoadNoData();
                        } else {
                            //页面操作
                            list.clear();
                            // Clearing first makes this a replace, so a refresh never appends to
                            // stale pages.
                            list.addAll(articleList);
                            if (!showLodingView) {
                                //刷新数据
                                mView.onLoadRefresh(list);
                            } else {
                                //显示列表
                                mView.onLoadScucess(list);
                            }

                            // After a first load the counter is 2, so the next load-more asks for
                            // page 2.
                            curruntPage++;
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        //需要重新登录
                        mView.onNeedLogin();
                    }

                    @Override
                    public void onFailure(String msg) {
                        //加载失败
                        mView.onLoadError();
                    }
                });


    }


    /**
     * 加载更多 标签文章列表
     */
    public void loadMoreLableArticleListData() {

        // Uses the counter as it stands; if no first load has succeeded, it still asks for page 1.
        apiStores.loadLableArticleList(tid, curruntPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<List<ArticleListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<ArticleListBean> articleList) {

                        if (articleList == null || articleList.size() == 0) {
                            //无更多内容
                            mView.onLoadNoMore();
                        } else {
                            //页面操作
                            list.addAll(articleList);
                            // The view receives the whole accumulated list, not only the new page.
                            mView.onLoadMoreScucess(list);

                            curruntPage++;
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        //需要重新登录
                        mView.onNeedLogin();
                    }

                    // A failure is shown as no more content; the counter is unchanged, so a later
                    // load-more asks for the same page again.
                    @Override
                    public void onFailure(String msg) {
                        //加载失败
                        mView.onLoadNoMore();
                    }
                });
    }
}
