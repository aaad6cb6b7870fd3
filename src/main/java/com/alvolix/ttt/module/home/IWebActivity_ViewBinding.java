/*
 * Assigns IWebActivity's three bound view fields by resource id, and clears them again on unbind.
 */
package com.alvolix.ttt.module.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.tencent.smtt.sdk.WebView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;

public class IWebActivity_ViewBinding<T extends IWebActivity> implements Unbinder {
  protected T target;

  public IWebActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and typed, so the layout must contain all three ids with matching
    // view classes.
    target.x5WebView = finder.findRequiredViewAsType(source, R.id.web_context, "field 'x5WebView'", WebView.class);
    target.mBarView = finder.findRequiredViewAsType(source, R.id.Bar, "field 'mBarView'", BarView.class);
    target.mLoadView = finder.findRequiredViewAsType(source, R.id.web_loding, "field 'mLoadView'", LoadView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.x5WebView = null;
    target.mBarView = null;
    target.mLoadView = null;

    // Dropping the target lets the activity be collected and marks the bindings as cleared.
    this.target = null;
  }
}
