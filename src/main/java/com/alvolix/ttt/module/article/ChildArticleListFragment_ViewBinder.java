/*
 * Creates the ChildArticleListFragment_ViewBinding that fills the fragment's bound views from
 * source and returns it as the Unbinder that clears them.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChildArticleListFragment_ViewBinder implements ViewBinder<ChildArticleListFragment> {
  @Override public Unbinder bind(Finder finder, ChildArticleListFragment target, Object source) {
    return new ChildArticleListFragment_ViewBinding<>(target, finder, source);
  }
}
