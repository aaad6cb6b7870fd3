package com.alvolix.ttt.module.wallet.model;

import com.alvolix.ttt.base.BaseEvent;

/**
 *      Description:提现事件
 */
public class TakeCashEvent extends BaseEvent{
}
