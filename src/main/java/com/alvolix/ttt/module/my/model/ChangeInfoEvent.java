/*
 * Event carrying the updated user after a profile change; the result code held by BaseEvent tells
 * whether user holds anything.
 */
package com.alvolix.ttt.module.my.model;

import com.alvolix.ttt.base.BaseEvent;

/**
 * 修改个人信息事件，resultCode 为 RESULT_OK 时 user 为修改后的用户信息
 */
public class ChangeInfoEvent extends BaseEvent {

    private UserEntity user;

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

}
