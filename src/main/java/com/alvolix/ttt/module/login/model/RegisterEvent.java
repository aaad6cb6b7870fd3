/*
 * Event that hands a phone number, password and auto-login flag back to the login screen; fields
 * are set one by one, so autoLogin stays false unless setAutoLogin(true) is called.
 */
package com.alvolix.ttt.module.login.model;

import com.alvolix.ttt.base.BaseEvent;

/**
 * 注册（或找回密码）成功事件，把手机号和密码带回登录页面，autoLogin 为 true 时直接登录
 */
public class RegisterEvent extends BaseEvent {

    private String phoneNum;
    private String pwd;
    private boolean autoLogin;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

}
