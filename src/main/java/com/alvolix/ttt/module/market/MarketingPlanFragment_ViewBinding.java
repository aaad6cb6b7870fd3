/*
 * Fills MarketingPlanFragment's four view fields in the constructor and sets them back to null in
 * unbind. Each lookup is required, so a missing id throws, and the quoted field name is used in
 * that error.
 */
package com.alvolix.ttt.module.market;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.LoadView;

public class MarketingPlanFragment_ViewBinding<T extends MarketingPlanFragment> implements Unbinder {
  protected T target;

  public MarketingPlanFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadView.class);
    target.marketingRecyclerView = finder.findRequiredViewAsType(source, R.id.marketingRecyclerView, "field 'marketingRecyclerView'", SuperRecyclerView.class);
    target.toptitle = finder.findRequiredViewAsType(source, R.id.toptitle, "field 'toptitle'", TextView.class);
    // ViewTitleTop is looked up as a plain View, so no type is checked for it.
    target.ViewTitleTop = finder.findRequiredView(source, R.id.ViewTitleTop, "field 'ViewTitleTop'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingView = null;
    target.marketingRecyclerView = null;
    target.toptitle = null;
    target.ViewTitleTop = null;

    this.target = null;
  }
}
