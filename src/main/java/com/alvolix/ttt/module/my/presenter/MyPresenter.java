/*
 * Loads the profile for the personal center screen. getData posts an empty parameter map to the
 * center endpoint. On a normal response, resolveMainData parses a UserEntity, copies the refreshed
 * fields onto the locally stored user, saves it and passes it to the view's showData. Failed
 * requests only dismiss dialogs, so the view keeps whatever it showed before.
 */
package com.alvolix.ttt.module.my.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.JsonUtils;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.my.My;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jlibrary.common.JLog;

import java.util.HashMap;
import java.util.Map;

public class MyPresenter extends BasePresenterImpl implements My.Presenter {
    private final String TAG = "MyPresenter";

    private final int REQUEST_CODE_GET_DATA = 8;

    private My.View<My.Presenter> mView;

    public MyPresenter(Context context, My.View<My.Presenter> view) {
        super(context);
        mView = Preconditions.checkNotNull(view, "MyPresenter.View could not be null");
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
        JLog.d(TAG, "getData...");

        String url = Urls.getUrl(Urls.PCENTER);

        Map<String, String> params = new HashMap<>();

        addRequest(url, params, REQUEST_CODE_GET_DATA);
    }

    private void resolveMainData(String jsonData) {
        UserEntity entity = JsonUtils.getObjectData(jsonData, UserEntity.class);

        // A null parse result skips both the save and showData, and the stored user is left
        // untouched.
        if (entity != null) {
            // Starts from the stored user rather than the parsed one, so fields the response does
            // not refresh, such as uid and phone, survive. Only the nine fields set below are
            // overwritten, each one even when the response value is null.
            UserEntity user = UserUtils.getLocalUserInfo(mContext);
            user.setNickname(entity.getNickname());
            user.setHeadimg(entity.getHeadimg());
            user.setUser_type(entity.getUser_type());
            user.setScore(entity.getScore());
            user.setMytask(entity.getMytask());
            user.setWallet(entity.getWallet());
            user.setHarvest(entity.getHarvest());
            user.setUnread(entity.getUnread());
            user.setEndviptime(entity.getEndviptime());

            UserUtils.saveInfo(mContext, user);

            mView.showData(user);
        }
    }

    @Override
    public synchronized void handleErrorResponse(String msg, int requestCode) {
        super.handleErrorResponse(msg, requestCode);

        mView.dismissAllDialog();
        switch (requestCode) {
            // A failed profile load does nothing beyond closing dialogs.
            case REQUEST_CODE_GET_DATA:
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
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
            }
        }

        return true;
    }
}
