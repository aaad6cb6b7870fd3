/*
 * Makes the Unbinder for MarketingWebActivity by building its view binding from the given Finder
 * and source.
 */
package com.alvolix.ttt.module.market;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarketingWebActivity_ViewBinder implements ViewBinder<MarketingWebActivity> {
  @Override public Unbinder bind(Finder finder, MarketingWebActivity target, Object source) {
    return new MarketingWebActivity_ViewBinding<>(target, finder, source);
  }
}
