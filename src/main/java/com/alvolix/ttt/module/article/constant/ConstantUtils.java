package com.alvolix.ttt.module.article.constant;

/**
 * 常量
 */

public class ConstantUtils {
    //搜索历史 文件
    public static final String SEARCHHISTORYFILENAME = "SearchHistory";
}
