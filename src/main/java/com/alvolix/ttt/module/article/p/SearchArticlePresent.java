/*
 * Runs keyword article searches with paging for ArticleListView and keeps a search history through
 * a SearchHistoryHelper created with ConstantUtils.SEARCHHISTORYFILENAME. setKw stores the keyword
 * that both search methods send, so it must be set before searching; a first-page search also
 * records that keyword in the history. Every history read reloads historyList from the helper and
 * pushes the result to the view.
 */
package com.alvolix.ttt.module.article.p;

import android.content.Context;
import android.text.TextUtils;

import com.alvolix.ttt.andybase.BasePresent;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackObserver;
import com.alvolix.ttt.module.article.SearchHistoryHelper;
import com.alvolix.ttt.module.article.constant.ConstantUtils;
import com.alvolix.ttt.module.article.m.ArticleListBean;
import com.alvolix.ttt.module.article.v.ArticleListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchArticlePresent extends BasePresent<ArticleListView>{

    private final String TAG = SearchArticlePresent.class.getSimpleName();
    List<ArticleListBean> list = new ArrayList<>();
    private int curruntPage = 1;
    private String kw = "";
    /**
     * Snapshot of the helper's entries, refilled on each history read; getHistoryList indexes into
     * it.
     */
    private List<String> historyList = new ArrayList<>();
    Context mContext;
    SearchHistoryHelper searchHistoryHelper;

    public SearchArticlePresent(Context context, ArticleListView articleListView) {
        attachView(articleListView);
        mContext = context;
        searchHistoryHelper = new SearchHistoryHelper(mContext, ConstantUtils.SEARCHHISTORYFILENAME);
    }

    public void setKw(String kw){
        this.kw = kw;
    }

    /**
     * After deleting, the method reloads the history so the view's list and delete button match
     * the helper's current contents.
     */
    public void detelAllHistory(){
        searchHistoryHelper.deleteAll();
        getHisttoryListData();
    }

    /**
     * The delete button is shown only when at least one entry exists; showLoadHistoryList is
     * called in both cases.
     */
    public void getHisttoryListData(){
        historyList.clear();

        historyList.addAll(searchHistoryHelper.getList());
        if(historyList != null && historyList.size() > 0){
            mView.showHistoryDetelButton();
        }else {
            mView.unShowHistoryDetelButton();
        }
        mView.showLoadHistoryList(historyList);
    }

    /**
     * Reloads the history first, which also updates the view, then returns the entry at postion,
     * or "" when postion is past the end. For example, with 3 entries postion 3 returns "".
     * postion must not be negative, or List.get throws.
     */
    public String getHistoryList(int postion){
        String kwString = "";
        getHisttoryListData();
        if(historyList != null && postion < historyList.size()){
            kwString = historyList.get(postion);
        }
        return kwString;
    }

    /**
     * A non-empty keyword is added to the history before the request, even if the search then
     * fails. An empty keyword is still sent to the server but is not recorded.
     */
    public void getSearchArticleListData(final boolean showLodingView){

        if(!TextUtils.isEmpty(kw)){
            searchHistoryHelper.add(kw);
        }

        if(showLodingView){
            mView.onLoading();
        }
        curruntPage = 1;
        apiStores.searchArticleList(kw, curruntPage)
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

                        // No results leave list and curruntPage unchanged and show the no-data
                        // view.
                        if(articleList == null || articleList.size() == 0){
                            mView.onLoadNoData();
                        }else {
                            list.clear();
                            list.addAll(articleList);
                            if (!showLodingView) {
                                mView.onLoadRefresh(list);
                            } else {
                                mView.onLoadScucess(list);
                            }
                            curruntPage++;
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        mView.onNeedLogin();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.onLoadError();

                    }
                });
    }

    /**
     * Sends the current kw with curruntPage. Errors end paging with onLoadNoMore, and the page
     * advances only on a non-empty result.
     */
    public void loadMoreSearchArticleListData(){
        apiStores.searchArticleList(kw, curruntPage)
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
                        if(articleList == null || articleList.size() == 0){
                            mView.onLoadNoMore();
                        }else{
                            list.addAll(articleList);
                            mView.onLoadMoreScucess(list);
                            curruntPage++;
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        mView.onNeedLogin();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.onLoadNoMore();
                    }
                });
    }
}
