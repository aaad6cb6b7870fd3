/*
 * Loads the splash-screen ad for the welcome view. getBannerData queues a GET tagged
 * REQUEST_CODE_GET_AD, and the inherited callbacks return the response to handleNetWorkData. If
 * the base class does not claim the response, the tag sends it to resolveAdData, which shows only
 * the first parsed entry. Claimed responses and errors just close dialogs, and a resultCode of -1
 * also shows the error view.
 */
package com.alvolix.ttt.module.welcome.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.server.Urls;
import com.alvolix.ttt.module.welcome.Welcome;
import com.alvolix.ttt.module.welcome.model.TAdInfoEntity;

import java.util.HashMap;
import java.util.List;

public class WelcomePresenter extends BasePresenterImpl implements Welcome.Presenter {
    private final String TAG = "WelcomePresenter";

    /**
     * Tags the ad request so handleNetWorkData can route its response.
     */
    private final int REQUEST_CODE_GET_AD = 8;
    private Welcome.View<Welcome.Presenter> mView;

    public WelcomePresenter(Context context, Welcome.View<Welcome.Presenter> view) {
        super(context);
        // A null view fails here, so the later mView calls need no null checks.
        mView = Preconditions.checkNotNull(view, "Welcome.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void getBannerData() {
        // The path joins a fixed base with Urls.AD_URL and then passes through Urls.host.
        String url = Urls.host("http://api.example/app/ver5.3.0/" + Urls.AD_URL);

        HashMap<String, String> parms = new HashMap<String, String>();
        // 获取启动页广告
        parms.put("id", "25");

        addRequest(url, "GET", parms, true, REQUEST_CODE_GET_AD);
    }

    private void resolveAdData(String jsonData) {
        // A null or empty list displays nothing and leaves the view unchanged.
        List<TAdInfoEntity> beans = JsonUtils.getListData(jsonData, TAdInfoEntity.class);
        if (beans != null && beans.size() > 0) {
            mView.displayAd(beans.get(0));
        }
    }

    @Override
    public synchronized void handleErrorResponse(String msg, int requestFlag) {
        super.handleErrorResponse(msg, requestFlag);

        mView.dismissAllDialog();
        switch (requestFlag) {

        }
    }

    /**
     * 处理网络请求的数据
     */
    @Override
    public synchronized boolean handleNetWorkData(String jsonData, int requestFlag) {
        // A true result means the base class handled the response itself; resultCode is the
        // inherited status it sets.
        if (super.handleNetWorkData(jsonData, requestFlag)) {
            mView.dismissAllDialog();

            if (resultCode == -1) {
                mView.showErrorView();
            }
        } else {
            switch (requestFlag) {
            case REQUEST_CODE_GET_AD:
                resolveAdData(jsonData);
                break;

            }
        }

        // The response is reported as handled in every case.
        return true;
    }
}
