/*
 * Makes the Unbinder for MarketingPlanFragment by building its view binding from the given Finder
 * and source.
 */
package com.alvolix.ttt.module.market;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarketingPlanFragment_ViewBinder implements ViewBinder<MarketingPlanFragment> {
  @Override public Unbinder bind(Finder finder, MarketingPlanFragment target, Object source) {
    return new MarketingPlanFragment_ViewBinding<>(target, finder, source);
  }
}
