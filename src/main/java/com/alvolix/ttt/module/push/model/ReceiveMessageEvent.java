/*
 * Event that delivers one received push message to subscribers as a MessageEntity; message is null
 * until set.
 */
package com.alvolix.ttt.module.push.model;

import com.alvolix.ttt.base.BaseEvent;

/**
 * 收到推送消息事件
 */
public class ReceiveMessageEvent extends BaseEvent {

    private MessageEntity message;

    public MessageEntity getMessage() {
        return message;
    }

    public void setMessage(MessageEntity message) {
        this.message = message;
    }

}
