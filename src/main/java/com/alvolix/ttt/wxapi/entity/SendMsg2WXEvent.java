package com.alvolix.ttt.wxapi.entity;

import com.alvolix.ttt.base.BaseEvent;

/**
 * 分享到微信朋友或朋友圈是事件
 */
public class SendMsg2WXEvent extends BaseEvent {
}
