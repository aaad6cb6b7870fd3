/*
 * Plugs the activity into ButterKnife's binding: bind wraps target and source in a new
 * EditArticleDescActivity_ViewBinding, whose unbind later clears them.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditArticleDescActivity_ViewBinder
    implements ViewBinder<EditArticleDescActivity> {
  @Override public Unbinder bind(Finder finder, EditArticleDescActivity target, Object source) {
    return new EditArticleDescActivity_ViewBinding<>(target, finder, source);
  }
}
