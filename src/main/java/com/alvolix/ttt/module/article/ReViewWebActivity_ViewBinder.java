/*
 * ButterKnife uses this binder for ReViewWebActivity; bind only creates the binding that assigns
 * the three views.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReViewWebActivity_ViewBinder implements ViewBinder<ReViewWebActivity> {
  @Override
  public Unbinder bind(Finder finder, ReViewWebActivity target, Object source) {
    return new ReViewWebActivity_ViewBinding<>(target, finder, source);
  }
}
