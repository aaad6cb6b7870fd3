/*
 * Creates an AddNewMarketingListActivity_ViewBinding for the target. It fills the activity's
 * @BindView views from the source and returns the Unbinder that later clears them.
 */
package com.alvolix.ttt.module.market;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddNewMarketingListActivity_ViewBinder implements ViewBinder<AddNewMarketingListActivity> {
  @Override public Unbinder bind(Finder finder, AddNewMarketingListActivity target, Object source) {
    return new AddNewMarketingListActivity_ViewBinding<>(target, finder, source);
  }
}
