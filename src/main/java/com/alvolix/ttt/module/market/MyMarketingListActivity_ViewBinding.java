/*
 * Fills MyMarketingListActivity's three @BindView fields from its layout and clears them again.
 * The constructor looks each view up by id as a required view of the expected type, so a missing
 * or wrongly typed view fails at bind time with the field name in its message. unbind nulls the
 * fields and the stored target, and a second call throws.
 */
package com.alvolix.ttt.module.market;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;

public class MyMarketingListActivity_ViewBinding<T extends MyMarketingListActivity> implements Unbinder {
  protected T target;

  public MyMarketingListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBarView = finder.findRequiredViewAsType(source, R.id.artcile_barView, "field 'mBarView'", BarView.class);
    target.myMarketingRecyclerView = finder.findRequiredViewAsType(source, R.id.myMarketingRecyclerView, "field 'myMarketingRecyclerView'", SuperRecyclerView.class);
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBarView = null;
    target.myMarketingRecyclerView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
