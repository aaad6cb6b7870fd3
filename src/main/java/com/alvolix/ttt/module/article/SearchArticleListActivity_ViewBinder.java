/*
 * Hands ButterKnife a SearchArticleListActivity_ViewBinding that fills this activity's bound
 * fields from the given source.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchArticleListActivity_ViewBinder implements ViewBinder<SearchArticleListActivity> {
  @Override
  public Unbinder bind(Finder finder, SearchArticleListActivity target, Object source) {
    return new SearchArticleListActivity_ViewBinding<>(target, finder, source);
  }
}
