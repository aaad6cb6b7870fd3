/*
 * Loads a paged list of MyActicleData through apiStores.loadMyActicleList and deletes single
 * entries, reporting each result to MyArticleView on the main thread. The three methods share list
 * and curruntPage. getMyActicleListData resets to page 1 and replaces list,
 * loadMoreMyActicleListData appends the page curruntPage points to, and detelMyArticleData removes
 * by position from that same list. Positions passed for deletion must therefore come from the list
 * the view was last given. Every subscription is added to the inherited mListCompositeDisposable.
 */
package com.alvolix.ttt.module.article.p;

import com.alvolix.ttt.andybase.BasePresent;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackObserver;
import com.alvolix.ttt.module.article.m.MyActicleData;
import com.alvolix.ttt.module.article.v.MyArticleView;
import com.alvolix.ttt.module.market.m.BaseMsgData;
import com.sylerex.jlibrary.common.JLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyActiclePresent extends BasePresent<MyArticleView> {

    private final String TAG = MyActiclePresent.class.getSimpleName();
    /**
     * Accumulated items passed to every list callback; the positions given to detelMyArticleData
     * index into this list.
     */
    List<MyActicleData> list = new ArrayList<>();
    /**
     * Page for the next load more: 2 after a non-empty first page, then one more for each
     * non-empty extra page.
     */
    private int curruntPage = 1;

    public MyActiclePresent(MyArticleView myArticleView) {
        attachView(myArticleView);
    }

    /**
     * With showLodingView true the method shows the loading view and answers with onLoadScucess;
     * with false it is treated as a refresh and answers with onLoadRefresh. An empty or null first
     * page gives onLoadNoData and leaves list unchanged, with curruntPage at 1.
     */
    public void getMyActicleListData(final boolean showLodingView){
        if(showLodingView){
            mView.onLoading();
        }
        curruntPage = 1;
        apiStores.loadMyActicleList(curruntPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<List<MyActicleData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<MyActicleData> myActicleData) {

                        if(myActicleData == null || myActicleData.size() == 0){
                            mView.onLoadNoData();
                        }else {
                            list.clear();
                            list.addAll(myActicleData);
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
     * A failed page is reported as onLoadNoMore rather than as an error. curruntPage advances only
     * on a non-empty page, so the next call retries the same page.
     */
    public void loadMoreMyActicleListData(){
        apiStores.loadMyActicleList(curruntPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<List<MyActicleData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<MyActicleData> myActicleData) {
                        if(myActicleData == null || myActicleData.size() == 0){
                            mView.onLoadNoMore();
                        }else{
                            list.addAll(myActicleData);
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

    /**
     * startDeleteMyArticle is called before the request so the view can show progress. postion
     * must still be a valid index into list when the response arrives, or List.remove(int) throws
     * IndexOutOfBoundsException. On failure list is not touched.
     */
    public void detelMyArticleData(final int postion,String id){
        JLog.d(TAG,"postion="+postion);
        mView.startDeleteMyArticle();
        apiStores.detelMyConplanDel(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<BaseMsgData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(BaseMsgData baseMsgData) {
                        // The item leaves list before the view redraws; the int overload removes by
                        // index.
                        list.remove(postion);
                        mView.deleteMyArticleScucess("删除成功");
                    }

                    @Override
                    public void onNeedLogin() {
                        mView.onNeedLogin();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.deleteMyArticleFailure(msg);
                    }
                });
    }
}
