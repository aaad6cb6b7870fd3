/*
 * Butter Knife binder that creates the view binding for ShareArticleActivity.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareArticleActivity_ViewBinder implements ViewBinder<ShareArticleActivity> {
  /**
   * Each call returns a new binding object that fills the activity's fields right away in its
   * constructor.
   */
  @Override public Unbinder bind(Finder finder, ShareArticleActivity target, Object source) {
    return new ShareArticleActivity_ViewBinding<>(target, finder, source);
  }
}
