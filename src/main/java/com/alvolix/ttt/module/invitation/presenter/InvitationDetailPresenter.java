/*
 * Loads a paged score-detail list and passes each page to the view. getData and refreshData
 * restart at page 1, and addData asks for the next page. Each load uses its own request code,
 * which comes back into handleNetWorkData or handleErrorResponse and decides whether the page
 * replaces the list, refreshes it or is appended. currentPageIndex is the one piece of shared
 * state, and a failed append rolls it back.
 */
package com.alvolix.ttt.module.invitation.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.invitation.InvitationDetail;
import com.alvolix.ttt.module.invitation.model.InvitationDetailEntity;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jlibrary.common.JLog;

import java.util.HashMap;
import java.util.Map;

public class InvitationDetailPresenter extends BasePresenterImpl implements InvitationDetail.Presenter {
    private final String TAG = InvitationDetailPresenter.class.getSimpleName();

    private final int REQUEST_CODE_GET_LIST = 0x08;
    private final int REQUEST_CODE_REFRESH_LIST = 0x09;
    private final int REQUEST_CODE_ADD_LIST = 0x10;

    private InvitationDetail.View<InvitationDetail.Presenter> mView;
    /**
     * The 1-based number of the last requested page: getData and refreshData reset it to 1,
     * addData raises it, and a failed addData request lowers it again.
     */
    private int currentPageIndex = 1;

    public InvitationDetailPresenter(Context context, InvitationDetail.View< InvitationDetail.Presenter> mInvitationView) {
        super(context);
        this.mView = Preconditions.checkNotNull(mInvitationView, "InvitationDetail.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    /**
     * All three public loads pass through here. Only the p parameter and the request code differ,
     * and the code is what later picks how the result is handled.
     */
    private void getData(int pageIndex, int requestCode) {
        JLog.d(TAG, "getData, pageIndex=" + pageIndex + ", requestCode=" + requestCode);
        String url = Urls.getUrl(Urls.PCENTER_SCOREDETAIL);
        Map<String, String> params = new HashMap<>();

        params.put("p", String.valueOf(pageIndex));

        addRequest(url, params, requestCode);
    }

    @Override
    public void getData() {
        currentPageIndex = 1;
        getData(currentPageIndex, REQUEST_CODE_GET_LIST);
    }

    @Override
    public void reloadData() {
        getData();
    }

    @Override
    public void refreshData() {
        currentPageIndex = 1;
        getData(currentPageIndex, REQUEST_CODE_REFRESH_LIST);
    }

    @Override
    public void addData() {
        // The page is raised before the request, so after the first load this asks for page 2. If
        // that request fails, handleErrorResponse steps back to 1, so the next addData asks for
        // page 2 again.
        currentPageIndex++;
        getData(currentPageIndex, REQUEST_CODE_ADD_LIST);
    }

    private InvitationDetailEntity getList(String data) {
        return JsonUtils.getObjectData(data, InvitationDetailEntity.class);
    }

    private void refreshList(InvitationDetailEntity list, boolean needClear) {
        mView.refreshList(list, needClear);
    }

    @Override
    public synchronized void handleErrorResponse(String msg, int requestCode) {
        super.handleErrorResponse(msg, requestCode);
        mView.dismissAllDialog();
        // A failed first load switches to the error view; a failed refresh or append keeps the
        // current list, shows a toast and ends the refresh indicator.
        switch (requestCode) {
            case REQUEST_CODE_GET_LIST:
                mView.showErrorView();
                break;
            case REQUEST_CODE_REFRESH_LIST:
                mView.toastMessage("刷新失败，请稍后再试");
                mView.onRefreshComplete();
                break;
            case REQUEST_CODE_ADD_LIST:
                currentPageIndex--;
                mView.toastMessage("加载失败，请稍后再试");
                mView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
        // Refresh and append end the indicator first, so it stops even when the base handler below
        // reports the response as not usable.
        if (requestCode == REQUEST_CODE_REFRESH_LIST || requestCode == REQUEST_CODE_ADD_LIST) {
            mView.onRefreshComplete();
        }

        // When the base handler returns true the body is not parsed; only an inherited resultCode
        // of -1 also switches to the error view.
        if (super.handleNetWorkData(jsonData, requestCode)) {
            mView.dismissAllDialog();
            if (resultCode == -1) {
                mView.showErrorView();
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_GET_LIST:
                    mView.showNormalView();
                    mView.dismissAllDialog();
                    // The first load and a refresh pass needClear true to replace the list; an
                    // append passes false to add to it.
                    refreshList(getList(jsonData), true);
                    break;
                case REQUEST_CODE_REFRESH_LIST:
                    refreshList(getList(jsonData), true);
                    break;
                case REQUEST_CODE_ADD_LIST:
                    refreshList(getList(jsonData), false);
                    break;
                default:
                    break;
            }
        }
        // Returns true on every path.
        return true;
    }
}
