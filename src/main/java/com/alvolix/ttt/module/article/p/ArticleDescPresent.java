/*
 * Fetches one article's detail for its view. The view is put into a loading state and the request
 * runs on an IO thread. Results come back on the Android main thread, where the data and its title
 * go to the view, or a failure is reported.
 */
package com.alvolix.ttt.module.article.p;

import com.alvolix.ttt.andybase.BasePresent;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackObserver;
import com.alvolix.ttt.module.article.m.ArticleDescData;
import com.alvolix.ttt.module.article.v.ArticleDescView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 文章详情Presenter
 */
public class ArticleDescPresent extends BasePresent<ArticleDescView> {
    //debug
    private final String TAG = ArticleDescPresent.class.getSimpleName();

    public ArticleDescPresent(ArticleDescView articleDescView) {
        this.attachView(articleDescView);
    }

    /**
     * 获取文章详情数据
     *
     * @param aid 文章id
     */
    public void getArticleDescData(String aid) {
        //加载中
        mView.onLoading();

        apiStores.getArticleDetailData(aid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<ArticleDescData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registers the subscription in the inherited composite so it is held with
                        // the presenter's other requests.
                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ArticleDescData articleDescData) {
                        mView.onLoadScucess(articleDescData);
                        // Runs after onLoadScucess, so the bar title is set once the view has the
                        // content.
                        mView.setBarTitleName(articleDescData.getTitle());
                    }

                    // Left empty: on a login-required result the view gets no callback from here.
                    @Override
                    public void onNeedLogin() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.onLoadError();
                    }
                });
    }
}
