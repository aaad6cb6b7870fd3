/*
 * Event payload carrying a result code, which stays 0 until set; toString prints the runtime
 * subclass name together with the code.
 */
package com.alvolix.ttt.base;

/**
 * 事件基类，resultCode 为 Activity.RESULT_OK(-1) 表示成功
 */
public class BaseEvent {
    private int resultCode;

    public BaseEvent() {
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{resultCode=" + resultCode + "}";
    }
}
