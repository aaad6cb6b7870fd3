/*
 * Loads the invitation result data in one request and shows it. getData shows the loading view and
 * queues the request under REQUEST_CODE_GET_DATA. The response returns through handleNetWorkData
 * into resolveMainData, which parses the JSON and fills the view, while a failure dismisses
 * dialogs and shows the error view.
 */
package com.alvolix.ttt.module.invitation.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.invitation.InvitationResult;
import com.alvolix.ttt.module.invitation.model.InvitationResultEntity;
import com.alvolix.ttt.module.server.Urls;

import java.util.HashMap;
import java.util.Map;

public class InvitationResultPresenter extends BasePresenterImpl implements InvitationResult.Presenter {

    private final String TAG = InvitationResultPresenter.class.getSimpleName();
    private InvitationResult.View<InvitationResult.Presenter> mView;

    private final int REQUEST_CODE_GET_DATA = 0x08;

    public InvitationResultPresenter(Context context, InvitationResult.View<InvitationResult.Presenter> mInvitationView) {
        super(context);
        this.mView = Preconditions.checkNotNull(mInvitationView, "InvitationResult.View could not be null");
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
        String url = Urls.getUrl(Urls.TASK_INDEX);
        Map<String, String> params = new HashMap<>();

        addRequest(url, params, REQUEST_CODE_GET_DATA);
    }

    /**
     * When parsing yields null the error view is shown. Otherwise the data is set before the
     * normal view is shown.
     */
    private void resolveMainData(String jsonData) {
        InvitationResultEntity invitationEntity = JsonUtils.getObjectData(jsonData, InvitationResultEntity.class);

        if (invitationEntity == null) {
            mView.showErrorView();
        } else {
            mView.showData(invitationEntity);
            mView.dismissAllDialog();
            mView.showNormalView();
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
            default:
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
        // A true result from the base handler skips parsing; only an inherited resultCode of -1
        // also shows the error view.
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
                default:
                    break;
            }
        }
        // Returns true on every path.
        return true;
    }
}
