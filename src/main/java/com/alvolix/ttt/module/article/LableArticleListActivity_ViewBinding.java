/*
 * Fills LableArticleListActivity's three @BindView fields from the inflated layout and clears them
 * on unbind.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;

public class LableArticleListActivity_ViewBinding<T extends LableArticleListActivity> implements Unbinder {
  protected T target;

  public LableArticleListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the requested class, with the
    // quoted field name in the message.
    target.mBarView = finder.findRequiredViewAsType(source, R.id.artcile_barView, "field 'mBarView'", BarView.class);
    target.mMarketingRecyclerView = finder.findRequiredViewAsType(source, R.id.myMarketingRecyclerView, "field 'mMarketingRecyclerView'", SuperRecyclerView.class);
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views of its layout.
    target.mBarView = null;
    target.mMarketingRecyclerView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
