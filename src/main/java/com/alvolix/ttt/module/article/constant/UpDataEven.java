package com.alvolix.ttt.module.article.constant;

/**
 * 更新
 */

public class UpDataEven {
}
