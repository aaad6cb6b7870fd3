package com.alvolix.ttt.module.market;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyMarketingListActivity_ViewBinder implements ViewBinder<MyMarketingListActivity> {
  /**
   * Creates a new binding on each call; its unbind clears the fields it set.
   */
  @Override public Unbinder bind(Finder finder, MyMarketingListActivity target, Object source) {
    return new MyMarketingListActivity_ViewBinding<>(target, finder, source);
  }
}
