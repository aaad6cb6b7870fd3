/*
 * Connects the three annotated view fields of MyArticleContentListActivity to views in the given
 * source, and clears them again. The constructor does every lookup at once and fails if a required
 * id is missing or has another type. unbind nulls the fields and may run only once per binding.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;
import com.alvolix.ttt.andybase.widget.LoadView;

public class MyArticleContentListActivity_ViewBinding<T extends MyArticleContentListActivity> implements Unbinder {
  protected T target;

  public MyArticleContentListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBarView = finder.findRequiredViewAsType(source, R.id.artcile_barView, "field 'mBarView'", BarView.class);
    target.myArticleRecyclerView = finder.findRequiredViewAsType(source, R.id.myArticleRecyclerView, "field 'myArticleRecyclerView'", SuperRecyclerView.class);
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBarView = null;
    target.myArticleRecyclerView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
