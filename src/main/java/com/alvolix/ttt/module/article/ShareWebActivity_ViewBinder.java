/*
 * Builds a ShareWebActivity_ViewBinding for the given target and source, which fills the
 * activity's view fields.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareWebActivity_ViewBinder implements ViewBinder<ShareWebActivity> {
  @Override
  public Unbinder bind(Finder finder, ShareWebActivity target, Object source) {
    return new ShareWebActivity_ViewBinding<>(target, finder, source);
  }
}
