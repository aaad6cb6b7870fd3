/*
 * Saves a new nickname for the current user. saveNickName shows a progress dialog, remembers the
 * name and sends an edit request tagged with this presenter's tag. When a normal reply arrives,
 * handleNetWorkData updates and stores the local user, broadcasts a ChangeInfoEvent on RxBus2 and
 * closes the screen with RESULT_OK. Error responses only close the dialog and show a toast. The
 * nickName field is shared between the request and its response handler, so a second save before
 * the first reply replaces the name that will be stored.
 */
package com.alvolix.ttt.module.my.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.my.ChangeInfo;
import com.alvolix.ttt.module.my.model.ChangeInfoEvent;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jrxbus2.RxBus2;

import java.util.HashMap;
import java.util.Map;

public class ChangeInfoPresenter extends BasePresenterImpl implements ChangeInfo.Presenter {
    private final String TAG = "ChangeInfoPresenter";

    private final int REQUEST_CODE_CHANGE_NICK_NAME = 8;

    private ChangeInfo.View<ChangeInfo.Presenter> mView;
    private String nickName = "";

    public ChangeInfoPresenter(Context context, ChangeInfo.View<ChangeInfo.Presenter> view) {
        super(context);
        mView = Preconditions.checkNotNull(view, "ChangeInfo.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    @Override
    public void saveNickName(String nickName) {
        // Pressing back while the dialog is up cancels every request under this tag and finishes
        // with RESULT_CANCELED. Returning true consumes the back key; other keys fall through.
        mView.showDialog("正在保存...", new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancelRequest(getRequestTag());
                    mView.finish(Activity.RESULT_CANCELED);

                    flag = true;
                }

                return flag;
            }
        });

        // Kept for the response handler, which writes this name into the stored user; the reply
        // itself is not read for the name.
        this.nickName = nickName;

        String url = Urls.getUrl(Urls.PCENTER_USEREDIT);

        Map<String, String> params = new HashMap<>();
        params.put("type", "nickname");
        params.put("nickname", nickName);

        addRequest(url, params, REQUEST_CODE_CHANGE_NICK_NAME);
    }

    @Override
    public synchronized void handleErrorResponse(String msg, int requestCode) {
        super.handleErrorResponse(msg, requestCode);

        mView.dismissAllDialog();
        switch (requestCode) {
            case REQUEST_CODE_CHANGE_NICK_NAME:
                mView.toastMessage("修改失败，请重试");
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String jsonData, int requestCode) {
        if (super.handleNetWorkData(jsonData, requestCode)) {
            mView.dismissAllDialog();
            // resultCode is inherited state. A value of -1 switches to the error view; other
            // values only dismiss the dialog.
            if (resultCode == -1) {
                mView.showErrorView();
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_CHANGE_NICK_NAME:
                    mView.dismissAllDialog();
                    // 0 is the success code. The local copy is saved before the event is posted,
                    // so subscribers that read stored info already see the new name.
                    if (resultCode == 0) {
                        UserEntity user = UserUtils.getLocalUserInfo(mContext);
                        user.setNickname(nickName);
                        UserUtils.saveInfo(mContext, user);

                        ChangeInfoEvent event = new ChangeInfoEvent();
                        event.setResultCode(Activity.RESULT_OK);
                        event.setUser(user);
                        RxBus2.getInstance().post(event);

                        mView.finish(Activity.RESULT_OK);
                    } else {
                        mView.toastMessage("修改失败，请重试");
                    }
                    break;
            }
        }

        return true;
    }
}
