/*
 * View contract for a paged List<ArticleListBean> screen that also reports when a load returns no
 * data.
 */
package com.alvolix.ttt.module.article.v;

import com.alvolix.ttt.andybase.IShowPapeContentView;
import com.alvolix.ttt.module.article.m.ArticleListBean;

import java.util.List;

public interface ExtensionArticleListView extends IShowPapeContentView<List<ArticleListBean>> {
    void onLoadNoData();
}
