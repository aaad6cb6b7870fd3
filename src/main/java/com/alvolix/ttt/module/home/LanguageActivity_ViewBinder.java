/*
 * Creates the view binding that assigns LanguageActivity's bound views when ButterKnife binds the
 * activity.
 */
package com.alvolix.ttt.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LanguageActivity_ViewBinder implements ViewBinder<LanguageActivity> {
  @Override
  public Unbinder bind(Finder finder, LanguageActivity target, Object source) {
    return new LanguageActivity_ViewBinding<>(target, finder, source);
  }
}
