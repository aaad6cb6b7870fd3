/*
 * Looks up SpreadResultActivity's bar, refreshable list, loading view and top container by ID in
 * the constructor and assigns them to its fields. Each lookup uses findRequiredViewAsType, so a
 * view that is missing or of the wrong type fails the binding.
 */
package com.alvolix.ttt.module.article;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;

public class SpreadResultActivity_ViewBinding<T extends SpreadResultActivity> implements Unbinder {
  protected T target;

  public SpreadResultActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBarView = finder.findRequiredViewAsType(source, R.id.barView, "field 'mBarView'", BarView.class);
    target.mSuperRecyclerView = finder.findRequiredViewAsType(source, R.id.spuerRecyclerView, "field 'mSuperRecyclerView'", SuperRecyclerView.class);
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadView.class);
    target.llyTop = finder.findRequiredViewAsType(source, R.id.llyTop, "field 'llyTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBarView = null;
    target.mSuperRecyclerView = null;
    target.mLoadingView = null;
    target.llyTop = null;

    this.target = null;
  }
}
