/*
 * Event type extending BaseEvent, carrying one boolean flag that starts true.
 */
package com.alvolix.ttt.module.article.event;

import com.alvolix.ttt.base.BaseEvent;

/**
 * 使用 积分 成功
 */

public class UseIntegralEvent extends BaseEvent {
    boolean UseIntegeralSuccess = true;
}
