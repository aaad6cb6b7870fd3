/*
 * Butter Knife entry point for MainArticleListFragment: bind returns the binding that fills its
 * five view fields and later clears them.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainArticleListFragment_ViewBinder implements ViewBinder<MainArticleListFragment> {
  @Override public Unbinder bind(Finder finder, MainArticleListFragment target, Object source) {
    return new MainArticleListFragment_ViewBinding<>(target, finder, source);
  }
}
