/*
 * Looks up each of LoadView's four bound views by id in source and assigns it to the matching
 * field. unbind sets those fields back to null.
 */
package com.alvolix.ttt.andybase.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alvolix.ttt.R;

public class LoadView_ViewBinding<T extends LoadView> implements Unbinder {
  protected T target;

  public LoadView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type. The quoted description
    // names the field in that error.
    target.mTextView = finder.findRequiredViewAsType(source, R.id.load_tv, "field 'mTextView'", TextView.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.load_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mLlRoot = finder.findRequiredViewAsType(source, R.id.load_root, "field 'mLlRoot'", LinearLayout.class);
    target.load_iv = finder.findRequiredViewAsType(source, R.id.load_iv, "field 'load_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextView = null;
    target.mProgressBar = null;
    target.mLlRoot = null;
    target.load_iv = null;

    this.target = null;
  }
}
