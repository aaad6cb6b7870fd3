/*
 * Sends the user's feedback text to the feedback endpoint, together with an optional image list,
 * an optional contact and the device model, then reacts to the result. A success code of 0 leads
 * to onFeedbackSuccess, which toasts and finishes the screen with RESULT_OK. Any other code, or a
 * failed request, leads to onFeedbackFailed with a retry message and leaves the screen open.
 */
package com.alvolix.ttt.module.my.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.my.Feedback;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jlibrary.common.JLog;

import java.util.HashMap;
import java.util.Map;

public class FeedbackPresenter extends BasePresenterImpl implements Feedback.Presenter {
    private final String TAG = "FeedbackPresenter";

    private final int REQUEST_CODE_POST_FEED_BACK = 8;

    private Feedback.View<Feedback.Presenter> mView;

    public FeedbackPresenter(Context context, Feedback.View<Feedback.Presenter> view) {
        super(context);
        mView = Preconditions.checkNotNull(view, "Feedback.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void postFeedback(String content, String imgs, String mobile_qq) {
        JLog.d(TAG, "getData, content=" + content + ", imgs=" + imgs + ", mobile_qq=" + mobile_qq);

        String url = Urls.getUrl(Urls.PCENTER_FEEDBACK);

        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // content is always sent. imgs, mobile_qq and the device model are added only when
        // Utils.isEmpty reports them non-empty, so an empty value is left out of the map rather
        // than sent blank.
        if (!Utils.isEmpty(imgs)) {
            params.put("imgs", imgs);
        }
        if (!Utils.isEmpty(mobile_qq)) {
            params.put("mobile_qq", mobile_qq);
        }
        if (!Utils.isEmpty(Build.MODEL)) {
            params.put("device", Build.MODEL);
        }

        addRequest(url, params, REQUEST_CODE_POST_FEED_BACK);
    }

    @Override
    public void onFeedbackSuccess() {
        mView.toastMessage("反馈成功");
        mView.finish(Activity.RESULT_OK);
    }

    @Override
    public void onFeedbackFailed(String msg) {
        mView.toastMessage(msg);
    }

    @Override
    public synchronized void handleErrorResponse(String msg, int requestCode) {
        super.handleErrorResponse(msg, requestCode);

        // Any dialog is dismissed before the failure toast, whatever the request code.
        mView.dismissAllDialog();
        switch (requestCode) {
            case REQUEST_CODE_POST_FEED_BACK:
                onFeedbackFailed("反馈失败，请重试");
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
        // When the base handler returns true, resultCode -1 shows the error view, and the success
        // or failure handling below is skipped.
        if (super.handleNetWorkData(jsonData, requestCode)) {
            mView.dismissAllDialog();
            if (resultCode == -1) {
                mView.showErrorView();
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_POST_FEED_BACK:
                    if (resultCode == 0) {
                        onFeedbackSuccess();
                    } else {
                        onFeedbackFailed("反馈失败，请重试");
                    }
                    break;
            }
        }

        return true;
    }
}
