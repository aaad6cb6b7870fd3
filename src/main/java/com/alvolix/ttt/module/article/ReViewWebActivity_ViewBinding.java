/*
 * Assigns the web view, bar and promotion button of ReViewWebActivity from the source when
 * constructed, failing on a missing or wrongly typed view. unbind nulls all three fields and
 * cannot run twice.
 */
package com.alvolix.ttt.module.article;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.tencent.smtt.sdk.WebView;
import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.BarView;

public class ReViewWebActivity_ViewBinding<T extends ReViewWebActivity> implements Unbinder {
  protected T target;

  public ReViewWebActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.x5WebView = finder.findRequiredViewAsType(source, R.id.forum_context, "field 'x5WebView'", WebView.class);
    target.mBarView = finder.findRequiredViewAsType(source, R.id.marketingBar, "field 'mBarView'", BarView.class);
    target.SpreadBtn = finder.findRequiredViewAsType(source, R.id.SpreadBtn, "field 'SpreadBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.x5WebView = null;
    target.mBarView = null;
    target.SpreadBtn = null;

    this.target = null;
  }
}
