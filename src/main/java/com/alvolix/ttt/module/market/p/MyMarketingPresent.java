/*
 * Drives the paged "my marketing" list for a MyMarketView: a first load or refresh, appending
 * further pages, and deleting one entry. All three requests go through apiStores on an IO thread,
 * call back on the Android main thread, and add their Disposable to mListCompositeDisposable. They
 * share list, which holds what the view is given, and curruntPage, the next page to ask for.
 * Load-more relies on an earlier successful load having advanced curruntPage. Deletion relies on
 * list positions matching the view's.
 */
package com.alvolix.ttt.module.market.p;

import android.content.Context;

import com.alvolix.ttt.andybase.BasePresent;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackObserver;
import com.alvolix.ttt.module.market.MarketingAdapter;
import com.alvolix.ttt.module.market.m.BaseMsgData;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.alvolix.ttt.module.market.v.MyMarketView;
import com.sylerex.jlibrary.common.JLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyMarketingPresent extends BasePresent<MyMarketView> {
    private final String TAG = MyMarketingPresent.class.getSimpleName();

    /**
     * Items from all loaded pages: a refresh replaces the contents, load-more appends, and a
     * successful delete removes one item by position.
     */
    List<MarketingBean> list = new ArrayList<>();
    /**
     * The page number the next request will use; it only moves forward after a non-empty page
     * arrives.
     */
    private int curruntPage = 1;

    public MyMarketingPresent(MyMarketView mvpView) {
        attachView(mvpView);
    }

    public void onItemClick(MarketingAdapter marketingAdapter, Context context) {

    }

    /**
     * 获取我的营销列表（首次加载或刷新）
     */
    public void getMyMarletingListData(boolean showLodingView) {

        if (showLodingView) {
            mView.onLoading();
        }
        // A refresh always restarts from page 1, so after a successful first page curruntPage is 2
        // and the next load-more asks for page 2.
        curruntPage = 1;
        apiStores.loadMyMarketingList(curruntPage, "all")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<List<MarketingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<MarketingBean> marketingList) {

                        if (marketingList == null || marketingList.size() == 0) {
                            mView.onLoadNoData();
                        } else {
                            list.clear();
                            list.addAll(marketingList);
                            if (!showLodingView) {
                                mView.onLoadRefresh(list);
                            } else {
                                mView.onLoadScucess(list);
                            }
                            // Advancing here, after success, means an empty or failed refresh
                            // leaves curruntPage at 1.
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
     * 加载更多
     */
    public void loadMoreMyMarletingListData() {
        apiStores.loadMyMarketingList(curruntPage, "all")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<List<MarketingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<MarketingBean> marketingBeen) {

                        if (marketingBeen == null || marketingBeen.size() == 0) {
                            // An empty page is reported as the end of the data, and curruntPage is
                            // not advanced, so a later load-more asks for the same page again.
                            mView.onLoadNoMore();
                        } else {
                            list.addAll(marketingBeen);
                            // The view is given the whole accumulated list, not just the new page;
                            // for example, pages of 10 and 4 items give a 14-item list.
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
                        // A failed page is reported the same way as reaching the end, and
                        // curruntPage is kept, so the next load-more requests that page again.
                        mView.onLoadNoMore();
                    }
                });
    }

    /**
     * 删除自己的营销（我的营销）
     */
    public void detelMyMarletingData(final int postion, String id) {
        // postion is an index into list and is used only after the server answers, so it must
        // still point at the same item when the response arrives, even though a refresh or
        // load-more can change list in between.
        JLog.d(TAG, "postion=" + postion);
        // The view hears startDeleteMyMarket before the request is sent, then hears the outcome
        // through deleteMyMarketScucess, deleteMyMarketFailure or onNeedLogin.
        mView.startDeleteMyMarket();
        apiStores.detelMyMarketing(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<BaseMsgData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(BaseMsgData commonMsgBean) {
                        // The item leaves list before the view redraws. On failure, list is
                        // untouched.
                        list.remove(postion);
                        //更新adapter布局
                        mView.deleteMyMarketScucess("删除成功");
                    }

                    @Override
                    public void onNeedLogin() {
                        mView.onNeedLogin();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.deleteMyMarketFailure(msg);
                    }
                });

    }


}
