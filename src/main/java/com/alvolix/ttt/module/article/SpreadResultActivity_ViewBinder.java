/*
 * Builds a SpreadResultActivity_ViewBinding for the given target and source, which assigns the
 * activity's bound view fields.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SpreadResultActivity_ViewBinder implements ViewBinder<SpreadResultActivity> {
  @Override
  public Unbinder bind(Finder finder, SpreadResultActivity target, Object source) {
    return new SpreadResultActivity_ViewBinding<>(target, finder, source);
  }
}
