/*
 * An event with no fields, so its type alone is the signal.
 */
package com.alvolix.ttt.module.home.event;

/**
 * 跳转到使用
 */
public class ToUseArticleEvent {
    public ToUseArticleEvent() {

    }
}
