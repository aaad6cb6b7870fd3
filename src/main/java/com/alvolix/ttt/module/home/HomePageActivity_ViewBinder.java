/*
 * Butter Knife ViewBinder for HomePageActivity: bind creates a HomePageActivity_ViewBinding, which
 * looks up the tab views and the message badge on the target.
 */
package com.alvolix.ttt.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomePageActivity_ViewBinder implements ViewBinder<HomePageActivity> {
  @Override public Unbinder bind(Finder finder, HomePageActivity target, Object source) {
    return new HomePageActivity_ViewBinding<>(target, finder, source);
  }
}
