/*
 * Pages through the user's product list. Three request codes share one endpoint and differ only in
 * how the result reaches the view: a first load replaces the list and switches to the normal view,
 * a pull refresh replaces the list, and a load-more appends to it. currentPageIndex tracks the
 * last page requested and is the only state kept between calls.
 */
package com.alvolix.ttt.module.my.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.my.MyProduct;
import com.alvolix.ttt.module.personalise.model.ProductEntity;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jlibrary.common.JLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProductPresenter extends BasePresenterImpl implements MyProduct.Presenter {
    private final String TAG = "MyProductPresenter";

    private final int REQUEST_CODE_GET_LIST = 8;
    private final int REQUEST_CODE_REFRESH_LIST = 9;
    private final int REQUEST_CODE_ADD_LIST = 16;

    private MyProduct.View<MyProduct.Presenter> mView;

    /**
     * Page numbers start at 1. getData and refreshData reset it to 1, and addData moves it one
     * page forward.
     */
    private int currentPageIndex = 1;

    public MyProductPresenter(Context context, MyProduct.View<MyProduct.Presenter> view) {
        super(context);
        mView = Preconditions.checkNotNull(view, "MyProduct.View could not be null");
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

        String url = Urls.getUrl(Urls.MYPRODUCTS_LISTS);

        Map<String, String> params = new HashMap<>();
        // Sent as the p parameter in decimal, for example the third page as "3".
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
        // Incremented before the request is sent, so the counter already names the page in flight.
        // handleErrorResponse steps it back if that load fails.
        currentPageIndex++;
        getData(currentPageIndex, REQUEST_CODE_ADD_LIST);
    }

    private List<ProductEntity> getList(String jsonData) {
        return JsonUtils.getListData(jsonData, ProductEntity.class);
    }

    private void refreshList(List<ProductEntity> list, boolean needClear) {
        mView.refreshList(list, needClear);
    }

    @Override
    public synchronized void handleErrorResponse(String msg, int requestCode) {
        super.handleErrorResponse(msg, requestCode);

        mView.dismissAllDialog();
        switch (requestCode) {
            case REQUEST_CODE_GET_LIST:
                mView.showErrorView();
                break;
            case REQUEST_CODE_REFRESH_LIST:
                mView.toastMessage("刷新失败，请稍后再试");
                mView.onRefreshComplete();
                break;
            case REQUEST_CODE_ADD_LIST:
                // Undoes addData's increment so the next load-more asks for the same page again.
                // For example, after page 1 addData requests page 2; if that fails the index
                // returns to 1, and the next addData requests page 2 once more.
                currentPageIndex--;
                mView.toastMessage("加载失败，请稍后再试");
                mView.onRefreshComplete();
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
        // The refresh or load-more spinner is stopped for any response, before the base check, so
        // it stops even when the base handler takes over.
        if (requestCode == REQUEST_CODE_REFRESH_LIST ||
                requestCode == REQUEST_CODE_ADD_LIST) {
            mView.onRefreshComplete();
        }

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
                    // true clears the old items first; the load-more case passes false so new
                    // items are added after the existing ones.
                    refreshList(getList(jsonData), true);
                    break;
                case REQUEST_CODE_REFRESH_LIST:
                    refreshList(getList(jsonData), true);
                    break;
                case REQUEST_CODE_ADD_LIST:
                    refreshList(getList(jsonData), false);
                    break;
            }
        }

        return true;
    }
}
