/*
 * Loads the user's score detail list page by page and hands each page to the view. getData and
 * reloadData start at page 1, refreshData reloads page 1 for pull-to-refresh, and addData asks for
 * the next page; each sends the page number as parameter p with its own request code. On reply,
 * that code decides whether failure shows the error screen or a toast, and whether the list is
 * replaced or appended to. currentPageIndex is the shared state, and a failed load-more steps it
 * back so the same page is asked for next time.
 */
package com.alvolix.ttt.module.my.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.my.IntegralDetail;
import com.alvolix.ttt.module.my.model.ScoreEntity;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jlibrary.common.JLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreDetailPresenter extends BasePresenterImpl implements IntegralDetail.Presenter {
    private final String TAG = "ScoreDetailPresenter";

    private IntegralDetail.View<IntegralDetail.Presenter> mView;

    public ScoreDetailPresenter(Context context, IntegralDetail.View<IntegralDetail.Presenter> view) {
        super(context);

        mView = Preconditions.checkNotNull(view, "IntegralDetail.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    /**
     * The three codes keep the three kinds of load apart in both reply handlers, so their values
     * must stay distinct.
     */
    private final int REQUEST_CODE_GET_LIST = 8;
    private final int REQUEST_CODE_REFRESH_LIST = 9;
    private final int REQUEST_CODE_ADD_LIST = 16;

    //当前获取的页数索引
    private int currentPageIndex = 1;

    /**
     * Example: addData after page 1 calls this with pageIndex 2 and code 16, which sends p=2.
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
        // A reload is the same as a first load: page 1, with failure shown as the error view.
        getData();
    }

    @Override
    public void refreshData() {
        currentPageIndex = 1;
        getData(currentPageIndex, REQUEST_CODE_REFRESH_LIST);
    }

    @Override
    public void addData() {
        // Raised before the request because the reply carries no page number; handleErrorResponse
        // lowers it again on failure. Example: a failed load of page 3 sets the index back to 2,
        // so the next addData asks for 3 again.
        currentPageIndex++;
        getData(currentPageIndex, REQUEST_CODE_ADD_LIST);
    }

    private List<ScoreEntity> getList(String result) {
        return JsonUtils.getListData(result, ScoreEntity.class);
    }

    private void refreshList(List<ScoreEntity> list, boolean clearList) {
        mView.refreshList(list, clearList);
    }

    @Override
    public synchronized void handleErrorResponse(String result, int requestCode) {
        super.handleErrorResponse(result, requestCode);

        mView.dismissAllDialog();

        switch (requestCode) {
            case REQUEST_CODE_GET_LIST:
                // Only a first load has no list on screen yet, so only it falls back to the full
                // error view.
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
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String result, int requestCode) {
        // The refresh spinner is stopped before the reply is judged, so it ends on success and
        // failure alike.
        if (requestCode == REQUEST_CODE_REFRESH_LIST
                || requestCode == REQUEST_CODE_ADD_LIST) {
            mView.onRefreshComplete();
        }

        if (super.handleNetWorkData(result, requestCode)) {
            mView.dismissAllDialog();

            if (resultCode == -1) {
                mView.showErrorView();
            }
        } else if (resultCode != 0) {
            // A refusal from the server fails like a network error (load-more steps its page back).
            handleErrorResponse(msg, requestCode);
        } else {
            List<ScoreEntity> list;

            switch (requestCode) {
                case REQUEST_CODE_GET_LIST:
                    mView.showNormalView();
                    mView.dismissAllDialog();

                    list = getList(result);
                    // true clears the shown list before the page is put in; the load-more case
                    // below passes false to append instead.
                    refreshList(list, true);
                    break;

                case REQUEST_CODE_REFRESH_LIST:
                    list = getList(result);
                    refreshList(list, true);
                    break;

                case REQUEST_CODE_ADD_LIST:
                    list = getList(result);
                    refreshList(list, false);
                    break;

            }
        }
        // Returns true in every branch.
        return true;
    }
}
