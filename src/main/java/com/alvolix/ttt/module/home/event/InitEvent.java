/*
 * An event carrying one loginOut flag, which stays false until setLoginOut is called.
 */
package com.alvolix.ttt.module.home.event;

import com.alvolix.ttt.base.BaseEvent;

public class InitEvent extends BaseEvent{
    private boolean loginOut;

    public boolean isLoginOut() {
        return loginOut;
    }

    public void setLoginOut(boolean loginOut) {
        this.loginOut = loginOut;
    }
}
