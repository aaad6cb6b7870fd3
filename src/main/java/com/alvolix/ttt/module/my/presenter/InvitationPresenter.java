/*
 * Loads the invite-friends data for one view. getData shows the loading state and queues a request
 * under a fixed request code; the response comes back through handleNetWorkData or
 * handleErrorResponse. A parsed InvitationEntity goes to the view's showData, while failures close
 * dialogs and show the error view. The view is passed in at construction and kept for the
 * presenter's lifetime.
 */
package com.alvolix.ttt.module.my.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.my.Invitation;
import com.alvolix.ttt.module.my.model.InvitationEntity;
import com.alvolix.ttt.module.server.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请好友
 */
public class InvitationPresenter extends BasePresenterImpl implements Invitation.Presenter {
    private final String TAG = "InvitationPresenter";


    private Invitation.View<Invitation.Presenter> mView;


    /*-----------------------------------网络请求code-----------------------------------------*/
    private final int REQUEST_CODE_GET_DATA = 8;
    /*-----------------------------------网络请求code end-------------------------------------*/

    public InvitationPresenter(Context context, Invitation.View<Invitation.Presenter> mView) {
        super(context);
        this.mView = Preconditions.checkNotNull(mView, "InvitationPresenter.View could not be null");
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
        // The parameter map is sent empty.
        String url = Urls.getUrl(Urls.PCENTER_INVITEFRIEND);
        Map<String, String> params = new HashMap<>();

        addRequest(url, params, REQUEST_CODE_GET_DATA);
    }

    private void resolveMainData(String jsonData) {
        // There is no null check here: a null parse result goes straight to showData, which is
        // where a missing entity or info block becomes the error view.
        InvitationEntity invitationEntity = JsonUtils.getObjectData(jsonData, InvitationEntity.class);
        mView.showData(invitationEntity);
        mView.dismissAllDialog();
    }

    @Override
    public synchronized void handleErrorResponse(String errorMsg, int requestCode) {
        super.handleErrorResponse(errorMsg, requestCode);
        mView.dismissAllDialog();
        // Only this request's code leads to the error view; any other code just has its dialogs
        // closed above.
        switch (requestCode) {
            case REQUEST_CODE_GET_DATA:
                mView.showErrorView();
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
        // When the base class reports that it handled the response, the dialogs are closed and the
        // data is not parsed; the error view appears only if the inherited resultCode is -1.
        if (super.handleNetWorkData(jsonData, requestCode)) {
            mView.dismissAllDialog();
            if (resultCode == -1) {
                mView.showErrorView();
            }

            return true;
        }

        switch (requestCode) {
            case REQUEST_CODE_GET_DATA:
                resolveMainData(jsonData);
                break;
        }
        // Returns true on both paths, so every response is reported as consumed.
        return true;
    }
}
