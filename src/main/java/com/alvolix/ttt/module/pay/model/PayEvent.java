package com.alvolix.ttt.module.pay.model;

import com.alvolix.ttt.base.BaseEvent;

/**
 * 支付事件
 * <br><br>
 * <blockquote>
 *
 * 如果{@link BaseEvent#resultCode} == -1:<br>
 * 则说明支付成功<br>
 * </blockquote><br>
 */

public class PayEvent extends BaseEvent {

}
