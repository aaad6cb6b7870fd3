/*
 * Drives the add/edit product screen. It loads one product's detail, saves it as a new or existing
 * product, and deletes it, each by sending a request through the inherited addRequest with its own
 * request code. Responses come back to handleNetWorkData or handleErrorResponse, which switch on
 * that code to pick the view update. A successful save or delete posts an AddEditProductEvent with
 * RESULT_OK on RxBus2 and then finishes the view with the same result.
 */
package com.alvolix.ttt.module.personalise.presenter;

import android.app.Activity;
import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.personalise.AddProduct;
import com.alvolix.ttt.module.personalise.model.AddEditProductEvent;
import com.alvolix.ttt.module.personalise.model.ProductDetailEntity;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jrxbus2.RxBus2;

import java.util.HashMap;
import java.util.Map;

public class AddProductPresenter extends BasePresenterImpl implements AddProduct.Presenter {
    private final String TAG = "AddProductPresenter";

    /**
     * Request codes tag each addRequest call so the shared response handlers can tell the three
     * operations apart; they must stay distinct within this class.
     */
    private final int REQUEST_CODE_GET_PRODUCT_DATA = 8;

    private final int REQUEST_CODE_SAVE_PRODUCT = 9;
    private final int REQUEST_CODE_DELETE_PRODUCT = 16;

    private AddProduct.View<AddProduct.Presenter> mView;

    public AddProductPresenter(Context context, AddProduct.View<AddProduct.Presenter> view) {
        super(context);
        mView = Preconditions.checkNotNull(view, "AddProduct.View could not be null");
    }

    @Override
    public void initVariables() {//do nothing
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void getData(String pid) {
        // The loading view stays until resolveMainData or an error handler replaces it with the
        // normal or error view.
        mView.showLoadingView();

        String url = Urls.getUrl(Urls.MYPRODUCTS_DETAIL);
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        addRequest(url, params, REQUEST_CODE_GET_PRODUCT_DATA);
    }

    @Override
    public void deleteProduct(String productId) {
        mView.showDialog("正在删除...", false);

        String url = Urls.getUrl(Urls.MYPRODUCTS_DELETE);
        Map<String, String> params = new HashMap<>();
        params.put("pid", productId);
        addRequest(url, params, REQUEST_CODE_DELETE_PRODUCT);
    }

    @Override
    public void onDeleteSuccess() {
        mView.toastMessage("删除成功");
        // Posted before finish, so RxBus2 subscribers hear of the deletion while this screen
        // closes with RESULT_OK.
        AddEditProductEvent event = new AddEditProductEvent();
        event.setResultCode(Activity.RESULT_OK);
        RxBus2.getInstance().post(event);

        mView.finish(Activity.RESULT_OK);
    }

    @Override
    public void onDeleteFailed(String errorMsg) {
        mView.toastMessage(errorMsg);
    }

    @Override
    public void saveProduct(String pid, String pname, String pdesc, String pimgurls, String labels) {
        JLog.d(TAG, "saveProduct, pid:" + pid + ", pname:" + pname + ", pdesc:" + pdesc + ", pimgurls:" + pimgurls + ", labels:" + labels);

        String url;
        //如果pid为空，那就是添加
        if (Utils.isEmpty(pid)) {
            url = Urls.getUrl(Urls.MYPRODUCTS_ADD);
        } else {//否则就是编辑
            url = Urls.getUrl(Urls.MYPRODUCTS_UPDATE);
        }

        Map<String, String> params = new HashMap<>();
        if (!Utils.isEmpty(pid)) {
            params.put("pid", pid);
        }
        params.put("pname", pname);
        params.put("pdesc", pdesc);
        params.put("pimgurls", pimgurls);
        params.put("labels", labels);

        addRequest(url, params, REQUEST_CODE_SAVE_PRODUCT);
    }

    @Override
    public void onSaveProductSuccess() {
        mView.toastMessage("保存成功");
        AddEditProductEvent event = new AddEditProductEvent();
        event.setResultCode(Activity.RESULT_OK);
        RxBus2.getInstance().post(event);

        mView.finish(Activity.RESULT_OK);
    }

    @Override
    public void onSaveProductFailed(String errorMsg) {
        mView.toastMessage(errorMsg);
    }

    /**
     * 处理主数据
     *
     * @param jsonData
     */
    private void resolveMainData(String jsonData) {
        ProductDetailEntity productDetailEntity = JsonUtils.getObjectData(jsonData, ProductDetailEntity.class);
        // A null result from the JSON parse shows the error view; otherwise the product is bound
        // before the normal view is shown.
        if (null == productDetailEntity) {
            mView.showErrorView();
        } else {
            mView.showProduct(productDetailEntity);
            mView.showNormalView();
        }
    }

    @Override
    public synchronized void handleErrorResponse(String result, int requestCode) {
        super.handleErrorResponse(result, requestCode);
        // Dialogs are dismissed for every request code before the per-request failure is shown.
        mView.dismissAllDialog();

        switch (requestCode) {
            case REQUEST_CODE_GET_PRODUCT_DATA:
                mView.showErrorView();
                break;
            case REQUEST_CODE_SAVE_PRODUCT:
                onSaveProductFailed("保存失败，请稍后重试");
                break;
            case REQUEST_CODE_DELETE_PRODUCT:
                onDeleteFailed("删除失败，请稍后重试");
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String result, int requestCode) {
        //通过统一的方法处理
        if (super.handleNetWorkData(result, requestCode)) {
            // Here the base class's shared handling returned true and has consumed the response;
            // all that remains is dismissing dialogs and, when resultCode is -1, showing the error
            // view.
            mView.dismissAllDialog();

            if (resultCode == -1) {
                mView.showErrorView();
            }
            //返回true，表示已经处理完了数据
            return true;
        }

        // Reached only when the base class did not consume the response. resultCode, an inherited
        // field read after the base call, must be 0 for save or delete to count as success; any
        // other value shows the failure toast.
        switch (requestCode) {
            case REQUEST_CODE_GET_PRODUCT_DATA:
                resolveMainData(result);
                break;
            case REQUEST_CODE_SAVE_PRODUCT:
                mView.dismissAllDialog();
                if (resultCode == 0) {
                    onSaveProductSuccess();
                } else {
                    onSaveProductFailed("保存失败，请稍后重试");
                }
                break;
            case REQUEST_CODE_DELETE_PRODUCT:
                mView.dismissAllDialog();
                if (resultCode == 0) {
                    onDeleteSuccess();
                } else {
                    onDeleteFailed("删除失败，请稍后重试");
                }
                break;
            default:
                break;
        }

        // Always returns true: every request code, known or not, counts as handled.
        return true;
    }

}
