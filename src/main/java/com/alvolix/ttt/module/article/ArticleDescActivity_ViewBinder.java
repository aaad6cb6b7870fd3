/*
 * Butter Knife binder that builds an ArticleDescActivity_ViewBinding for the activity and returns
 * it as the Unbinder that later clears the views.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ArticleDescActivity_ViewBinder implements ViewBinder<ArticleDescActivity> {
  @Override public Unbinder bind(Finder finder, ArticleDescActivity target, Object source) {
    return new ArticleDescActivity_ViewBinding<>(target, finder, source);
  }
}
