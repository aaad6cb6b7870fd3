/*
 * View contract for an article detail screen that shows ArticleDescData content and can set its
 * bar title.
 */
package com.alvolix.ttt.module.article.v;

import com.alvolix.ttt.andybase.IShowContentView;
import com.alvolix.ttt.module.article.m.ArticleDescData;

public interface ArticleDescView extends IShowContentView<ArticleDescData> {

    void setBarTitleName(String barTitleName);
}
