/*
 * Fills ShareWebActivity's web view and bar fields by view ID in the constructor, and sets them
 * back to null in unbind.
 */
package com.alvolix.ttt.module.article;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.tencent.smtt.sdk.WebView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;

public class ShareWebActivity_ViewBinding<T extends ShareWebActivity> implements Unbinder {
  protected T target;

  public ShareWebActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.x5WebView = finder.findRequiredViewAsType(source, R.id.forum_context, "field 'x5WebView'", WebView.class);
    target.mBarView = finder.findRequiredViewAsType(source, R.id.marketingBar, "field 'mBarView'", BarView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.x5WebView = null;
    target.mBarView = null;

    this.target = null;
  }
}
