/*
 * Fetches the VIP menu info in one request and shows it. getData puts the view into its loading
 * state and posts a request with no parameters under code 8. A reply the base handler does not
 * claim is parsed into a VipInfoEntity and passed to showVipInfo. A claimed reply with resultCode
 * -1, or a request error, switches the view to its error screen.
 */
package com.alvolix.ttt.module.my.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.my.Vip;
import com.alvolix.ttt.module.my.model.VipInfoEntity;
import com.alvolix.ttt.module.server.Urls;

import java.util.HashMap;
import java.util.Map;

public class VipPresenter extends BasePresenterImpl implements Vip.Presenter {
    private final String TAG = "VipPresenter";
    private Vip.View<Vip.Presenter> mView;

    public VipPresenter(Context context, Vip.View<Vip.Presenter> mainView) {
        super(context);
        mView = Preconditions.checkNotNull(mainView, "Vip.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    private final int REQUEST_CODE_GET_DATA = 8;

    @Override
    public void getData() {
        mView.showLoadingView();

        String url = Urls.getUrl(Urls.SUPERVIP_MENULIST);
        Map<String, String> params = new HashMap<>();

        addRequest(url, params, REQUEST_CODE_GET_DATA);
    }

    private void resolveMainData(String result) {

        // The whole result string is parsed by JsonUtils, and the view receives whatever object
        // that yields.
        VipInfoEntity vipInfoEntity = JsonUtils.getObjectData(result, VipInfoEntity.class);
        mView.showVipInfo(vipInfoEntity);
    }

    @Override
    public synchronized void handleErrorResponse(String result, int requestCode) {
        super.handleErrorResponse(result, requestCode);

        // Dismissed for every request code before the switch, so no dialog stays up after a failed
        // request.
        mView.dismissAllDialog();

        switch (requestCode) {
            case REQUEST_CODE_GET_DATA:
                mView.showErrorView();
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String result, int requestCode) {
        if (super.handleNetWorkData(result, requestCode)) {
            // The base handler has dealt with this reply; only resultCode -1 changes the screen
            // here.
            mView.dismissAllDialog();

            if (resultCode == -1) {
                mView.showErrorView();
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_GET_DATA:
                    resolveMainData(result);
                    break;

            }
        }
        // Returns true in every branch.
        return true;
    }
}
