/*
 * View contract for a paged list of MyActicleData, adding an empty state and the start, failure
 * message and deleted id of an article deletion.
 */
package com.alvolix.ttt.module.article.v;

import com.alvolix.ttt.andybase.IShowPapeContentView;
import com.alvolix.ttt.module.article.m.MyActicleData;

import java.util.List;

public interface MyArticleView extends IShowPapeContentView<List<MyActicleData>> {
    void onLoadNoData();

    void startDeleteMyArticle();

    void deleteMyArticleFailure(String msg);

    void deleteMyArticleScucess(String id);
}
