/*
 * View contract for a paged List<ArticleListBean> screen, adding an empty-result state and a
 * search-history keyword list whose delete button can be shown or hidden.
 */
package com.alvolix.ttt.module.article.v;

import com.alvolix.ttt.andybase.IShowPapeContentView;
import com.alvolix.ttt.module.article.m.ArticleListBean;

import java.util.List;

public interface ArticleListView extends IShowPapeContentView<List<ArticleListBean>> {
    void onLoadNoData();

    void showLoadHistoryList(List<String> historyKeyWords);

    void showHistoryDetelButton();

    void unShowHistoryDetelButton();
}
