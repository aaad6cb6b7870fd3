/*
 * Loads the marketing list for a MarketView and reports each outcome back to it.
 * getMarletingListData sends the request through apiStores on an IO thread, and its callbacks run
 * on the Android main thread, where the presenter's list is replaced and handed to the view. The
 * showLoadingView flag decides two things: whether onLoading is shown first, and which success
 * callback the view gets. That lets a first load and a refresh share one request path.
 */
package com.alvolix.ttt.module.market.p;

import android.content.Context;

import com.alvolix.ttt.andybase.BasePresent;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackObserver;
import com.alvolix.ttt.module.market.MarketingAdapter;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.alvolix.ttt.module.market.v.MarketView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MarketingPresent extends BasePresent<MarketView> {
    private final String TAG = MarketingPresent.class.getSimpleName();

    /**
     * Holds the last non-empty result; the view receives this same instance, not a fresh list.
     */
    List<MarketingBean> list = new ArrayList<>();

    public MarketingPresent(MarketView mvpView) {
        attachView(mvpView);
    }

    public void onItemClick(MarketingAdapter marketingAdapter, Context context) {

    }

    /**
     * 获取营销列表（首次加载或刷新）
     */
    public void getMarletingListData(boolean showLoadingView) {

        if (showLoadingView) {
            mView.onLoading();
        }

        apiStores.loadMarketingList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<List<MarketingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Keeps this request's Disposable in the shared mListCompositeDisposable
                        // alongside the presenter's other requests.
                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<MarketingBean> marketingBeen) {

                        // A null or empty result goes to onLoadNoData, and list keeps whatever the
                        // previous load put there.
                        if (marketingBeen == null || marketingBeen.size() == 0) {
                            mView.onLoadNoData();
                        } else {
                            // The request takes no page argument, so each success replaces the
                            // contents rather than appending, and list holds only the latest
                            // response.
                            list.clear();
                            list.addAll(marketingBeen);
                            if (showLoadingView) {
                                mView.onLoadScucess(list);
                            } else {
                                mView.onLoadRefresh(list);
                            }
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        mView.needLogin();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.onLoadError();
                    }
                });
    }

}
