/*
 * Creates an IWebActivity_ViewBinding for an IWebActivity, so the three bound view fields get
 * assigned.
 */
package com.alvolix.ttt.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IWebActivity_ViewBinder implements ViewBinder<IWebActivity> {
  @Override
  public Unbinder bind(Finder finder, IWebActivity target, Object source) {
    return new IWebActivity_ViewBinding<>(target, finder, source);
  }
}
