/*
 * Fetches the product list from MYPRODUCTS_LISTS with no parameters and hands the parsed
 * ProductEntity list to the view's showProducts. getData sends the request with the inherited
 * addRequest. The response returns through handleNetWorkData, or through handleErrorResponse on
 * failure, and both switch on the one request code this class uses.
 */
package com.alvolix.ttt.module.personalise.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.personalise.Tuiguandingzhi;
import com.alvolix.ttt.module.personalise.model.ProductEntity;
import com.alvolix.ttt.module.server.Urls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuiguandingzhiPresenter extends BasePresenterImpl implements Tuiguandingzhi.Presenter {
    private final String TAG = "TuiguandingzhiPresenter";

    /**
     * Sole request code; the handlers ignore any other code.
     */
    private final int REQUEST_CODE_GET_DATA = 8;

    private Tuiguandingzhi.View<Tuiguandingzhi.Presenter> mView;

    public TuiguandingzhiPresenter(Context context, Tuiguandingzhi.View<Tuiguandingzhi.Presenter> view) {
        super(context);
        mView = Preconditions.checkNotNull(view, "Tuiguandingzhi.View could not be null");
    }

    @Override
    public void initVariables() {//do nothing
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void getData() {
        String url = Urls.getUrl(Urls.MYPRODUCTS_LISTS);
        Map<String, String> params = new HashMap<>();
        addRequest(url, params, REQUEST_CODE_GET_DATA);
    }

    /**
     * 处理主数据
     *
     * @param jsonData
     */
    private void resolveMainData(String jsonData) {
        // Whatever getListData returns, including null, is passed straight to showProducts without
        // a check.
        List<ProductEntity> productEntityList = JsonUtils.getListData(jsonData, ProductEntity.class);

        mView.showProducts(productEntityList);
    }

    @Override
    public synchronized void handleErrorResponse(String result, int requestCode) {
        super.handleErrorResponse(result, requestCode);
        // Dialogs are dismissed first, then a failed list request shows the error view.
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
    public synchronized boolean handleNetWorkData(String result, int requestCode) {
        //通过统一的方法处理
        if (super.handleNetWorkData(result, requestCode)) {
            // The base class consumed the response; resultCode -1 additionally shows the error
            // view, and the method reports the data as handled.
            mView.dismissAllDialog();

            if (resultCode == -1) {
                mView.showErrorView();
            }
            //返回true，表示已经处理完了数据
            return true;
        }

        switch (requestCode) {
            case REQUEST_CODE_GET_DATA:
                resolveMainData(result);
                break;
            default:
                break;
        }

        // Returns true for every request code, so callers treat the response as handled.
        return true;
    }

}
