/*
 * Loads spread-result data for a SpreadReslutView through apiStores. It can load a whole list
 * keyed by the type from setParameter, or a single sheet keyed by that type and an id. Each
 * request runs on the RxJava io scheduler and reports on the Android main thread. Its Disposable
 * goes into the inherited mListCompositeDisposable. On success the shared list is replaced by the
 * response entries, and the view gets onLoadRefresh or onLoadScucess according to isRefresh. A
 * null response or a failure ends in onLoadError, and a failure also shows a toast.
 */
package com.alvolix.ttt.module.article.p;

import android.content.Context;

import com.alvolix.ttt.andybase.BasePresent;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackObserver;
import com.alvolix.ttt.andybase.utils.ToastUtil;
import com.alvolix.ttt.module.article.m.SpreadReslutData;
import com.alvolix.ttt.module.article.v.SpreadReslutView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SpreadResultPresent extends BasePresent<SpreadReslutView> {
    private final String TAG = SpreadResultPresent.class.getSimpleName();
    /**
     * Holds the entries of the latest successful response from either load method; each success
     * clears it before adding, so results replace rather than accumulate across calls.
     */
    List<SpreadReslutData.ListBean> list = new ArrayList<>();
    /**
     * Sent as the type argument of both requests; it starts as an empty string until setParameter
     * replaces it.
     */
    private String mType = "";
    private Context mContext;

    public SpreadResultPresent(Context mContext, SpreadReslutView mView) {
        super();
        attachView(mView);
        this.mContext = mContext;
    }

    /**
     * 设置参数
     *
     */
    public void setParameter(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * 获取分享列表
     */
    public void getSpreadResultListData(boolean isRefresh) {
        // Only a first load (isRefresh false) puts the view into its loading state; a refresh goes
        // straight to the request.
        if (!isRefresh) {
            mView.onLoading();
        }
        apiStores.loadSpreadResultList(mType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackObserver<SpreadReslutData>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the subscription in the presenter's composite ties this
                        // request to the other requests the presenter tracks.
                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(SpreadReslutData spreadReslutData) {
                        if (spreadReslutData == null) {
                            mView.onLoadError();
                        } else {
                            // Clearing first makes the list mirror exactly this response, e.g. a
                            // 3-entry response after a 5-entry one leaves 3 entries, not 8.
                            list.clear();
                            list.addAll(spreadReslutData.getList());
                            // The same flag that skipped onLoading picks the callback, so a
                            // refresh never calls onLoadScucess and a first load never calls
                            // onLoadRefresh.
                            if (isRefresh) {
                                mView.onLoadRefresh(spreadReslutData);
                            } else {
                                mView.onLoadScucess(spreadReslutData);
                            }
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        mView.onNeedLogin();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The server message is shown through the context stored at construction
                        // before the view is told the load failed.
                        ToastUtil.showShortToast(mContext, msg);
                        mView.onLoadError();
                    }
                });

    }

    /**
     * Follows the same steps as getSpreadResultListData, but calls getViewSheetData with both
     * mType and the given id; the response is handled the same way and replaces the same list.
     */
    public void getSignSpreadResultData(boolean isRefresh, String id) {
        if (!isRefresh) {
            mView.onLoading();
        }
        apiStores.getViewSheetData(mType, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallBackObserver<SpreadReslutData>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                mListCompositeDisposable.add(d);

            }

            @Override
            public void onSuccess(SpreadReslutData spreadReslutData) {
                if (spreadReslutData == null) {
                    mView.onLoadError();
                } else {
                    list.clear();
                    list.addAll(spreadReslutData.getList());
                    if (isRefresh) {
                        mView.onLoadRefresh(spreadReslutData);
                    } else {
                        mView.onLoadScucess(spreadReslutData);
                    }
                }
            }

            @Override
            public void onNeedLogin() {
                mView.onNeedLogin();

            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShortToast(mContext, msg);
                mView.onLoadError();

            }
        });

    }

}
