/*
 * Generic response envelope holding the server's code, message and typed data payload through
 * plain getters and setters. Serializing it also serializes data, so T must itself be
 * serializable.
 */
package com.alvolix.ttt.andybase.retrofit;

import java.io.Serializable;

/**
 * 服务器返回数据的外层：{"code":0,"msg":"","data":...}
 * code 0 成功，2 需要登录，4 积分不足
 */
public class BaseDataEntiy<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
