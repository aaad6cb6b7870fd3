/*
 * Fills MarketingWebActivity's web view, bar and progress bar fields in the constructor, and any
 * missing required id throws. unbind sets them back to null. bar_title_detel is not among them;
 * the activity finds it itself.
 */
package com.alvolix.ttt.module.market;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.tencent.smtt.sdk.WebView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;

public class MarketingWebActivity_ViewBinding<T extends MarketingWebActivity> implements Unbinder {
  protected T target;

  public MarketingWebActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.x5WebView = finder.findRequiredViewAsType(source, R.id.forum_context, "field 'x5WebView'", WebView.class);
    target.mBarView = finder.findRequiredViewAsType(source, R.id.marketingBar, "field 'mBarView'", BarView.class);
    target.numberProgressBar = finder.findRequiredViewAsType(source, R.id.number_progress_bar, "field 'numberProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.x5WebView = null;
    target.mBarView = null;
    target.numberProgressBar = null;

    this.target = null;
  }
}
