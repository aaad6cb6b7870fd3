/*
 * Creates the DayPushFragment_ViewBinding that fills the fragment's bound views from source,
 * returning it as the Unbinder.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DayPushFragment_ViewBinder implements ViewBinder<DayPushFragment> {
  @Override public Unbinder bind(Finder finder, DayPushFragment target, Object source) {
    return new DayPushFragment_ViewBinding<>(target, finder, source);
  }
}
