/*
 * Fetches the points summary for the score screen. getData shows the loading view and sends an
 * empty request to the credit endpoint, and a normal response is parsed into a MyScoreEntity and
 * shown. A parse that yields null and a failed request both end on the error view.
 */
package com.alvolix.ttt.module.my.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.my.MyScore;
import com.alvolix.ttt.module.my.model.MyScoreEntity;
import com.alvolix.ttt.module.server.Urls;

import java.util.HashMap;
import java.util.Map;

public class MyScorePresenter extends BasePresenterImpl implements MyScore.Presenter {
    private final String TAG = "MyScorePresenter";

    private final int REQUEST_CODE_GET_DATA = 8;

    private MyScore.View<MyScore.Presenter> mView;

    public MyScorePresenter(Context context, MyScore.View<MyScore.Presenter> view) {
        super(context);
        mView = Preconditions.checkNotNull(view, "MyScore.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void getData() {
        mView.showLoadingView();

        String url = Urls.getUrl(Urls.CREDIT_INDEX);

        Map<String, String> params = new HashMap<>();

        addRequest(url, params, REQUEST_CODE_GET_DATA);
    }

    private void resolveMainData(String jsonData) {
        MyScoreEntity entity = JsonUtils.getObjectData(jsonData, MyScoreEntity.class);

        // The view receives the data first and is switched to the normal view afterwards.
        if (entity != null) {
            mView.showData(entity);
            mView.showNormalView();
        } else {
            mView.showErrorView();
        }
    }

    @Override
    public synchronized void handleErrorResponse(String msg, int requestCode) {
        super.handleErrorResponse(msg, requestCode);

        mView.dismissAllDialog();
        switch (requestCode) {
            case REQUEST_CODE_GET_DATA:
                mView.showErrorView();
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
        // If the base handler returns true, the entity is not parsed. Only a resultCode of -1
        // moves to the error view; other codes only close dialogs.
        if (super.handleNetWorkData(jsonData, requestCode)) {
            mView.dismissAllDialog();
            if (resultCode == -1) {
                mView.showErrorView();
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_GET_DATA:
                    resolveMainData(jsonData);
                    break;
            }
        }

        // Returns true for every response, whichever branch ran.
        return true;
    }
}
