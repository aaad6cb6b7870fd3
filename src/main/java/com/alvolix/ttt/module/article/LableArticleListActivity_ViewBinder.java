/*
 * Butter Knife entry point for LableArticleListActivity: bind creates the binding that assigns its
 * bar, list and loading views, and returns it so the assignment can be undone.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LableArticleListActivity_ViewBinder implements ViewBinder<LableArticleListActivity> {
  @Override public Unbinder bind(Finder finder, LableArticleListActivity target, Object source) {
    return new LableArticleListActivity_ViewBinding<>(target, finder, source);
  }
}
