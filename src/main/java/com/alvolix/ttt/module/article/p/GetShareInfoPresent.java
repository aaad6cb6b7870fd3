/*
 * Requests a spread result for one article through apiStores.getReViewData on the io scheduler and
 * hands the outcome to ShareInfoView on the Android main thread. The subscription is added to the
 * inherited mListCompositeDisposable. The Context given at construction is used to open the login
 * screen and to show failure toasts.
 */
package com.alvolix.ttt.module.article.p;

import android.content.Context;

import com.alvolix.ttt.andybase.BasePresent;
import com.alvolix.ttt.andybase.retrofit.ApiCallBackNeedJiFenObserver;
import com.alvolix.ttt.andybase.utils.ToastUtil;
import com.alvolix.ttt.module.article.m.ReViewData;
import com.alvolix.ttt.module.article.v.ShareInfoView;
import com.alvolix.ttt.module.login.view.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetShareInfoPresent extends BasePresent<ShareInfoView>{

    private Context mContext;
    public GetShareInfoPresent(Context context, ShareInfoView view) {
        attachView(view);
        this.mContext = context;
    }

    /**
     * Sends the article id, thumbnail, title and marketing ids with a fixed 1 as the last
     * argument. A null result counts as an error; otherwise only getSpread() of the result reaches
     * the view.
     */
    public void getSpreadResultData(final String articleId, String articleTumb, String articelTitle,String marketingIds){
        apiStores.getReViewData(articleId,  articleTumb,  articelTitle,  marketingIds, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallBackNeedJiFenObserver<ReViewData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mListCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ReViewData spreadData) {

                        if (spreadData == null) {
                            mView.onLoadError();
                        } else {
                            mView.onLoadScucess(spreadData.getSpread());
                        }
                    }

                    // Login-required ends the loading state and opens the login screen.
                    @Override
                    public void onNeedLogin() {
                        mView.onLoadError();
                        LoginActivity.start(mContext, null);
                    }

                    @Override
                    public void onNoJifen(String msg) {
                        // The observer's message is forwarded unchanged to onNeedJiFen, and
                        // onLoadError is not called on this path.
                        mView.onNeedJiFen(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure ends the loading state and also toasts the server message.
                        mView.onLoadError();
                        ToastUtil.showShortToast(mContext,msg);
                    }
                });

    }
}
