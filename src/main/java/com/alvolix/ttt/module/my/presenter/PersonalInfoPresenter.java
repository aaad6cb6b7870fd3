/*
 * Saves a new avatar value for the signed-in user and reports it to the rest of the app.
 * saveAvatar shows a blocking dialog, keeps the value and posts an edit request under request code
 * 8; the reply comes back through handleNetWorkData or handleErrorResponse. On result 0 the stored
 * local user gets the new avatar and is saved again, then a ChangeInfoEvent with RESULT_OK and
 * that user is posted on RxBus2. Every other outcome dismisses the dialog and shows a retry toast.
 */
package com.alvolix.ttt.module.my.presenter;

import android.app.Activity;
import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.module.my.PersonalInfo;
import com.alvolix.ttt.module.my.model.ChangeInfoEvent;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.server.Urls;
import com.sylerex.jrxbus2.RxBus2;

import java.util.HashMap;
import java.util.Map;

public class PersonalInfoPresenter extends BasePresenterImpl implements PersonalInfo.Presenter {
    private final String TAG = "PersonalInfoPresenter";

    private PersonalInfo.View<PersonalInfo.Presenter> mView;

    public PersonalInfoPresenter(Context context, PersonalInfo.View<PersonalInfo.Presenter> mainView) {
        super(context);

        // Every callback writes to the view, so it is checked against null here with the message
        // below.
        mView = Preconditions.checkNotNull(mainView, "PersonalInfo.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    private final int REQUEST_CODE_SAVE_AVATAR = 8;

    /**
     * Holds the value from the latest saveAvatar call until its reply arrives; a second call
     * before then overwrites it, so the success path stores whichever value was sent last.
     */
    private String headImage = "";

    @Override
    public void saveAvatar(String headImage) {
        mView.showDialog("正在保存...", false);
        this.headImage = headImage;

        String url = Urls.getUrl(Urls.PCENTER_USEREDIT);
        Map<String, String> params = new HashMap<>();
        params.put("type", "headimg");
        params.put("headimg", headImage);

        // Request code 8 sends the reply to the REQUEST_CODE_SAVE_AVATAR branches below.
        addRequest(url, params, REQUEST_CODE_SAVE_AVATAR);
    }

    @Override
    public synchronized void handleErrorResponse(String result, int requestCode) {
        super.handleErrorResponse(result, requestCode);

        // Dismissed for every request code before the switch, so the saving dialog never stays up
        // after a failed request.
        mView.dismissAllDialog();

        switch (requestCode) {
            case REQUEST_CODE_SAVE_AVATAR:
                mView.toastMessage("修改失败，请重试");
                break;
        }
    }

    @Override
    public synchronized boolean handleNetWorkData(String result, int requestCode) {
        // When the base handler returns true, this class only closes the dialog and, for
        // resultCode -1, shows the error view.
        if (super.handleNetWorkData(result, requestCode)) {
            mView.dismissAllDialog();

            if (resultCode == -1) {
                mView.showErrorView();
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_SAVE_AVATAR:
                    mView.dismissAllDialog();

                    if (resultCode == 0) {
                        // The local user is read, patched and saved before the event is posted, so
                        // a subscriber that reads local storage already sees the new avatar.
                        UserEntity userEntity = UserUtils.getLocalUserInfo(mContext);

                        userEntity.setHeadimg(headImage);

                        UserUtils.saveInfo(mContext, userEntity);

                        ChangeInfoEvent event = new ChangeInfoEvent();
                        event.setResultCode(Activity.RESULT_OK);
                        event.setUser(userEntity);

                        RxBus2.getInstance().post(event);
                    } else {
                        mView.toastMessage("修改失败，请重试");
                    }
                    break;
            }
        }
        // Returns true in every branch.
        return true;
    }
}
