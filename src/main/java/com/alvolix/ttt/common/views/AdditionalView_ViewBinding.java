/*
 * Fills and clears AdditionalView's annotated view fields. The constructor resolves each id
 * through the finder's required lookup with the expected widget type, passing the field name for
 * its error text, and keeps the target. unbind sets every field back to null and drops the target.
 */
package com.alvolix.ttt.common.views;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alvolix.ttt.R;

public class AdditionalView_ViewBinding<T extends AdditionalView> implements Unbinder {
  protected T target;

  public AdditionalView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fields are written directly from this class, so the target's bound fields cannot be private.
    target.llyLoadingView = finder.findRequiredViewAsType(source, R.id.llyLoadingView, "field 'llyLoadingView'", LinearLayout.class);
    target.tvLoading = finder.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", TextView.class);
    target.llyNoDataView = finder.findRequiredViewAsType(source, R.id.llyNoDataView, "field 'llyNoDataView'", LinearLayout.class);
    target.tvNoData = finder.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llyErrorView = finder.findRequiredViewAsType(source, R.id.llyErrorView, "field 'llyErrorView'", LinearLayout.class);
    target.errorView = finder.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", LinearLayout.class);
    target.tvError = finder.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.noNetworkView = finder.findRequiredViewAsType(source, R.id.noNetworkView, "field 'noNetworkView'", LinearLayout.class);
    target.tvNoNetwork = finder.findRequiredViewAsType(source, R.id.tvNoNetwork, "field 'tvNoNetwork'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second unbind call throws here instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llyLoadingView = null;
    target.tvLoading = null;
    target.llyNoDataView = null;
    target.tvNoData = null;
    target.llyErrorView = null;
    target.errorView = null;
    target.tvError = null;
    target.noNetworkView = null;
    target.tvNoNetwork = null;

    this.target = null;
  }
}
