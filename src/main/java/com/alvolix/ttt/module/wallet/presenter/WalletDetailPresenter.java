/*
 * Loads the wallet detail list page by page for WalletDetail.View. The initial load,
 * pull-to-refresh and load-more each use their own request code and share one page counter. The
 * first two restart at page 1, while load-more moves one page ahead and steps back on failure.
 * Replies to the refresh or initial request replace the list, and load-more replies append to it.
 */
package com.alvolix.ttt.module.wallet.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.server.Urls;
import com.alvolix.ttt.module.wallet.WalletDetail;
import com.alvolix.ttt.module.wallet.model.WalletDetailEntity;
import com.sylerex.jlibrary.common.JLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletDetailPresenter extends BasePresenterImpl implements WalletDetail.Presenter {
    private final String TAG = "WalletDetailPresenter";

    private final int REQUEST_CODE_GET_LIST = 8;//获取列表数据
    private final int REQUEST_CODE_REFRESH_LIST = 9;//下拉刷新
    private final int REQUEST_CODE_ADD_LIST = 16;//加载更多

    private WalletDetail.View<WalletDetail.Presenter> mView;

    /**
     * Page sent as the p parameter, starting at 1. After getData and two addData calls it is 3. If
     * that third-page request fails it drops back to 2, so the next addData asks for page 3 again.
     */
    private int currentPageIndex = 1;

    public WalletDetailPresenter(Context context, WalletDetail.View<WalletDetail.Presenter> v) {
        super(context);

        mView = Preconditions.checkNotNull(v, "WalletDetail.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    private void getData(int pageIndex, int requestCode) {
        JLog.d(TAG, "getData, pageIndex=" + pageIndex + ", requestCode=" + requestCode);

        String url = Urls.getUrl(Urls.WALLET_DETAIL);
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
        // Restarts at page 1 under the initial-load code, so a successful reply also restores the
        // normal view.
        getData();
    }

    @Override
    public void refreshData() {
        currentPageIndex = 1;
        getData(currentPageIndex, REQUEST_CODE_REFRESH_LIST);
    }

    @Override
    public void addData() {
        // Incremented before sending so the request names the next page; it is rolled back if the
        // request fails.
        currentPageIndex++;
        getData(currentPageIndex, REQUEST_CODE_ADD_LIST);
    }

    /**
     * 解析数据列表
     */
    private List<WalletDetailEntity> getList(String jsonData) {
        return JsonUtils.getListData(jsonData, WalletDetailEntity.class);
    }

    private void refreshList(List<WalletDetailEntity> list, boolean needClear) {
        mView.refreshList(list, needClear);
    }

    @Override
    public synchronized void handleErrorResponse(String errorMsg, int requestCode) {
        super.handleErrorResponse(errorMsg, requestCode);

        mView.dismissAllDialog();

        switch (requestCode) {
            case REQUEST_CODE_ADD_LIST:
                currentPageIndex--;
                mView.toastMessage("加载失败，请稍后再试");
                mView.onRefreshComplete();
                break;
            case REQUEST_CODE_REFRESH_LIST:
                mView.toastMessage("刷新失败，请稍后再试");
                mView.onRefreshComplete();
                break;
            case REQUEST_CODE_GET_LIST:
                // An initial load has no rows to keep, so it fails to the full error view instead
                // of a toast.
                mView.showErrorView();
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
        // The refresh indicator is stopped before the base handler runs, so it stops even when the
        // base handler takes over the reply.
        if (requestCode == REQUEST_CODE_REFRESH_LIST || requestCode == REQUEST_CODE_ADD_LIST) {
            mView.onRefreshComplete();
        }

        if (super.handleNetWorkData(jsonData, requestCode)) {
            mView.dismissAllDialog();

            if (resultCode == -1) {
                mView.showErrorView();
            }

            return true;
        }

        // A refusal from the server fails like a network error (load-more steps its page back).
        if (resultCode != 0) {
            // Both handlers are synchronized on this presenter. Java monitors are reentrant, so
            // this nested call runs under the lock already held. The server msg is passed as
            // errorMsg.
            handleErrorResponse(msg, requestCode);
            return true;
        }

        switch (requestCode) {
            case REQUEST_CODE_ADD_LIST:
                // needClear false appends this page to the rows already shown; true replaces them.
                refreshList(getList(jsonData), false);
                break;
            case REQUEST_CODE_REFRESH_LIST:
                refreshList(getList(jsonData), true);
                break;
            case REQUEST_CODE_GET_LIST:
                // Only the initial load switches off the loading view here.
                mView.showNormalView();
                mView.dismissAllDialog();
                refreshList(getList(jsonData), true);
                break;
            default:
                break;
        }

        return true;
    }
}
