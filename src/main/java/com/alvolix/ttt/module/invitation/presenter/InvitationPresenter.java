/*
 * Loads the invitation task info and, on request, a share image for a given URL. getData shows the
 * loading view and getShareImage shows a dialog; each then queues a request under its own code.
 * Responses come back into handleNetWorkData, which hands the JSON to the matching resolve method,
 * while failures reach handleErrorResponse: the main load shows the error view and the image
 * request shows a toast.
 */
package com.alvolix.ttt.module.invitation.presenter;

import android.content.Context;

import com.alvolix.ttt.R;
import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.invitation.Invitation;
import com.alvolix.ttt.module.invitation.model.InvitationEntity;
import com.alvolix.ttt.module.invitation.model.ShareImageEntity;
import com.alvolix.ttt.module.server.Urls;

import java.util.HashMap;
import java.util.Map;

public class InvitationPresenter extends BasePresenterImpl implements Invitation.Presenter {
    private final String TAG = InvitationPresenter.class.getSimpleName();
    private Invitation.View<Invitation.Presenter> mView;
    private final int REQUEST_CODE_GET_DATA = 0x08;
    private final int REQUEST_CODE_GET_SHARE_IMAGE = 0x09;//获取分享图片

    public InvitationPresenter(Context context, Invitation.View<Invitation.Presenter> view) {
        super(context);
        this.mView = Preconditions.checkNotNull(view, "Invitation.View could not be null");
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
        String url = Urls.getUrl(Urls.TASK_INFO);
        Map<String, String> params = new HashMap<>();

        addRequest(url, params, REQUEST_CODE_GET_DATA);
    }

    @Override
    public void getShareImage(String imageUrl) {

        // Shows a dialog rather than the loading view; every response path for this request later
        // dismisses it.
        mView.showDialog(null, false);
        String url = Urls.getUrl(Urls.TASK_PICS);
        Map<String, String> params = new HashMap<>();
        params.put("url", imageUrl);
        addRequest(url, params, REQUEST_CODE_GET_SHARE_IMAGE);

    }

    private void resolveMainData(String jsonData) {
        InvitationEntity invitationEntity = JsonUtils.getObjectData(jsonData, InvitationEntity.class);

        // When parsing yields null the error view is shown. Otherwise the data is handed over
        // before the normal view is shown, so the content is filled in when it appears.
        if (invitationEntity == null) {
            mView.showErrorView();
        } else {
            mView.showData(invitationEntity);
            mView.dismissAllDialog();
            mView.showNormalView();
        }
    }

    private void resolveShareImageData(String jsonData) {
        ShareImageEntity shareImageEntity = JsonUtils.getObjectData(jsonData, ShareImageEntity.class);
        // Unlike resolveMainData, this has no null check, so onGetShareImageResult may receive
        // null.
        mView.onGetShareImageResult(shareImageEntity);
        mView.dismissAllDialog();
    }

    @Override
    public synchronized void handleErrorResponse(String msg, int requestCode) {
        super.handleErrorResponse(msg, requestCode);

        mView.dismissAllDialog();
        switch (requestCode) {
            case REQUEST_CODE_GET_DATA:
                mView.showErrorView();
                break;
            case REQUEST_CODE_GET_SHARE_IMAGE:
                mView.toastMessage(R.string.request_failed);
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
        // A true result from the base handler means the body is not parsed; only an inherited
        // resultCode of -1 also shows the error view.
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
                case REQUEST_CODE_GET_SHARE_IMAGE:
                    resolveShareImageData(jsonData);
                    break;
                default:
                    break;
            }
        }
        // Returns true on every path.
        return true;
    }
}
