/*
 * Loads the user's marketing entries page by page for a SelectMyMarketingView and marks each one
 * selected or not, using a set of ids supplied through hasSeletedData. Refresh and load-more
 * mirror each other: both request through apiStores with the "normal" argument, run on an IO
 * thread and call back on the Android main thread. Each then sets the selection flags before the
 * items join list. hasSeletedData should be called before loading, because the flags are only
 * computed as pages arrive.
 */
package com.alvolix.ttt.module.market.p;

import com.google.gson.Gson;
import com.alvolix.ttt.andybase.BasePresent;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackObserver;
import com.alvolix.ttt.module.market.m.MarketingBean;
import com.alvolix.ttt.module.market.v.SelectMyMarketingView;
import com.sylerex.jlibrary.common.JLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectMarketingPresent extends BasePresent<SelectMyMarketingView> {
    private final String TAG = SelectMarketingPresent.class.getSimpleName();

    /**
     * Items from all loaded pages, each carrying a select flag; the view receives this same
     * instance.
     */
    List<MarketingBean> list = new ArrayList<>();
    /**
     * The next page to request; it is reset to 1 on refresh and advanced only after a non-empty
     * page.
     */
    private int curruntPage = 1;

    //用于保存已经选择的信息状态
    ArrayList<String> selectedListFromEdit = new ArrayList<>();

    public SelectMarketingPresent(SelectMyMarketingView mvpView) {
        attachView(mvpView);
    }

    /**
     * Clears the presenter's own list and copies the ids into it, so later edits to the caller's
     * list do not reach it and a repeat call replaces rather than merges. Items already in list
     * keep their flags until they are reloaded.
     */
    public void hasSeletedData(ArrayList<String> selectedListFromEdit) {
        this.selectedListFromEdit.clear();
        this.selectedListFromEdit.addAll(selectedListFromEdit);
        JLog.d(TAG, new Gson().toJson(this.selectedListFromEdit));

    }

    /**
     * 获取我的营销列表（首次加载或刷新）
     */
    public void getMyMarletingListData(boolean showLodingView) {

        if (showLodingView) {
            mView.onLoading();
        }
        curruntPage = 1;
        apiStores.loadMyMarketingList(curruntPage, "normal")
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
                            // Each item's flag is overwritten from the stored ids, so any flag
                            // that came with the response is replaced. With stored ids "3" and
                            // "7", an item whose id equals "3" is selected and one whose id equals
                            // "5" is not.
                            for (int i = 0; i < marketingList.size(); i++) {
                                if (selectedListFromEdit.contains(marketingList.get(i).getId())) {
                                    marketingList.get(i).setSelect(true);
                                } else {
                                    marketingList.get(i).setSelect(false);
                                }
                            }

                            list.clear();
                            list.addAll(marketingList);
                            if (!showLodingView) {
                                mView.onLoadRefresh(list);
                            } else {
                                mView.onLoadScucess(list);
                            }
                            // Only a non-empty refresh moves curruntPage to 2; an empty or failed
                            // refresh leaves it at 1 and leaves list unchanged.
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
        apiStores.loadMyMarketingList(curruntPage, "normal")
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
                            // An empty page ends paging without touching list or curruntPage.
                            mView.onLoadNoMore();
                        } else {
                            //遍历设置选中状态
                            for (int i = 0; i < marketingList.size(); i++) {
                                if (selectedListFromEdit.contains(marketingList.get(i).getId())) {
                                    marketingList.get(i).setSelect(true);
                                } else {
                                    marketingList.get(i).setSelect(false);
                                }
                            }
                            // Appending keeps earlier pages and their flags, and the view then
                            // receives the whole list, not only this page.
                            list.addAll(marketingList);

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
                        // Failure is reported as no more data, and curruntPage is kept, so the
                        // next load-more asks for the same page.
                        mView.onLoadNoMore();
                    }
                });
    }
}
