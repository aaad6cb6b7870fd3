/*
 * ButterKnife uses this binder for MyArticleContentListActivity; bind only creates the binding
 * object, and that object assigns the views.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyArticleContentListActivity_ViewBinder implements ViewBinder<MyArticleContentListActivity> {
  @Override
  public Unbinder bind(Finder finder, MyArticleContentListActivity target, Object source) {
    return new MyArticleContentListActivity_ViewBinding<>(target, finder, source);
  }
}
