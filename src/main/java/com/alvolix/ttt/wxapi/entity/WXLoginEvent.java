/*
 * Event carrying the WeChat authorization code next to the result code inherited from BaseEvent;
 * toString prints both for logging.
 */
package com.alvolix.ttt.wxapi.entity;

import com.alvolix.ttt.base.BaseEvent;

/**
 * 微信登录授权事件，resultCode 为 RESULT_OK 时 code 为授权码
 */
public class WXLoginEvent extends BaseEvent {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "WXLoginEvent{" +
                "resultCode=" + getResultCode() +
                ", code='" + code + '\'' +
                '}';
    }

}
