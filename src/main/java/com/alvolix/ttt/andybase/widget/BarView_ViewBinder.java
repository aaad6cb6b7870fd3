/*
 * Creates a BarView_ViewBinding for a target. The returned Unbinder is what later clears the
 * target's views.
 */
package com.alvolix.ttt.andybase.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BarView_ViewBinder implements ViewBinder<BarView> {
  @Override
  public Unbinder bind(Finder finder, BarView target, Object source) {
    return new BarView_ViewBinding<>(target, finder, source);
  }
}
