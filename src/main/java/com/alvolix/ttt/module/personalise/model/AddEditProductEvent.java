package com.alvolix.ttt.module.personalise.model;

import com.alvolix.ttt.base.BaseEvent;

/**
 * 添加/编辑产品事件
 * <p/>
 */
public class AddEditProductEvent extends BaseEvent {

}
