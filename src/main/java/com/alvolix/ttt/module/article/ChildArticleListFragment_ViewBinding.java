/*
 * Finds the recycler view and the loading view in source, assigns them to the fragment's fields,
 * and clears them again on unbind.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.LoadView;

public class ChildArticleListFragment_ViewBinding<T extends ChildArticleListFragment> implements Unbinder {
  protected T target;

  public ChildArticleListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both views are required, so a missing id or wrong type fails here rather than leaving a
    // field null.
    target.mChildRecyclerView = finder.findRequiredViewAsType(source, R.id.childRecyclerView, "field 'mChildRecyclerView'", SuperRecyclerView.class);
    target.mLoadingView = finder.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChildRecyclerView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
