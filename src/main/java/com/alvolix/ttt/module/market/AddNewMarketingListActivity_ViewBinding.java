/*
 * Fills the three @BindView fields of AddNewMarketingListActivity by looking up each id through
 * the Finder in the given source. Each view must exist and have the declared type. unbind sets
 * those fields and the stored target to null, so a second unbind throws IllegalStateException.
 */
package com.alvolix.ttt.module.market;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;

public class AddNewMarketingListActivity_ViewBinding<T extends AddNewMarketingListActivity> implements Unbinder {
  protected T target;

  public AddNewMarketingListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view is missing or of the wrong
    // type.
    target.mBarView = finder.findRequiredViewAsType(source, R.id.artcile_barView, "field 'mBarView'", BarView.class);
    target.mMarketingRecyclerView = finder.findRequiredViewAsType(source, R.id.myMarketingRecyclerView, "field 'mMarketingRecyclerView'", SuperRecyclerView.class);
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBarView = null;
    target.mMarketingRecyclerView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
