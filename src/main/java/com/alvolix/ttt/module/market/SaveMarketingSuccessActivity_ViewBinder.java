package com.alvolix.ttt.module.market;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SaveMarketingSuccessActivity_ViewBinder implements ViewBinder<SaveMarketingSuccessActivity> {
  /**
   * Creates the binding that fills this activity's five view fields.
   */
  @Override public Unbinder bind(Finder finder, SaveMarketingSuccessActivity target,
      Object source) {
    return new SaveMarketingSuccessActivity_ViewBinding<>(target, finder, source);
  }
}
