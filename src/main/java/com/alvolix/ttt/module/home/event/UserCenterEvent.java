/*
 * An event carrying a message count fixed in the constructor; with no setter, the count cannot
 * change afterwards.
 */
package com.alvolix.ttt.module.home.event;

import com.alvolix.ttt.base.BaseEvent;

public class UserCenterEvent extends BaseEvent{
    private int messageNum;

    public UserCenterEvent(int num) {
        this.messageNum = num;
    }

    public int getMessageNum() {
        return messageNum;
    }
}
