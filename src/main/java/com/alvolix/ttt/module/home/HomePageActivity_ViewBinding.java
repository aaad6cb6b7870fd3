/*
 * Fills HomePageActivity's four tab View fields and its tvMessage TextView from source by resource
 * id, using Butter Knife's required lookups, and nulls all five in unbind. The tab fields are
 * plain Views, so only tvMessage is checked for type, as a TextView.
 */
package com.alvolix.ttt.module.home;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alvolix.ttt.R;

public class HomePageActivity_ViewBinding<T extends HomePageActivity> implements Unbinder {
  protected T target;

  public HomePageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.btnHome = finder.findRequiredView(source, R.id.btn_tap_home, "field 'btnHome'");
    target.btnMarket = finder.findRequiredView(source, R.id.btn_tap_market, "field 'btnMarket'");
    target.btnArticle = finder.findRequiredView(source, R.id.btn_tab_article, "field 'btnArticle'");
    target.btnMy = finder.findRequiredView(source, R.id.btn_tap_my, "field 'btnMy'");
    target.tvMessage = finder.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind works once: the first call nulls target, so a second call throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnHome = null;
    target.btnMarket = null;
    target.btnArticle = null;
    target.btnMy = null;
    target.tvMessage = null;

    this.target = null;
  }
}
