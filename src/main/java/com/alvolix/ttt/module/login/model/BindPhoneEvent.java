/*
 * Event carrying the user returned after phone binding; the result code held by BaseEvent decides
 * whether user is meaningful.
 */
package com.alvolix.ttt.module.login.model;

import com.alvolix.ttt.base.BaseEvent;
import com.alvolix.ttt.module.my.model.UserEntity;

/**
 * 绑定手机事件，resultCode 为 RESULT_OK 时 user 为登录的用户
 */
public class BindPhoneEvent extends BaseEvent {

    private UserEntity user;

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

}
