/*
 * Creates a LoadView_ViewBinding for a target. The returned Unbinder is what later clears the
 * target's views.
 */
package com.alvolix.ttt.andybase.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoadView_ViewBinder implements ViewBinder<LoadView> {
  @Override
  public Unbinder bind(Finder finder, LoadView target, Object source) {
    return new LoadView_ViewBinding<>(target, finder, source);
  }
}
