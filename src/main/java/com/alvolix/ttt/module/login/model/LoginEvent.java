/*
 * Event built from an Activity result code that can also carry the user, an extras Bundle and an
 * Intent. getStatus folds the code into two values, so any code other than RESULT_OK, not only
 * RESULT_CANCELED, reads as failure.
 */
package com.alvolix.ttt.module.login.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvolix.ttt.base.BaseEvent;
import com.alvolix.ttt.module.my.model.UserEntity;

/**
 * 登录事件，由登录页面发出：成功时 resultCode 为 RESULT_OK，失败时为 RESULT_CANCELED。
 * 订阅者用 {@link #getStatus()} 判断，0 表示登录成功。
 */
public class LoginEvent extends BaseEvent {

    private UserEntity useInfo;
    private Bundle extraData;
    private Intent intent;

    public LoginEvent(int resultCode) {
        setResultCode(resultCode);
    }

    /**
     * @return 0 登录成功，1 登录失败
     */
    public int getStatus() {
        // For example RESULT_OK (-1) maps to 0, while RESULT_CANCELED (0) or any custom code maps
        // to 1.
        return getResultCode() == Activity.RESULT_OK ? 0 : 1;
    }

    public UserEntity getUseInfo() {
        return useInfo;
    }

    public void setUseInfo(UserEntity useInfo) {
        this.useInfo = useInfo;
    }

    public void setExtraData(Bundle extraData) {
        this.extraData = extraData;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

}
