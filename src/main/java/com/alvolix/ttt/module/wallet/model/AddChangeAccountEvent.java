package com.alvolix.ttt.module.wallet.model;

import com.alvolix.ttt.base.BaseEvent;

/**
 *      Description:添加或更换账号事件
 */
public class AddChangeAccountEvent extends BaseEvent{
}
