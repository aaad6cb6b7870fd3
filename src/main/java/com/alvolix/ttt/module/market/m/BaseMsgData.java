package com.alvolix.ttt.module.market.m;

/**
 * desc: 公共MSG 消息
 */
public class BaseMsgData {

}
